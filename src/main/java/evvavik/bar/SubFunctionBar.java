/*
 * Holds one constant lookup table of button-bar layouts. For a group index and a bar index it
 * yields five button slots, and each slot is an int triple: an R.drawable value followed by two
 * flag ints. createFuncBarGroup builds the table once, when the interface is first initialized,
 * and stores it in the implicitly public static final field, so every reader shares the same
 * nested arrays. Only the outer reference is final: the inner int arrays stay writable, and any
 * write is seen by every later lookup. Valid lookups use group 0 to 6, bar 0 to 28 (group 3 only
 * has bar 0), slot 0 to 4 and column 0 to 2.
 */
package evvavik.bar;

import evvavik.ou7401an.R;

/**
 * Declares no abstract methods and serves only as a holder for the shared table and its builder. A
 * class that implements it can use funcBarGroup unqualified.
 */
public interface SubFunctionBar {

	// [group][bar][button] = {drawable, flag, flag}; 7 groups of 29 bars, five buttons per bar
	int[][][][] funcBarGroup = createFuncBarGroup();
	
	/**
	 * Builds the whole table in one pass and returns it; the field initializer above is its only
	 * caller here. It allocates the outer array of seven groups. For each group it allocates the
	 * bar array and assigns every bar as a fresh five-row literal. Group 3 is the exception: it
	 * reuses group 0's bar 0 object. The local of the same name shadows the field, so nothing here
	 * reads the field while it is still unassigned. Calling the method again returns a separate
	 * table and leaves the field untouched.
	 */
	static int[][][][] createFuncBarGroup(){
		// The outer length fixes the valid group range at 0 to 6. Every index from 0 to 6 is
		// filled below before the return, so no group slot is left null.
		int[][][][] funcBarGroup = new int[7][][][];
		
		// Group 0, like every later full group, gets 29 bars, so valid bar indexes run from 0 to
		// 28. Each of those indexes is assigned explicitly below, so none stays null.
		funcBarGroup[0] = new int[29][][];
		
		// Bar 0 is all function_empty with both flags 0 in every group, and this exact object is
		// also the only bar of group 3. Example: funcBarGroup[3][0][2][1] reads row 2, column 1 of
		// this array and gives 0.
		funcBarGroup[0][0] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		// Bar 1 is the bar that differs most across groups. Here slot 4 carries main_kp with flags
		// 2. Groups 1, 4 and 5 put a different main_ drawable at slot 4, group 2 puts
		// function_lock at slot 3, and group 6 fills slots 2 to 4. Flag value 2 appears only in
		// bar 1 of groups 0, 1, 2, 4 and 5.
		funcBarGroup[0][1] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.main_kp, 2, 2}
		};		
		// In every row of the table the two flag columns hold equal values, as here where each
		// slot is 1,1. Reading either flag column therefore gives the same number.
		funcBarGroup[0][2] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_tran, 1, 1},
				{R.drawable.function_save, 1, 1},
				{R.drawable.function_delete, 1, 1}
		};
		
		// Bars 3, 16 and 17 show the same three drawables, risk, trend and who, in slots 2 to 4.
		// Each bar flags a different one of them 0: who here, risk in bar 16 and trend in bar 17.
		// Bar 3 is identical in all six full groups, while bars 16 and 17 vary by group.
		funcBarGroup[0][3] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 1, 1},
				{R.drawable.function_who, 0, 0}
		};
		
		// Bars 4 and 7 form a pair. Both list lang and user in slots 2 and 3, followed by
		// function_next. The slot flagged 0 swaps between them: lang here, user in bar 7. The pair
		// is identical in all six full groups.
		funcBarGroup[0][4] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 0, 0},
				{R.drawable.function_user, 1, 1},
				{R.drawable.function_next, 1, 1}
		};		
		
		// Bar 5 ends in function_transfer only in groups 0 and 2. Groups 1, 4, 5 and 6 leave slots
		// 2 to 4 as function_empty flagged 0.
		funcBarGroup[0][5] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_transfer, 1, 1}
		};		

		// Bar 6 is all-empty in groups 0 and 2 but holds buttons elsewhere. Group 1 has
		// function_email_send and function_sms_send; groups 4, 5 and 6 have function_scale,
		// function_balance and a mode icon. A caller cannot assume a bar index has the same layout
		// in every group.
		funcBarGroup[0][6] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		// Second half of the bar 4 and 7 pair: function_lang is flagged 1 and function_user is
		// flagged 0 here.
		funcBarGroup[0][7] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 1, 1},
				{R.drawable.function_user, 0, 0},
				{R.drawable.function_next, 1, 1}
		};			
		// Bars 8, 11, 23, 24, 25 and 26 share one layout in every full group: back and info, two
		// empty slots flagged 0, and ok at slot 4. Each is still a separate array, so changing one
		// at runtime leaves the others as they are.
		funcBarGroup[0][8] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		// Bars 9 and 10 pair up like bars 4 and 7. function_email and function_sms sit in slots 2
		// and 3, and the one flagged 0 swaps: email here, sms in bar 10. All six full groups agree
		// on both bars.
		funcBarGroup[0][9] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 0, 0},
				{R.drawable.function_sms, 1, 1},
				{R.drawable.function_next, 1, 1}
		};
		// Mirror of bar 9: function_email is flagged 1 and function_sms is flagged 0.
		funcBarGroup[0][10] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 1, 1},
				{R.drawable.function_sms, 0, 0},
				{R.drawable.function_next, 1, 1}
		};	    
		// Same five rows as bar 8. Each new int[][] literal makes its own array, so the two bars
		// are equal in content but are not the same object.
		funcBarGroup[0][11] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};		
		// Bars 12 and 13 put function_email_send and function_sms_send at slots 3 and 4 and differ
		// only in slot 2: function_empty here, function_delete in bar 13. Here function_empty
		// carries flags 1,1 rather than the 0,0 it has in most bars, so the flag cannot be
		// inferred from the drawable alone.
		funcBarGroup[0][12] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		// Slot 2 is the only change from bar 12, and it is the same in every full group.
		funcBarGroup[0][13] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_delete, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		// Bars 14 and 15 are identical in every full group: function_empty in slots 2 to 4, each
		// flagged 1 rather than 0.
		funcBarGroup[0][14] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};	
		funcBarGroup[0][15] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};
		// Risk is the slot flagged 0 here, and only group 0 keeps this layout for bar 16. Group 1
		// makes slots 2 to 4 empty, groups 4 to 6 end the bar with a mode icon, and group 2 moves
		// risk and trend to slots 3 and 4.
		funcBarGroup[0][16] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 0, 0},
				{R.drawable.function_trend, 1, 1},
				{R.drawable.function_who, 1, 1}
		};
		// Trend is the slot flagged 0 here. Groups 1, 4, 5 and 6 repeat this bar exactly, while
		// group 2 shifts risk and trend to slots 3 and 4 and drops who.
		funcBarGroup[0][17] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 0, 0},
				{R.drawable.function_who, 1, 1}
		};		
		// In group 0, bars 18, 21, 27 and 28 end after back and info with three function_empty
		// slots flagged 0. Other groups reuse this shape for some of these indexes but not all.
		funcBarGroup[0][18] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		// Bars 19 and 20 are all-empty with flags 0 here and in groups 1, 4 and 5. That matches
		// bar 0, yet each is its own array. Group 2 gives both bars function_transfer at slot 4,
		// and group 6 gives bar 19 the layout of its bar 1.
		funcBarGroup[0][19] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[0][20] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[0][21] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};	
		// Bar 22 is the same in every full group: view_data_set flagged 1 at slot 2, function_nfc
		// flagged 0 at slot 3 and function_next at slot 4.
		funcBarGroup[0][22] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.view_data_set, 1, 1},
				{R.drawable.function_nfc, 0, 0},
				{R.drawable.function_next, 1, 1}
		};	
		// First of four consecutive bars, 23 to 26, whose rows equal bar 8 in this group.
		funcBarGroup[0][23] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[0][24] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[0][25] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};
		funcBarGroup[0][26] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};
		funcBarGroup[0][27] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[0][28] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};	
		
		
		
		// Group 1 allocates its own 29 bars. Apart from the bars noted below it repeats group 0
		// row for row, but with fresh arrays, so no bar object is shared between groups 0 and 1.
		funcBarGroup[1] = new int[29][][];
		
		funcBarGroup[1][0] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		// Same shape as group 0 bar 1, with main_kd and flags 2 at slot 4.
		funcBarGroup[1][1] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.main_kd, 2, 2}
		};		
		// Slot 2 holds function_avg here, where groups 0 and 2 hold function_tran; save and delete
		// stay at slots 3 and 4.
		funcBarGroup[1][2] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_avg, 1, 1},
				{R.drawable.function_save, 1, 1},
				{R.drawable.function_delete, 1, 1}
		};
		
		funcBarGroup[1][3] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 1, 1},
				{R.drawable.function_who, 0, 0}
		};
		
		funcBarGroup[1][4] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 0, 0},
				{R.drawable.function_user, 1, 1},
				{R.drawable.function_next, 1, 1}
		};		
		
		// Unlike groups 0 and 2, slot 4 here is function_empty flagged 0 instead of
		// function_transfer.
		funcBarGroup[1][5] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};		

		// Group 1 is the only group whose bar 6 ends with function_email_send and
		// function_sms_send, the same as bar 12's slots 3 and 4. Its slot 2 stays function_empty
		// flagged 0, whereas bar 12 flags that slot 1.
		funcBarGroup[1][6] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		funcBarGroup[1][7] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 1, 1},
				{R.drawable.function_user, 0, 0},
				{R.drawable.function_next, 1, 1}
		};			
		funcBarGroup[1][8] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[1][9] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 0, 0},
				{R.drawable.function_sms, 1, 1},
				{R.drawable.function_next, 1, 1}
		};
		funcBarGroup[1][10] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 1, 1},
				{R.drawable.function_sms, 0, 0},
				{R.drawable.function_next, 1, 1}
		};	    
		funcBarGroup[1][11] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};		
		funcBarGroup[1][12] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		funcBarGroup[1][13] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_delete, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		funcBarGroup[1][14] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};	
		funcBarGroup[1][15] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};
		// Group 1 replaces the risk, trend and who layout of bar 16 with three function_empty
		// slots flagged 0.
		funcBarGroup[1][16] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[1][17] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 0, 0},
				{R.drawable.function_who, 1, 1}
		};		
		funcBarGroup[1][18] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[1][19] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[1][20] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		// Slots 2 to 4 here are function_empty flagged 1, whereas bar 21 in the other full groups
		// flags them 0.
		funcBarGroup[1][21] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};	
		funcBarGroup[1][22] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.view_data_set, 1, 1},
				{R.drawable.function_nfc, 0, 0},
				{R.drawable.function_next, 1, 1}
		};
		funcBarGroup[1][23] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[1][24] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[1][25] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};
		funcBarGroup[1][26] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};
		// Bar 27 carries function_scale, function_email_send and function_sms_send only in group
		// 1. Every other full group leaves it with three function_empty slots flagged 0.
		funcBarGroup[1][27] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_scale, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		// prev_1 at slot 4 of bar 28 appears only in group 1.
		funcBarGroup[1][28] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.prev_1, 1, 1}
		};
		
		
		
		// Group 2 shares group 0's rows for most bars but differs in bar 1, bars 16 and 17, and
		// bars 19 and 20.
		funcBarGroup[2] = new int[29][][];
		
		funcBarGroup[2][0] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		// Beyond back and info, the only button in group 2 bar 1 is function_lock at slot 3, with
		// flags 2. Slot 4 stays empty, unlike bar 1 in every other full group.
		funcBarGroup[2][1] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_lock, 2, 2},
				{R.drawable.function_empty, 0, 0}
		};		
		funcBarGroup[2][2] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_tran, 1, 1},
				{R.drawable.function_save, 1, 1},
				{R.drawable.function_delete, 1, 1}
		};
		
		funcBarGroup[2][3] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 1, 1},
				{R.drawable.function_who, 0, 0}
		};
		
		funcBarGroup[2][4] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 0, 0},
				{R.drawable.function_user, 1, 1},
				{R.drawable.function_next, 1, 1}
		};		
		
		funcBarGroup[2][5] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_transfer, 1, 1}
		};		

		funcBarGroup[2][6] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[2][7] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 1, 1},
				{R.drawable.function_user, 0, 0},
				{R.drawable.function_next, 1, 1}
		};			
		funcBarGroup[2][8] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[2][9] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 0, 0},
				{R.drawable.function_sms, 1, 1},
				{R.drawable.function_next, 1, 1}
		};
		funcBarGroup[2][10] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 1, 1},
				{R.drawable.function_sms, 0, 0},
				{R.drawable.function_next, 1, 1}
		};	    
		funcBarGroup[2][11] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};		
		funcBarGroup[2][12] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		funcBarGroup[2][13] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_delete, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		funcBarGroup[2][14] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};	
		funcBarGroup[2][15] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};
		// Who is gone here. Slot 2 is function_empty flagged 1, followed by risk (flagged 0) and
		// trend in slots 3 and 4.
		funcBarGroup[2][16] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_risk, 0, 0},
				{R.drawable.function_trend, 1, 1}
		};
		// Same shift as bar 16, but the 0 flag moves to trend at slot 4.
		funcBarGroup[2][17] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 0, 0}
		};		
		funcBarGroup[2][18] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		// Group 2's bars 19 and 20 are identical copies of its bar 5, each ending with
		// function_transfer.
		funcBarGroup[2][19] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_transfer, 1, 1}
		};
		funcBarGroup[2][20] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_transfer, 1, 1}
		};
		funcBarGroup[2][21] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};	
		funcBarGroup[2][22] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.view_data_set, 1, 1},
				{R.drawable.function_nfc, 0, 0},
				{R.drawable.function_next, 1, 1}
		};
		funcBarGroup[2][23] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[2][24] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[2][25] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};
		funcBarGroup[2][26] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};
		funcBarGroup[2][27] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[2][28] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		
		
		
		
        // Group 3 (KN) holds only bar 0, the empty bar of the wheel: KN never leaves PRODUCT.
        // Only groups 0, 1, 2, 4, 5 and 6 hold 29 bars.
        funcBarGroup[3] = new int[][][] { funcBarGroup[0][0] };
        
        
        
		// Group 4 follows group 0's shape, with these differences: main_ki in bar 1,
		// function_mode1 in bar 2, a filled bar 6, no transfer in bar 5, and bar 16 ending with
		// function_mode1 after two empty slots.
		funcBarGroup[4] = new int[29][][];
		
		funcBarGroup[4][0] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		// main_ki sits at slot 4 with flags 2, in the same place as main_kp in group 0.
		funcBarGroup[4][1] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.main_ki, 2, 2}
		};		
		// function_mode1 sits at slot 2, where group 0 has function_tran; group 5 uses
		// function_mode2 in this place.
		funcBarGroup[4][2] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_mode1, 1, 1},
				{R.drawable.function_save, 1, 1},
				{R.drawable.function_delete, 1, 1}
		};
		
		funcBarGroup[4][3] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 1, 1},
				{R.drawable.function_who, 0, 0}
		};
		
		funcBarGroup[4][4] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 0, 0},
				{R.drawable.function_user, 1, 1},
				{R.drawable.function_next, 1, 1}
		};		
		
		funcBarGroup[4][5] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};		

		// In groups 4, 5 and 6, bar 6 runs function_scale, function_balance and then the group's
		// mode icon at slot 4, all flagged 1.
		funcBarGroup[4][6] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_scale, 1, 1},
				{R.drawable.function_balance, 1, 1},
				{R.drawable.function_mode1, 1, 1}
		};
		funcBarGroup[4][7] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 1, 1},
				{R.drawable.function_user, 0, 0},
				{R.drawable.function_next, 1, 1}
		};			
		funcBarGroup[4][8] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[4][9] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 0, 0},
				{R.drawable.function_sms, 1, 1},
				{R.drawable.function_next, 1, 1}
		};
		funcBarGroup[4][10] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 1, 1},
				{R.drawable.function_sms, 0, 0},
				{R.drawable.function_next, 1, 1}
		};	    
		funcBarGroup[4][11] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};		
		funcBarGroup[4][12] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		funcBarGroup[4][13] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_delete, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		funcBarGroup[4][14] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};	
		funcBarGroup[4][15] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};
		// function_mode1 at slot 4 replaces group 0's risk, trend and who layout. Groups 5 and 6
		// put function_mode2 here.
		funcBarGroup[4][16] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_mode1, 1, 1}
		};
		funcBarGroup[4][17] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 0, 0},
				{R.drawable.function_who, 1, 1}
		};		
		funcBarGroup[4][18] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[4][19] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[4][20] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[4][21] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};	
		funcBarGroup[4][22] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.view_data_set, 1, 1},
				{R.drawable.function_nfc, 0, 0},
				{R.drawable.function_next, 1, 1}
		};
		funcBarGroup[4][23] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[4][24] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[4][25] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};
		funcBarGroup[4][26] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};
		funcBarGroup[4][27] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[4][28] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		
		
		
		// Group 5 is group 4 row for row, except that each function_mode1 becomes function_mode2
		// and bar 1 ends with main_ki_8160.
		funcBarGroup[5] = new int[29][][];
		
		funcBarGroup[5][0] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		// Same slot and flags as main_ki in group 4, with main_ki_8160 in its place.
		funcBarGroup[5][1] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.main_ki_8160, 2, 2}
		};		
		// function_mode2 at slot 2 takes the place function_mode1 has in group 4 bar 2.
		funcBarGroup[5][2] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_mode2, 1, 1},
				{R.drawable.function_save, 1, 1},
				{R.drawable.function_delete, 1, 1}
		};
		
		funcBarGroup[5][3] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 1, 1},
				{R.drawable.function_who, 0, 0}
		};
		
		funcBarGroup[5][4] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 0, 0},
				{R.drawable.function_user, 1, 1},
				{R.drawable.function_next, 1, 1}
		};		
		
		funcBarGroup[5][5] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};		

		// Same scale and balance slots as group 4 bar 6, with function_mode2 at slot 4 instead of
		// function_mode1.
		funcBarGroup[5][6] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_scale, 1, 1},
				{R.drawable.function_balance, 1, 1},
				{R.drawable.function_mode2, 1, 1}
		};
		funcBarGroup[5][7] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 1, 1},
				{R.drawable.function_user, 0, 0},
				{R.drawable.function_next, 1, 1}
		};			
		funcBarGroup[5][8] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[5][9] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 0, 0},
				{R.drawable.function_sms, 1, 1},
				{R.drawable.function_next, 1, 1}
		};
		funcBarGroup[5][10] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 1, 1},
				{R.drawable.function_sms, 0, 0},
				{R.drawable.function_next, 1, 1}
		};	    
		funcBarGroup[5][11] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};		
		funcBarGroup[5][12] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		funcBarGroup[5][13] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_delete, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
		};
		funcBarGroup[5][14] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};	
		funcBarGroup[5][15] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
		};
		funcBarGroup[5][16] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_mode2, 1, 1}
		};
		funcBarGroup[5][17] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 0, 0},
				{R.drawable.function_who, 1, 1}
		};		
		funcBarGroup[5][18] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[5][19] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[5][20] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[5][21] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};	
		funcBarGroup[5][22] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.view_data_set, 1, 1},
				{R.drawable.function_nfc, 0, 0},
				{R.drawable.function_next, 1, 1}
		};
		funcBarGroup[5][23] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[5][24] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		funcBarGroup[5][25] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};
		funcBarGroup[5][26] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};
		funcBarGroup[5][27] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		funcBarGroup[5][28] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		

		
		
		
		// Group 6 differs from group 5 only in bars 1, 2 and 19; every other index repeats group
		// 5's rows in fresh arrays.
		funcBarGroup[6] = new int[29][][];
		
		funcBarGroup[6][0] = new int[][] {
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};
		// Bar 1 here has no flag-2 slot. function_password, function_second_user and function_init
		// fill slots 2 to 4, each flagged 1. Bar 19 of this group repeats the same five rows as a
		// separate array.
		funcBarGroup[6][1] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_password, 1, 1},
				{R.drawable.function_second_user, 1, 1},
				{R.drawable.function_init, 1, 1}
		};
		// Keeps back and info but leaves slots 2 to 4 as function_empty flagged 0. Bar 2 in the
		// other full groups has save and delete at slots 3 and 4.
		funcBarGroup[6][2] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};			
		
		// From here on, group 6 repeats group 5's rows except at bar 19.
		funcBarGroup[6][3] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 1, 1},
				{R.drawable.function_who, 0, 0}
		};			
		
		funcBarGroup[6][4] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 0, 0},
				{R.drawable.function_user, 1, 1},
				{R.drawable.function_next, 1, 1}
		};				
		
		funcBarGroup[6][5] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};	
    
		// Same rows as group 5 bar 6, ending in function_mode2.
		funcBarGroup[6][6] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_scale, 1, 1},
				{R.drawable.function_balance, 1, 1},
				{R.drawable.function_mode2, 1, 1}
		};			
		
		funcBarGroup[6][7] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_lang, 1, 1},
				{R.drawable.function_user, 0, 0},
				{R.drawable.function_next, 1, 1}
		};				
		
		funcBarGroup[6][8] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
		};	
		
		// function_email flagged 0 and function_sms flagged 1, the same as bar 9 in every other
		// full group.
		funcBarGroup[6][9] = new int[][] {
	            {R.drawable.function_back, 1, 1},
	            {R.drawable.function_info, 1, 1},
	            {R.drawable.function_email, 0, 0},
	            {R.drawable.function_sms, 1, 1},
	            {R.drawable.function_next, 1, 1}
		};
		
		funcBarGroup[6][10] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_email, 1, 1},
				{R.drawable.function_sms, 0, 0},
				{R.drawable.function_next, 1, 1}
			};	
		
        funcBarGroup[6][11] = new int[][] {
                {R.drawable.function_back, 1, 1},
                {R.drawable.function_info, 1, 1},
                {R.drawable.function_empty, 0, 0},
                {R.drawable.function_empty, 0, 0},
                {R.drawable.ok, 1, 1}
            };		
        
		funcBarGroup[6][12] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
			};
		
		funcBarGroup[6][13] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_delete, 1, 1},
				{R.drawable.function_email_send, 1, 1},
				{R.drawable.function_sms_send, 1, 1}
			};	
		
		funcBarGroup[6][14] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1},
				{R.drawable.function_empty, 1, 1}
			};	
		
        funcBarGroup[6][15] = new int[][] {
                {R.drawable.function_back, 1, 1},
                {R.drawable.function_info, 1, 1},
                {R.drawable.function_empty, 1, 1},
                {R.drawable.function_empty, 1, 1},
                {R.drawable.function_empty, 1, 1}
            };
        
        // As in group 5, function_mode2 sits at slot 4 after two empty slots flagged 0.
        funcBarGroup[6][16] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_mode2, 1, 1}
			};	
		
        funcBarGroup[6][17] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_risk, 1, 1},
				{R.drawable.function_trend, 0, 0},
				{R.drawable.function_who, 1, 1}
			};	
        funcBarGroup[6][18] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
			};	
		
        // Copy of this group's bar 1. Each literal builds new arrays, so editing one leaves the
        // other unchanged.
        funcBarGroup[6][19] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_password, 1, 1},
				{R.drawable.function_second_user, 1, 1},
				{R.drawable.function_init, 1, 1}
			};	
        
        // Bar 20 stays all-empty with flags 0, so in group 6 the password layout appears at bar 19
        // but not at bar 20.
        funcBarGroup[6][20] = new int[][] {
                {R.drawable.function_empty, 0, 0},
                {R.drawable.function_empty, 0, 0},
                {R.drawable.function_empty, 0, 0},
                {R.drawable.function_empty, 0, 0},
                {R.drawable.function_empty, 0, 0}
            };
        
        funcBarGroup[6][21] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
			};	
		
        funcBarGroup[6][22] = new int[][] {
               {R.drawable.function_back, 1, 1},
               {R.drawable.function_info, 1, 1},
               {R.drawable.view_data_set, 1, 1},
               {R.drawable.function_nfc, 0, 0},
               {R.drawable.function_next, 1, 1}
           };
        
        funcBarGroup[6][23] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
			};	
		
        funcBarGroup[6][24] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
			};	
		
        funcBarGroup[6][25] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
			};	
        
        funcBarGroup[6][26] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.ok, 1, 1}
			};	
		
		funcBarGroup[6][27] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
		};	
		
        // Bar 28, the last index, ends like bar 27 with three function_empty slots flagged 0 in
        // groups 0, 2, 4, 5 and 6.
        funcBarGroup[6][28] = new int[][] {
				{R.drawable.function_back, 1, 1},
				{R.drawable.function_info, 1, 1},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0},
				{R.drawable.function_empty, 0, 0}
			};	
        
        
        
		// Returns the filled table. Group 3 has length 1 and the other groups have length 29, so a
		// caller that indexes bars by one shared range has to check funcBarGroup[g].length or stay
		// at bar 0 for group 3.
		return funcBarGroup;
	}

}
