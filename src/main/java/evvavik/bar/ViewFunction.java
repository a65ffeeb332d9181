/*
 * Holds a fixed table of icon resources for a paged view: two top-level groups, each with six page
 * lists (page0 to page5) and a final functionPos list, where each row pairs an R.drawable id with
 * a flag. beginMainViewGroup builds the table when the interface initializes, and mainViewGroup
 * exposes it to any implementing class. Page rows carry flag 1, and functionPos rows carry
 * function_empty with flag 0. The two groups differ only in their last page entry: view_data_set
 * in the first, device in the second.
 */
package evvavik.bar;

import evvavik.ou7401an.R;

/**
 * Declares no abstract methods, so implementing it only brings mainViewGroup and
 * beginMainViewGroup into scope.
 */
public interface ViewFunction {
    /**
     * Indexed [group][list][row][field]: field 0 is the drawable id and field 1 the flag, so
     * mainViewGroup[1][2][5][0] is R.drawable.device and mainViewGroup[0][6][0][1] is 0. The final
     * modifier fixes only the reference; the nested arrays' elements can still be written, and any
     * write is seen by every reader of this field.
     */
    public static final int[][][][] mainViewGroup = beginMainViewGroup();

    /**
     * Each call builds and returns a new, separate array tree; only the one made during interface
     * initialization is stored in mainViewGroup. A static method in an interface needs Java 8 or
     * later.
     */
    public static int[][][][] beginMainViewGroup() {

        // Row counts differ: page2 has six rows in both groups, while the other pages and
        // functionPos have five, so loops should use each list's length rather than a fixed count.
        // List index 6 is functionPos, so pages occupy indexes 0 to 5. Trailing commas after the
        // last row add no element.
        return new int[][][][]{
                {
                        // page0
                        {
                                {R.drawable.view_measure, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.view_data_set, 1},

                        },
                        // page1
                        {
                                {R.drawable.view_measure, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.view_data_set, 1},

                        },
                        // page2
                        {
                                {R.drawable.view_code, 1},
                                {R.drawable.view_acpc, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.view_data_set, 1},

                        },
                        // page3
                        {
                                {R.drawable.view_measure, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.view_data_set, 1},

                        },
                        // page4
                        {
                                {R.drawable.view_measure, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.view_data_set, 1},

                        },
                        // page5
                        {
                                {R.drawable.view_measure, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.view_data_set, 1},

                        },
                        // functionPos
                        {
                                {R.drawable.function_empty, 0},
                                {R.drawable.function_empty, 0},
                                {R.drawable.function_empty, 0},
                                {R.drawable.function_empty, 0},
                                {R.drawable.function_empty, 0},
                        },
                },
                {
                        // page0
                        {
                                {R.drawable.view_measure, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.device, 1},

                        },
                        // page1
                        {
                                {R.drawable.view_measure, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.device, 1}
                        },
                        // page2
                        {
                                {R.drawable.view_code, 1},
                                {R.drawable.view_acpc, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.device, 1}
                        },
                        // page3
                        {
                                {R.drawable.view_measure, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.device, 1}
                        },
                        // page4
                        {
                                {R.drawable.view_measure, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.device, 1}
                        },
                        // page5
                        {
                                {R.drawable.view_measure, 1},
                                {R.drawable.view_history, 1},
                                {R.drawable.view_data, 1},
                                {R.drawable.view_setting, 1},
                                {R.drawable.device, 1}
                        },
                        // functionPos
                        {
                                {R.drawable.function_empty, 0},
                                {R.drawable.function_empty, 0},
                                {R.drawable.function_empty, 0},
                                {R.drawable.function_empty, 0},
                                {R.drawable.function_empty, 0},
                        },
                }
        };
    }
}
