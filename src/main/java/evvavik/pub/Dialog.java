/*
 * Shows the app's popups from one static entry point, info, which maps an integer POP ordinal to a
 * MyDialog layout and wires that dialog's shared OK and Cancel buttons. The handlers write results
 * into global state (ProductRef, KpRef, KiRef, KdRef) or into SharedPrefsUtil preferences, and
 * usually set ProductRef.refashScreen so the screen redraws. Some handlers instead switch
 * screen_type, send commands through the service messenger, delete database rows or start
 * background tasks. The time and date helpers read MyDialog's static wheels and are called from
 * the OK handlers of the wheel dialogs. Each info call ends by recording the shown code in
 * ProductRef.errCode and setting ProductRef.errMessage.
 */
package evvavik.pub;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.util.Linkify;
import android.view.View;
import android.view.View.OnClickListener;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import evvavik.CMD_STATUS;
import evvavik.HTTP_CMD;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.kd.KdRef;
import evvavik.ke.KeRef;
import evvavik.ki.KiFunc;
import evvavik.ki.KiRef;
import evvavik.kp.KpRef;
import evvavik.kp.MassageStr;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.ou7401an.SurfaceDrawActivity;
import evvavik.ui.delete.DeleteTask;
import evvavik.ui.history.KpHistory;
import evvavik.ui.language.LangDownloadTask;
import evvavik.ui.language.Language_Other;

/**
 * Only static members are used. Implementing NFC_Interface gives unqualified access to constants
 * such as SET_USER_ID.
 */
public class Dialog implements NFC_Interface {
	/**
	 * Static text for the measurement-error popups, filled just before showErrMsgStrAlert. It is
	 * shared by all calls and overwritten by the next error popup.
	 */
	private static String errString = null, errInfoString = null;

	/**
	 * err must be a POP ordinal; values()[err] throws for any index outside the enum. Listeners
	 * are attached to MyDialog's static btnOK and btnCancel after each show call, so each case
	 * replaces whatever handlers the previous popup left on those buttons. Cases that attach no
	 * Cancel handler keep the old one.
	 */
	public static void info(final EvvaVikActivity activity,final int err) {
		Typeface.createFromAsset(activity.getAssets(),
				"mydigitalfont.ttf");
		MyDialog.setContext(activity);

		// Each case builds one dialog and returns control immediately. The effects of the user's
		// choice happen later, inside the click handlers.
		switch (POP.values()[err]) {
		case UNPLUG:
			// The product link is cleared as soon as the popup appears, not when it is dismissed.
			ProductRef.curPID = PID.NULL;
			MyDialog.showErrMsgAlert(R.drawable.dialog_unlink, true);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Dismissing falls back to MAIN only from the MEASURE screen. Any other screen
					// stays as it was.
					if (ProductRef.screen_type == SCREEN_TYPE.MEASURE
							.ordinal()) {
						ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
					}
					ProductRef.pre_cmd2Lock = 0;
					MyDialog.cancel();
				}
			});
			break;
		case LL_ERR:
		case UU_ERR:
		case P_ERR:
		case RR_ERR:
		case HI_ERR:
			// The outer case groups the five error codes for a shared alert and handler. This
			// inner switch only picks each code's title and detail strings.
			switch (POP.values()[err]) {
			case LL_ERR:
				errString = activity.getResources().getString(
						R.string.ERROR_LL);
				errInfoString = activity.getResources().getString(
						R.string.LL_ERR);
				break;
			case UU_ERR:
				errString = activity.getResources().getString(
						R.string.ERROR_UU);
				errInfoString = activity.getResources().getString(
						R.string.UU_ERR);
				break;
			case P_ERR:
				errString = activity.getResources().getString(
						R.string.ERROR_P);
				errInfoString = activity.getResources().getString(
						R.string.P_ERR);
				break;
			case RR_ERR:
				errString = activity.getResources().getString(
						R.string.ERROR_RR);
				errInfoString = activity.getResources().getString(
						R.string.RR_ERR);
				break;
			case HI_ERR:
				errString = activity.getResources().getString(
						R.string.ERROR_HI);
				errInfoString = activity.getResources().getString(
						R.string.HI_ERR);
				break;

			}
			MyDialog.showErrMsgStrAlert(errString, errInfoString,
					titleTxtSize);

			// Every measurement error returns to MAIN when dismissed, whatever screen it came
			// from.
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
					MyDialog.cancel();
				}
			});
			break;
		case LOW_BETTERY:
			MyDialog.showErrMsgAlert(R.drawable.dialog_low_battery, true);

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only when KP is the selected product does dismissing also leave the current
					// screen. The low-battery flag is cleared in every case, so the warning can be
					// raised again later.
					if (ProductRef.select_type == PID.KP.ordinal()) {
						ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
					}
					ProductRef.lowBettary = false;
					MyDialog.cancel();
				}
			});
			break;
		case DATE:
		case PURCHASE_DATE:
			String dateFormat = ProductRef.DATE_FORMAT;
			// Both date variants open the same three-wheel picker with every wheel starting at
			// index 1. The OK handler decides what to do by comparing err against POP.DATE.
			MyDialog.dateAler(R.drawable.view_list_date, 1, 1, 1, dateFormat);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDialog.cancel();
					ProductRef.refashScreen = true;
					if (POP.DATE.ordinal() == err)
						saveDateSetting();
					else {
						// The purchase date is built from wheel indexes: year index plus curYear
						// minus 5, then month index + 1 and day index + 1, joined with "-" and not
						// zero-padded. Month index 2 and day index 8 give "-3-9" after the year.
						String purchase_date = new StringBuilder(String
								.valueOf(MyDialog.wheel1.getCurrentItem()
										+ MyDialog.curYear - 5))
								.append("-")
								.append(MyDialog.wheel2.getCurrentItem() + 1)
								.append("-")
								.append(MyDialog.wheel3.getCurrentItem() + 1)
								.toString();
						SharedPrefsUtil.putValue(activity,
								SharedPrefsUtil.REG_PURCHASE, purchase_date);
					}
				}
			});

			break;
		case TIME:
		case REMINDER:
		case REMINDER1:
		case REMINDER2:
		case REMINDER3:
		case REMINDER4:
			// The alarm icon and a null title are the defaults. Only TIME swaps in the clock icon.
			int id = R.drawable.view_list_alarm;
			int hr = 0, min = 0;
			String title = null;
			switch (POP.values()[err]) {
			case TIME:
				// TIME starts from the device's current 24-hour time. Each reminder starts from
				// its own stored ProductRef pair.
				final Calendar c = Calendar.getInstance();
				id = R.drawable.view_list_clock;
				hr = c.get(Calendar.HOUR_OF_DAY);
				min = c.get(Calendar.MINUTE);
				break;
			case REMINDER:
				hr = ProductRef.ALARM_HR;
				min = ProductRef.ALARM_MIN;
				break;
			case REMINDER1:
				hr = ProductRef.ALARM1_HR;
				min = ProductRef.ALARM1_MIN;
				break;
			case REMINDER2:
				hr = ProductRef.ALARM2_HR;
				min = ProductRef.ALARM2_MIN;
				break;
			case REMINDER3:
				hr = ProductRef.ALARM3_HR;
				min = ProductRef.ALARM3_MIN;
				break;
			case REMINDER4:
				hr = ProductRef.ALARM4_HR;
				min = ProductRef.ALARM4_MIN;
				break;
			}

			MyDialog.timeAler(id, hr, min, title);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog.cancel();
				}
			});

			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// err is captured by the handler, so saveTimeSetting receives the same POP
					// that opened the picker.
					saveTimeSetting(activity, POP.values()[err]);
					ProductRef.refashScreen = true;
					MyDialog.cancel();
				}
			});
			break;
		case PROGRESS_BAR:
			MyDialog.showProgressAlert(activity, R.drawable.transfer);
			MyDialog.btnCancel.setText("=");
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// The Cancel button of the transfer progress dialog only clears
					// ProductRef.isTransfer.
					ProductRef.isTransfer = false;
					MyDialog.cancel();
				}
			});
			break;
		case DEL_PROGRESS_BAR:
			MyDialog.showProgressAlert(activity, R.drawable.delete);
			MyDialog.btnCancel.setText("=");
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Cancelling the delete progress dialog sets stopDelete instead of stopping
					// the task directly.
					ProductRef.stopDelete = true;
					MyDialog.cancel();
				}
			});
			break;

		case DELETE:
			MyDialog.checkMsgAler(R.drawable.dialog_delete);
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MyDialog.cancel();
					// The screen type at the moment OK is pressed selects the action. Screens
					// other than DELETE and HISTORY_TO_RESULT only close the dialog.
					switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
					case DELETE:
						// stopDelete is reset before the task starts, because the progress
						// dialog's Cancel button leaves it true.
						ProductRef.stopDelete = false;
						info(activity, POP.DEL_PROGRESS_BAR.ordinal());
						new DeleteTask().execute(activity);
						break;
					case HISTORY_TO_RESULT:
						DBConnection dbCreater;
						SQLiteDatabase dbRead;
						// Each product keeps results in its own database file. The name is a
						// prefix plus the mode name for KD, KI and KE, or just the user id. The
						// row deleted is ProductRef.RESULT_ID in table resultdata.
						switch (PID.values()[ProductRef.select_type]) {
						case KP:
							// KP takes its user id from the stored "userid" preference (default
							// 0). The other products use ProductRef.userId.
							dbCreater = new DBConnection(activity,
									"result_data_db_"
											+ SharedPrefsUtil.getValue(
													activity, "userid",
													0));
							dbRead = dbCreater.getReadableDatabase();
							dbRead.delete("resultdata", "id ="
									+ ProductRef.RESULT_ID, null);
							dbRead.close();
							break;
						case KD:
							dbCreater = new DBConnection(activity,
									"kd_result_data_db_"
											+ KdRef.MODE.values()[KdRef.SelectMode]
													.toString()
											+ ProductRef.userId);
							dbRead = dbCreater.getReadableDatabase();
							dbRead.delete("resultdata", "id ="
									+ ProductRef.RESULT_ID, null);
							dbRead.close();
							break;
						case KI:
							dbCreater = new DBConnection(activity,
									"ki_result_data_db_"
											+ KiRef.MODE.values()[KiRef.SelectMode]
													.toString()
											+ ProductRef.userId);
							dbRead = dbCreater.getReadableDatabase();
							dbRead.delete("resultdata", "id ="
									+ ProductRef.RESULT_ID, null);
							dbRead.close();
							break;
						case KG:
							// KG passes the id as a bound argument. The other branches build the
							// where clause by concatenation.
							dbRead = new DBConnection(activity, "kg_result_data_db_" + ProductRef.userId).getReadableDatabase();
							dbRead.delete("resultdata", "id = ?", new String[] { "" + ProductRef.RESULT_ID });
							dbRead.close();
							break;
						case KE:
							dbCreater = new DBConnection(activity,
									"ke_result_data_db_"
											+ KeRef.MODE.values()[KeRef.SelectMode]
													.toString()
											+ ProductRef.userId);
							dbRead = dbCreater.getReadableDatabase();
							dbRead.delete("resultdata", "id ="
									+ ProductRef.RESULT_ID, null);
							dbRead.close();
							break;
						}
						// After a single result is deleted, the screen goes back to the history
						// list, whichever product was involved.
						ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
						break;
					}
				}
			});

			break;
		case DATA_INVALID:
			// The lite version reads a single string resource. The full version builds the message
			// from the INPUT_ERR string array through MassageStr.
			if (ProductRef.isLiteVersion)
				MyDialog.showErrMsgStrAlert(" ", activity.getResources()
						.getString(R.string.INPUT_ERR), titleTxtSize);
			else
				MyDialog.showErrMsgStrAlert(" ",
						MassageStr.infoMsg(activity, R.array.INPUT_ERR),
						titleTxtSize);

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});

			break;
		case SEND_SMS:
			MyDialog.showSMSMsgStrAlert(activity.sendResult());
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Each stored address gets a SET_SMS message followed by a SEND_SMS message
					// holding the result text. A RemoteException is printed and the loop moves on
					// to the next address.
					for (int i = 0; i < ProductRef.smsAdress.size(); i++)
						try {
							SurfaceDrawActivity.mServiceMessenger
									.send(Message.obtain(
											null,
											STATUS.SET_SMS.ordinal(),
											ProductRef.smsAdress.get(i)));
							SurfaceDrawActivity.mServiceMessenger
									.send(Message.obtain(null,
											STATUS.SEND_SMS.ordinal(),
											activity.sendResult()));

						} catch (RemoteException e) {
							e.printStackTrace();
						}

					// Setting the bit worth 4 in INFO, then saving it with editData, records
					// against the current result that it was sent, whether or not any send
					// succeeded.
					ProductRef.INFO |= 4;
					activity.editData(activity, ProductRef.RESULT_ID,
							ProductRef.INFO);

					MyDialog.cancel();
				}
			});

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					MyDialog.cancel();
				}
			});
			break;

		case SIM_CARD_ERR:
			MyDialog.showErrMsgStrAlert(
					" ",
					activity.getResources().getString(R.string.SIM_ERR),
					titleTxtSize);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			break;
		case EMAIL_SETTING:
			// Contact slots are stored under keys formed by the slot's name or address key at
			// ProductRef.pos plus the user id, so each user has a separate set of slots.
			MyDialog.NameStr = SharedPrefsUtil.getValue(activity,
					new StringBuilder(
							String.valueOf(SharedPrefsUtil.email_names[ProductRef.pos]))
							.append(ProductRef.userId).toString(),
					(String) null);
			MyDialog.EmailStr = SharedPrefsUtil.getValue(activity,
					new StringBuilder(
							String.valueOf(SharedPrefsUtil.email_items[ProductRef.pos]))
							.append(ProductRef.userId).toString(),
					(String) null);
			MyDialog.showEditAlert(R.drawable.view_list_email);
			MyDialog.nameEdit.setHint("Name");
			MyDialog.nameEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			MyDialog.emailEdit.setHint("E-Mail Address");
			MyDialog.emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			MyDialog.nameEdit.setTextSize(ProductRef.listTeatSize);
			MyDialog.emailEdit.setTextSize(ProductRef.listTeatSize);
			// Stored values prefill the fields only when present. A missing key leaves the hint
			// visible.
			if (MyDialog.NameStr != null)
				MyDialog.nameEdit.setText(MyDialog.NameStr);

			if (MyDialog.EmailStr != null)
				MyDialog.emailEdit.setText(MyDialog.EmailStr);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					String NameStr = MyDialog.nameEdit.getText().toString();
					String EmailStr = MyDialog.emailEdit.getText().toString();

					System.out.println("NameStr " + NameStr + " EmailStr "
							+ EmailStr);

					// Both fields are saved only when the address passes isEmailValid and the name
					// is non-empty. Otherwise the dialog still closes and the screen refreshes,
					// but nothing is written.
					if (isEmailValid(EmailStr) && NameStr != null
							&& NameStr.length() != 0) {
						SharedPrefsUtil.putValue(activity,
								new StringBuilder(
										String.valueOf(SharedPrefsUtil.email_names[ProductRef.pos]))
										.append(ProductRef.userId).toString(),
								NameStr);
						SharedPrefsUtil.putValue(activity,
								new StringBuilder(
										String.valueOf(SharedPrefsUtil.email_items[ProductRef.pos]))
										.append(ProductRef.userId).toString(),
								EmailStr);
					}
					ProductRef.refashScreen = true;
					MyDialog.cancel();
				}
			});
			break;
		case SMS_SETTING:
			// Uses the same two-field layout as the email slots, with the second field taking a
			// phone number and read and written under the sms key arrays.
			MyDialog.NameStr = SharedPrefsUtil.getValue(activity,
					new StringBuilder(
							String.valueOf(SharedPrefsUtil.sms_names[ProductRef.pos]))
							.append(ProductRef.userId).toString(),
					(String) null);
			MyDialog.EmailStr = SharedPrefsUtil.getValue(activity,
					new StringBuilder(
							String.valueOf(SharedPrefsUtil.sms_items[ProductRef.pos]))
							.append(ProductRef.userId).toString(),
					(String) null);
			MyDialog.showEditAlert(R.drawable.view_list_sms);
			MyDialog.nameEdit.setHint("Name");
			MyDialog.nameEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			MyDialog.emailEdit.setHint("Phone number");
			MyDialog.emailEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			MyDialog.nameEdit.setTextSize(ProductRef.listTeatSize);
			MyDialog.emailEdit.setTextSize(ProductRef.listTeatSize);

			if (MyDialog.NameStr != null)
				MyDialog.nameEdit.setText(MyDialog.NameStr);

			if (MyDialog.EmailStr != null)
				MyDialog.emailEdit.setText(MyDialog.EmailStr);

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					String NameStr = MyDialog.nameEdit.getText().toString();
					String EmailStr = MyDialog.emailEdit.getText().toString();

					if (NameStr == "")
						NameStr = null;
					if (EmailStr == "")
						EmailStr = null;

					// Both name and number must be non-empty before either is stored. A
					// half-filled form saves nothing.
					if (NameStr != null && NameStr.length() > 0
							&& EmailStr != null && EmailStr.length() > 0) {
						SharedPrefsUtil.putValue(activity,
								new StringBuilder(
										String.valueOf(SharedPrefsUtil.sms_names[ProductRef.pos]))
										.append(ProductRef.userId).toString(),
								NameStr);
						SharedPrefsUtil.putValue(activity,
								new StringBuilder(
										String.valueOf(SharedPrefsUtil.sms_items[ProductRef.pos]))
										.append(ProductRef.userId).toString(),
								EmailStr);
					}
					ProductRef.refashScreen = true;
					MyDialog.cancel();
				}
			});
			break;
		case USERID_SETTING:
			MyDialog.showEditAlert(R.drawable.title_user);
			// The user name key is USERNAME plus ProductRef.pos, without the user id.
			MyDialog.NameStr = SharedPrefsUtil.getValue(activity, new StringBuilder(String.valueOf(SharedPrefsUtil.USERNAME)).append(ProductRef.pos).toString(), (String)null);
			MyDialog.nameEdit.setHint("Name");
			MyDialog.nameEdit.setTextSize(ProductRef.listTeatSize);
			MyDialog.nameEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			// This form needs only one field, so the second edit box is hidden and disabled.
			MyDialog.emailEdit.setVisibility(View.INVISIBLE);
			MyDialog.emailEdit.setEnabled(false);

			if (MyDialog.NameStr != null) {
				MyDialog.nameEdit.setText(MyDialog.NameStr);
			}

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					String NameStr = MyDialog.nameEdit.getText().toString();

					// The name is stored as typed, with no check, so an empty field overwrites the
					// stored name with an empty string.
					SharedPrefsUtil.putValue(activity,
							new StringBuilder(
									String.valueOf(SharedPrefsUtil.USERNAME))
									.append(ProductRef.pos).toString(), NameStr);

					ProductRef.refashScreen = true;
					MyDialog.cancel();
				}
			});
			break;
		case SELECT_USER:
			// The wheel shows two user entries. The OK handler copies the chosen index into
			// KpRef.SelectMode.
			int[] itemResid = new int[2];
			itemResid[0] = R.drawable.title_user;
			itemResid[1] = R.drawable.view_list_user;
			MyDialog.devUserIdAler(R.drawable.view_list_kp, itemResid);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					MyDialog.cancel();

					// User selection is only sent while a KP device is linked. Otherwise the
					// unplug popup is shown instead.
					if (ProductRef.curPID == PID.KP) {
						KpRef.SelectMode = MyDialog.wheel1.getCurrentItem();
						// Over NFC, the set-user-id command buffer is queued with user byte 0 and
						// the NFC state moves to SET_UID. Without NFC, bmpDataTatalData is set to
						// 255 instead.
						if (ProductRef.isNFC) {
							activity.CMD_LENTH = 0;
							activity.NFC_CMD_BUFFER = SET_USER_ID;
							KpRef.be_read_user = 0;
							activity.NFC_CMD_BUFFER[1] = KpRef.be_read_user;
							ProductRef.nfc_cmd_status = NFC_Interface.NFC_STATUS.SET_UID
									.ordinal();
						} else {
							MyDialog.cancel();
							KpRef.bmpDataTatalData = 255;
						}
						// Both paths continue into the user progress popup, which starts the
						// record-status command.
						info(activity, POP.USER_PROGRESS.ordinal());
					} else
						info(activity, POP.UNPLUG.ordinal());
				}
			});
			break;
		case EMERGENCY_STOP:
			// The stop command and the cleared patient fields take effect as soon as the popup
			// appears. The only choice left to the user is dismissing it.
			ProductRef.cmd_status = CMD_STATUS.STOP_BPM;
			ProductRef.NHIStr = null;
			ProductRef.SexStr = null;
			ProductRef.BirthStr = null;

			MyDialog.showErrMsgAlert(R.drawable.dialog_stop, false);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
					// Dismissing returns the command state to link checking and the screen to
					// MAIN.
					ProductRef.cmd_status = CMD_STATUS.CHECK_LINK;
					ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
				}
			});
			break;
		case MEM_READ:

			if (KpRef.SelectMode == 0)
				MyDialog.showDataProgressAlert(R.drawable.title_user);
			else
				MyDialog.showDataProgressAlert(R.drawable.view_list_user);

			// The progress bar's maximum is the total record count, so the progress values written
			// later are record counts.
			MyDialog.setUser(KpRef.max_user, KpRef.beReadID[KpRef.be_read_user]);
			MyDialog.percentBar.setMax(KpRef.maxDataSize);

			// errMessage is set at the end of every info call, so it is true here when an earlier
			// popup left it set. In that case the counters already held are restored through
			// updateProgress, and any exception from it is ignored. Otherwise the bar starts at 0.
			if (ProductRef.errMessage) {
				KpHistory.isResume = true;
				try {
					updateProgress();
				} catch (Exception e) {

				}
			} else {
				KpHistory.isResume = false;
				MyDialog.percentText.setText("0/" + KpRef.maxDataSize);
				MyDialog.percentBar.setProgress(0);
			}

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Cancelling does not stop the read outright. It sets READ_MEM_SKIP for the
					// command loop and asks for a redraw.
					ProductRef.cmd_status = CMD_STATUS.READ_MEM_SKIP;
					ProductRef.refashScreen = true;

					MyDialog.cancel();
				}
			});
			break;
		case USER_PROGRESS:
			if (KpRef.SelectMode == 0)
				MyDialog.showProgressAlert(activity, R.drawable.title_user);
			else
				MyDialog.showProgressAlert(activity, R.drawable.view_list_user);

			// The Cancel button is enabled again explicitly, because DOWN_PROGRESS_BAR disables
			// the same shared button.
			MyDialog.btnCancel.setEnabled(true);
			MyDialog.btnCancel.setText("=");
			MyDialog.percentText.setVisibility(View.INVISIBLE);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {

					ProductRef.cmd_status = CMD_STATUS.SET_DEVICE_STOP;

					MyDialog.cancel();
				}
			});
			// The record-status command is issued when the popup opens. Cancel replaces it with
			// SET_DEVICE_STOP.
			ProductRef.cmd_status = CMD_STATUS.START_REC_STARUS;
			break;

		case SET_IRT_MODE:
			// The mode wheel starts at the current KiRef.SelectMode.
			MyDialog.devUserIdAler(R.drawable.function_empty, KiRef.itemResid);
			MyDialog.wheel1.setCurrentItem(KiRef.SelectMode);

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					KiRef.SelectMode = MyDialog.wheel1.getCurrentItem();
					// Only a real mode change persists "ki_mode" and resets the temperature state:
					// GET_TEMPER, RESULT_ID and both tempRam slots. Re-confirming the same mode
					// keeps the current reading.
					if (KiRef.SelectMode != SharedPrefsUtil.getValue(activity, "ki_mode", 0)) {
						SharedPrefsUtil.putValue(activity, "ki_mode", KiRef.SelectMode);
						ProductRef.GET_TEMPER = false;
						ProductRef.RESULT_ID = 0;
						KiFunc.tempRam[0] = 0;
						KiFunc.tempRam[1] = 0;
					}
					switch (KiRef.MODE.values()[KiRef.SelectMode]) {
					case FOREHEAD:
						KiRef.SelectMode = KiRef.MODE.FOREHEAD.ordinal();
						break;
					case OBJECT:
						KiRef.SelectMode = KiRef.MODE.OBJECT.ordinal();
						break;
					}
					// The chosen mode is also written under "temper_view_mode", whether or not it
					// changed.
					SharedPrefsUtil.putValue(activity, "temper_view_mode", (int) KiRef.SelectMode);
					ProductRef.refashScreen = true;
					MyDialog.cancel();
				}
			});
			break;
		case SET_TEMP_VALUE:

			String saveTemp = null;

			// div sets the decimal places of the temperature wheel. It is 100 (two decimals) only
			// for KD in BASAL mode and 10 for everything else.
			int div = 10;
			switch (PID.values()[ProductRef.select_type]) {
			case KD:
				switch (KdRef.MODE.values()[KdRef.SelectMode]) {
				case BASAL:
					div = 100;
					break;
				default:
					div = 10;
					break;
				}
				// KD keeps one stored value per mode. The key is the fever-alarm key on the
				// INIT_SETTING screen and the saved-temperature key elsewhere, with "_f" added
				// when Scale is false.
				switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
				case INIT_SETTING:
					if (ProductRef.Scale)
						saveTemp = "faver_alarm" + KdRef.SelectMode;
					else
						saveTemp = "faver_alarm_f" + KdRef.SelectMode;
					break;
				default:
					if (ProductRef.Scale)
						saveTemp = "kd122_save_temper" + KdRef.SelectMode;
					else
						saveTemp = "kd122_save_temper_f" + KdRef.SelectMode;
					break;
				}
				break;
			case KI:
				if (ProductRef.Scale)
					saveTemp = "ki_save_temper";
				else
					saveTemp = "ki_save_temper_f";
				break;
			case KE:
				// KE follows the same rule as KD but with no mode suffix.
				if (ProductRef.screen_type == SCREEN_TYPE.INIT_SETTING.ordinal())
					saveTemp = ProductRef.Scale ? "faver_alarm" : "faver_alarm_f";
				else if (ProductRef.Scale)
					saveTemp = "ke_save_temper";
				else
					saveTemp = "ke_save_temper_f";
				break;
			}

			// The wheel starts at the stored value for the current unit, or ProductRef.defaultTmp
			// when the key is absent. Its range comes from ProductRef.maxtmp and mintmp.
			MyDialog.temperatureAler(activity, ProductRef.maxtmp,
					ProductRef.mintmp, SharedPrefsUtil.getValue(activity, saveTemp,
							ProductRef.defaultTmp), R.drawable.view_list_therm, div,
					false);

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					MyDialog.cancel();

					// Both key names are rebuilt here, without the Scale test, so that the Celsius
					// and Fahrenheit keys can both be written.
					String save_temp = null;
					String save_temp_f = null;
					switch (PID.values()[ProductRef.select_type]) {
					case KD:
						switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
						case INIT_SETTING:
							save_temp = "faver_alarm" + KdRef.SelectMode;
							save_temp_f = "faver_alarm_f" + KdRef.SelectMode;
							break;
						default:
							save_temp = "kd122_save_temper" + KdRef.SelectMode;
							save_temp_f = "kd122_save_temper_f"
									+ KdRef.SelectMode;
							break;
						}

						break;
					case KI:
						save_temp = "ki_save_temper";
						save_temp_f = "ki_save_temper_f";
						break;
					case KE:
						switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
						case INIT_SETTING:
							save_temp = "faver_alarm";
							save_temp_f = "faver_alarm_f";
							break;
						default:
							save_temp = "ke_save_temper";
							save_temp_f = "ke_save_temper_f";
							break;
						}
						break;
					}

					// With Scale set, the wheel value is taken as Celsius and goes to save_temp.
					// The derived Fahrenheit value goes to save_temp_f.
					if (ProductRef.Scale) {
						switch (KdRef.MODE.values()[KdRef.SelectMode]) {
						case BASAL:
							if (ProductRef.select_type == PID.KD.ordinal()) {
								SharedPrefsUtil.putValue(activity, save_temp, MyDialog.celsiusTemper);
								// With KD BASAL the wheel value carries two decimals (div 100), so the
								// Fahrenheit offset is 32 scaled by 100. 3650 * 1.8 + 3200 gives 9770.
								// Both scales are always stored, so switching units later reads a
								// matching value.
								SharedPrefsUtil.putValue(activity, save_temp_f,
										(int) ((MyDialog.celsiusTemper * 1.8) + 3200.0));
								break;
							}
							// Other products carry one decimal and use the default conversion.
						default:
							SharedPrefsUtil.putValue(activity, save_temp, MyDialog.celsiusTemper);
							// With one decimal scaled by 10, 32 becomes 320: 365 * 1.8 + 320 =
							// 977.
							SharedPrefsUtil.putValue(activity, save_temp_f,
									(int) ((MyDialog.celsiusTemper * 1.8) + 320.0));
							break;
						}

					} else {
						// With Scale clear, the wheel value is Fahrenheit and the Celsius value is
						// derived and truncated. KD BASAL gives (9770 - 3200) / 1.8 = 3650, and
						// the default path gives (977 - 320) / 1.8 = 365.
						switch (KdRef.MODE.values()[KdRef.SelectMode]) {
						case BASAL:
							if (ProductRef.select_type == PID.KD.ordinal()) {
								SharedPrefsUtil.putValue(activity, save_temp_f, MyDialog.celsiusTemper);
								SharedPrefsUtil.putValue(activity, save_temp,
										(int) ((MyDialog.celsiusTemper - 3200) / 1.8));
								break;
							}
						default:
							SharedPrefsUtil.putValue(activity, save_temp_f, MyDialog.celsiusTemper);
							SharedPrefsUtil.putValue(activity, save_temp,
									(int) ((MyDialog.celsiusTemper - 320) / 1.8));
							break;
						}

					}
					ProductRef.refashScreen = true;
				}
			});
			break;
		case SET_TEMP_OFFSET:
			// The offset wheel runs from 0 to 10 in Celsius steps or 0 to 19 in Fahrenheit steps,
			// the same for both modes.
			int maxTemp = 10;
			switch (KiRef.MODE.values()[KiRef.SelectMode]) {
			case FOREHEAD:
				if (ProductRef.Scale)
					maxTemp = 10;
				else
					maxTemp = 19;
				break;
			case OBJECT:
				if (ProductRef.Scale)
					maxTemp = 10;
				else
					maxTemp = 19;
				break;
			}

			int curTemp;
			// The current offset comes from the unit's preference, falling back to KiRef's
			// in-memory value.
			if (ProductRef.Scale)
				curTemp = SharedPrefsUtil.getValue(activity, "ki_offset_c", KiRef.Offset_c);
			else
				curTemp = SharedPrefsUtil.getValue(activity, "ki_offset_f", KiRef.Offset_f);

			MyDialog.temperatureAler(activity, maxTemp, 0, curTemp,
					R.drawable.view_list_balance, 10, true);

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// Offsets are differences, so the conversion has no 32 term. It uses integer
					// arithmetic: Celsius 10 gives 10 * 9 / 5 = 18, and Fahrenheit 19 gives 19 * 5
					// / 9 = 10.
					if (ProductRef.Scale) {
						KiRef.Offset_c = MyDialog.celsiusTemper;
						KiRef.Offset_f = KiRef.Offset_c * 9 / 5;
					} else {
						KiRef.Offset_f = MyDialog.celsiusTemper;
						KiRef.Offset_c = KiRef.Offset_f * 5 / 9;
					}
					SharedPrefsUtil.putValue(activity, "ki_offset_c", KiRef.Offset_c);
					SharedPrefsUtil.putValue(activity, "ki_offset_f", KiRef.Offset_f);

					MyDialog.cancel();
					ProductRef.refashScreen = true;
				}
			});
			break;
		case SET_CLUCOSE_VALUE:
			// KGUNIT selects a 20 to 600 wheel that starts at EDIT_MG / 10. The other unit uses 11
			// to 333, starting at EDIT_MMOL. When EDIT_MMOL is 0, meaning nothing has been entered
			// yet, the starting points are 310 and 172.
			if (ProductRef.KGUNIT) {
				ProductRef.maxtmp = 600;
				ProductRef.mintmp = 20;
				if (ProductRef.EDIT_MMOL != 0)
					ProductRef.defaultTmp = ProductRef.EDIT_MG / 10;
				else
					ProductRef.defaultTmp = 310;
			} else {
				ProductRef.maxtmp = 333;
				ProductRef.mintmp = 11;
				if (ProductRef.EDIT_MMOL != 0)
					ProductRef.defaultTmp = ProductRef.EDIT_MMOL;
				else
					ProductRef.defaultTmp = 172;
			}

			MyDialog.glucoseAler(activity, ProductRef.maxtmp,
					ProductRef.mintmp, ProductRef.defaultTmp,
					R.drawable.view_list_blood, 10, false);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if (ProductRef.KGUNIT) {
						// Both stored values are recomputed only when the wheel differs from the
						// stored value of the current unit, so confirming an unchanged value keeps
						// the other unit's value from earlier rounding. A KGUNIT wheel of 120
						// gives EDIT_MG 1200 and EDIT_MMOL rint(1200 / 18) = 67.
						if (ProductRef.EDIT_MG != (MyDialog.celsiusTemper * 10)) {
							ProductRef.EDIT_MMOL = (int) Math.rint(MyDialog.celsiusTemper * 10 / 18.0);
							ProductRef.EDIT_MG = (int)Math.rint(MyDialog.celsiusTemper) * 10;
						}
					} else if (ProductRef.EDIT_MMOL != MyDialog.celsiusTemper) {
						// In the other unit a wheel of 67 gives EDIT_MG rint(67 * 18) = 1206 and
						// EDIT_MMOL 67.
						ProductRef.EDIT_MG = (int)Math.rint(MyDialog.celsiusTemper * 18);
						ProductRef.EDIT_MMOL = (int)Math.rint(MyDialog.celsiusTemper);
					}

					MyDialog.cancel();
					ProductRef.refashScreen = true;
				}
			});
			break;

		case EXIT_APP:
			// OK only sets the exitApp flag. Cancel keeps whatever handler the button already had.
			MyDialog.checkMsgAler(R.drawable.exit);
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					ProductRef.exitApp = true;
					MyDialog.cancel();
				}
			});
			break;
		case DOWNLOAD_LANG:
			MyDialog.checkMsgAler(R.drawable.dialog_download);
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDialog.cancel();
					// The download progress popup opens before the task starts. Its Cancel button
					// is disabled, so it stays until something else closes it.
					info(activity, POP.DOWN_PROGRESS_BAR.ordinal());
					switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
					case LANGUAGE:
						new LangDownloadTask()
								.execute(activity.itemLanguage);
						break;
					case OTHER_LANG:
						// On the OTHER_LANG screen no download starts if nothing is selected,
						// which leaves the progress popup open.
						if (Language_Other.seclect != null)
							new LangDownloadTask()
									.execute(Language_Other.seclect);
						break;
					}

				}
			});
			break;
		case INTERNET_ERR:
			MyDialog.showErrMsgStrAlert(
					" ",
					activity.getResources().getString(R.string.CHECK_NET),
					titleTxtSize);

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});

			break;
		case DOWN_PROGRESS_BAR:
			MyDialog.showProgressAlert(activity, R.drawable.language);
			MyDialog.btnCancel.setText("=");
			MyDialog.btnCancel.setEnabled(false);
			break;
		case SELECT_PRODUCT:
			// Wheel positions map to products as 0 KP, 1 KD, 2 KI, 3 KE, 4 KG. The switch below
			// starts the wheel at the current product and the OK handler reads it back the same
			// way.
			int[] productResid = new int[5];
			productResid[0] = R.drawable.main_kp;
			productResid[1] = R.drawable.main_kd;
			productResid[2] = R.drawable.main_ki;
			productResid[3] = R.drawable.main_ki_8160;
			productResid[4] = R.drawable.main_kg;
			MyDialog.devUserIdAler(R.drawable.change_device, productResid);
			int pos = 0;

			switch (PID.values()[ProductRef.select_type]) {
			case KP:
				pos = 0;
				break;
			case KD:
				pos = 1;
				break;
			case KG:
				pos = 4;
				break;
			case KI:
				pos = 2;
				break;
			case KE:
				pos = 3;
				break;
			}
			MyDialog.wheel1.setCurrentItem(pos);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog.cancel();
					// Nothing changes if the chosen product is already selected. Otherwise the
					// current screen is remapped to one the new product can show; screens not
					// listed are kept.
					switch (MyDialog.wheel1.getCurrentItem()) {
					case 0:
						if (ProductRef.select_type != PID.KP.ordinal()) {
							ProductRef.select_type = PID.KP.ordinal();
							switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
							case MEASURE:
							case SET_ACPC:
							case SET_CODE:
								ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
								break;
							case RESULT:
								ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
								break;
							}
							ProductRef.refashScreen = true;
						}
						break;
					case 1:
						if (ProductRef.select_type != PID.KD.ordinal()) {
							ProductRef.select_type = PID.KD.ordinal();
							// For KD, choosing it on MAIN, MEASURE, SET_ACPC or SET_CODE moves to
							// HISTORY. Choosing it on TREND_WHO or TREND_BAR moves to TREND_LINE.
							switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
							case MAIN:
							case MEASURE:
							case SET_ACPC:
							case SET_CODE:
								ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
								break;
							case TREND_WHO:
							case TREND_BAR:
								ProductRef.screen_type = SCREEN_TYPE.TREND_LINE.ordinal();
								break;
							case RESULT:
								ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
								break;
							}
							ProductRef.refashScreen = true;
						}
						break;
					case 2:
						if (ProductRef.select_type != PID.KI.ordinal()) {
							ProductRef.select_type = PID.KI.ordinal();
							switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
							case TREND_WHO:
							case TREND_BAR:
								ProductRef.screen_type = SCREEN_TYPE.TREND_LINE.ordinal();
								break;
							case RESULT:
								ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
								break;
							case SET_ACPC:
							case SET_CODE:
								ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
								break;
							}
							ProductRef.refashScreen = true;
						}
						break;
					case 3:
						if (ProductRef.select_type != PID.KE.ordinal()) {
							ProductRef.select_type = PID.KE.ordinal();
							switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
							case MAIN:
							case MEASURE:
							case SET_ACPC:
							case SET_CODE:
								ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
								break;
							case TREND_WHO:
							case TREND_BAR:
								ProductRef.screen_type = SCREEN_TYPE.TREND_LINE.ordinal();
								break;
							case RESULT:
								ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
								break;
							}
							ProductRef.refashScreen = true;
						}
						break;
					case 4:
						if (ProductRef.select_type != PID.KG.ordinal()) {
							ProductRef.select_type = PID.KG.ordinal();
							// KG keeps TREND_BAR but maps TREND_WHO to it. MEASURE goes back to
							// MAIN.
							switch (SCREEN_TYPE.values()[ProductRef.screen_type]) {
							case TREND_WHO:
								ProductRef.screen_type = SCREEN_TYPE.TREND_BAR.ordinal();
								break;
							case MEASURE:
								ProductRef.screen_type = SCREEN_TYPE.MAIN.ordinal();
								break;
							case RESULT:
								ProductRef.screen_type = SCREEN_TYPE.HISTORY.ordinal();
								break;
							}
							ProductRef.refashScreen = true;
						}
						break;
					}
				}
			});
			break;
		case TURN_ON_NFC:
			if (ProductRef.isLiteVersion)
				MyDialog.nfcStrAlert(activity.getResources().getString(
						R.string.TURN_ON_NFC));
			else
				MyDialog.nfcStrAlert(MassageStr.infoMsg(activity,
						R.array.TURN_ON_NFC));

			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
					// OK opens the system NFC settings screen so the user can switch NFC on.
					activity.startActivity(new Intent(
							Settings.ACTION_NFC_SETTINGS));
				}
			});
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();

				}
			});
			break;

		case PASSWORD_INPUT:
			// The password popup wires its own buttons inside MyDialog, so nothing is attached
			// here.
			MyDialog.passwordAlert(activity.getResources().getString(
					R.string.NEW_LOCK));
			break;
		case CANT_BUY:
			MyDialog.showErrMsgStrAlert(
					" ",
					activity.getResources().getString(R.string.GOOGLE_ERR),
					titleTxtSize);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog.cancel();
				}
			});
			break;
		case SELECT_COUNTRY:
			MyDialog.countryAler(R.drawable.function_empty);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyDialog.cancel();
				}
			});
			break;

		case EMAIL_AGE_SETTING:
			// This form reuses the two-field layout: the first field holds the registration email
			// and the second the birth year.
			MyDialog.NameStr = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.REG_EMAIL, (String) null);
			MyDialog.EmailStr = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.REG_BIRTH, (String) null);
			MyDialog.showEditAlert(R.drawable.function_empty);
			MyDialog.nameEdit.setHint(activity.getResources().getString(R.string.EMAIL));
			MyDialog.nameEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			// Date.getYear counts from 1900, so the hint shows the same 1913-to-current-year range
			// that isYEARValid accepts.
			MyDialog.emailEdit.setHint("1913~" + (new Date().getYear() + 1900));
			MyDialog.emailEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			MyDialog.nameEdit.setTextSize(ProductRef.listTeatSize);
			MyDialog.emailEdit.setTextSize(ProductRef.listTeatSize);
			// The filter caps the year field at four characters.
			MyDialog.emailEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					4) });
			if (MyDialog.NameStr != null)
				MyDialog.nameEdit.setText(MyDialog.NameStr);

			if (MyDialog.EmailStr != null)
				MyDialog.emailEdit.setText(MyDialog.EmailStr);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.NameStr = MyDialog.nameEdit.getText().toString();
					MyDialog.EmailStr = MyDialog.emailEdit.getText().toString();
					// Each field is saved on its own when valid, so a good email is kept even if
					// the year is rejected.
					if (isEmailValid(MyDialog.NameStr)) {
						SharedPrefsUtil.putValue(activity, SharedPrefsUtil.REG_EMAIL, MyDialog.NameStr);
					}

					if (isYEARValid(MyDialog.EmailStr)) {
						SharedPrefsUtil.putValue(activity, SharedPrefsUtil.REG_BIRTH, MyDialog.EmailStr);
					}
					ProductRef.refashScreen = true;
					MyDialog.cancel();

					// The registration query is sent only when both values are valid. vData is
					// replaced with fresh "key$value" pairs before the XML is generated.
					if (isEmailValid(MyDialog.NameStr)
							&& isYEARValid(MyDialog.EmailStr)) {
						GenerateXML.vData = new Vector<String>();
						GenerateXML.vData
								.addElement(new StringBuilder(String
										.valueOf(SharedPrefsUtil.REG_EMAIL))
										.append("$").append(MyDialog.NameStr)
										.toString());
						GenerateXML.vData
								.addElement(new StringBuilder(String
										.valueOf(SharedPrefsUtil.REG_BIRTH))
										.append("$").append(MyDialog.EmailStr)
										.toString());
						new RegHttpTask(activity, HTTP_CMD.QUERY)
								.execute(GenerateXML.getXmlString(
										"registration", "customer"));

					}
				}
			});
			break;
		case NAME_SETTING:
			MyDialog.NameStr = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.REG_FIRST_NAME, (String) null);
			MyDialog.EmailStr = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.REG_LAST_NAME, (String) null);
			MyDialog.showEditAlert(R.drawable.function_empty);
			MyDialog.nameEdit.setHint(activity.getResources().getString(R.string.FIRST_NAME));
			MyDialog.nameEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			MyDialog.emailEdit.setHint(activity.getResources().getString(R.string.LAST_NAME));
			MyDialog.emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			MyDialog.nameEdit.setTextSize(ProductRef.listTeatSize);
			MyDialog.emailEdit.setTextSize(ProductRef.listTeatSize);

			if (MyDialog.NameStr != null)
				MyDialog.nameEdit.setText(MyDialog.NameStr);

			if (MyDialog.EmailStr != null)
				MyDialog.emailEdit.setText(MyDialog.EmailStr);

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.NameStr = MyDialog.nameEdit.getText().toString();
					MyDialog.EmailStr = MyDialog.emailEdit.getText().toString();

					// First and last name are stored exactly as typed, including empty strings.
					SharedPrefsUtil.putValue(activity,
							SharedPrefsUtil.REG_FIRST_NAME, MyDialog.NameStr);

					SharedPrefsUtil.putValue(activity,
							SharedPrefsUtil.REG_LAST_NAME, MyDialog.EmailStr);
					ProductRef.refashScreen = true;
					MyDialog.cancel();
				}
			});

			break;
		case PRODUCT_SETTING:
			MyDialog.NameStr = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.REG_PRODUCT_MODEL, (String)null);
			MyDialog.EmailStr = SharedPrefsUtil.getValue(activity, SharedPrefsUtil.REG_PRODUCT_SN, (String)null);
			MyDialog.showEditAlert(R.drawable.function_empty);
			MyDialog.nameEdit.setHint(activity.getResources().getString(R.string.DEVICE_MODEL));
			MyDialog.nameEdit
					.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			// The model field is shown but disabled, so only the serial number can be edited.
			MyDialog.nameEdit.setEnabled(false);
			MyDialog.emailEdit.setHint(activity.getResources().getString(R.string.DEVICE_SN));
			MyDialog.emailEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
			MyDialog.emailEdit.requestFocus();
			MyDialog.nameEdit.setTextSize(ProductRef.listTeatSize);
			MyDialog.emailEdit.setTextSize(ProductRef.listTeatSize);

			if (MyDialog.NameStr != null)
				MyDialog.nameEdit.setText(MyDialog.NameStr);

			if (MyDialog.EmailStr != null)
				MyDialog.emailEdit.setText(MyDialog.EmailStr);

			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.NameStr = MyDialog.nameEdit.getText().toString();
					MyDialog.EmailStr = MyDialog.emailEdit.getText().toString();

					SharedPrefsUtil.putValue(activity,
							SharedPrefsUtil.REG_PRODUCT_MODEL, MyDialog.NameStr);
					// An empty serial field keeps the stored serial number instead of clearing it.
					if (!MyDialog.EmailStr.equals("")) {
						SharedPrefsUtil.putValue(activity,
								SharedPrefsUtil.REG_PRODUCT_SN, MyDialog.EmailStr);
					}

					ProductRef.refashScreen = true;
					MyDialog.cancel();
				}
			});
			break;
		case CHECK_EMAIL:
			MyDialog.showErrMsgStrAlert(
					" ",
					activity.getResources().getString(R.string.EMAIL_COMFIRM),
					titleTxtSize);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
					ProductRef.screen_type = SCREEN_TYPE.LANGUAGE.ordinal();
				}
			});
			break;
		case UPDATA_OK:
			MyDialog.showErrMsgStrAlert(
					" ",
					activity.getResources().getString(R.string.UPDATA_OK),
					titleTxtSize);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			break;

		case DEVICE_MODEL:
			MyDialog.deviceModelAler(R.drawable.function_empty,
					ProductRef.modelName_str);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					MyDialog.cancel();
				}
			});
			break;
		case RESEND_EMAIL:
			// The SMS layout is reused, then its message text and icon are replaced with the
			// resend prompt.
			MyDialog.showSMSMsgStrAlert(activity.sendResult());
			MyDialog.msgTxt.setText(activity.getResources().getString(
					R.string.RESEND_EMAIL));
			MyDialog.typeView.setImageResource(R.drawable.function_empty);
			MyDialog.btnOK.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					System.out.println("http resent");
					MyDialog.cancel();
					// The resend request is built from GenerateXML's current data. This case does
					// not refill vData.
					new RegHttpTask(activity, HTTP_CMD.RESEND).execute(GenerateXML
							.getXmlString("registration", "customer"));
				}
			});
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					MyDialog.cancel();
				}
			});

			break;
		case CHECK_EVVAVIK:
			MyDialog.showErrMsgStrAlert(" ",
					activity.getResources().getString(R.string.CHECK_EVVAVIK),
					titleTxtSize);
			Pattern.compile("service@vendor.example");
			// Linkify turns any email address in the message into a tappable link.
			Linkify.addLinks(MyDialog.msgTxt, Linkify.EMAIL_ADDRESSES);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				public void onClick(View view) {
					MyDialog.cancel();
					// Dismissing sends the user back to LANGUAGE and clears
					// had_show_server_errmsg, so the server message can be shown again.
					ProductRef.screen_type = SCREEN_TYPE.LANGUAGE.ordinal();
					ProductRef.had_show_server_errmsg = false;
				}
			});
			break;

		case NFC_PROGRESS_BAR:
			MyDialog.showProgress1Alert(activity, R.string.NEAR_PHONE);
			break;
		case NFC_KEY_INIT_OK:
			MyDialog.showErrMsgStrAlert("", "You may start now!", titleTxtSize);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					ProductRef.pre_cmd2Lock = 0;
					MyDialog.cancel();

				}
			});
			break;
		case NFC_KEY_RENAME:

			// The popup shows the result's date and the editable name stored in resultTime, with a
			// checkbox tied to bit 0 of INFO.
			MyDialog.showKeyEditMsgStrAlert(ProductRef.resultDate,
					ProductRef.resultTime, titleTxtSize);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					MyDialog.cancel();
					ProductRef.pre_cmd2Lock = 0;
					// Dismissing saves the edit: a checked box sets bit 0 of INFO, an unchecked
					// box masks with 0xfe. The mask clears bit 0 and any bit above bit 7, so INFO
					// 5 becomes 4.
					ProductRef.INFO = (MyDialog.checkBox.isChecked()) ? ProductRef.INFO | 1
							: ProductRef.INFO & 0xfe;
					// The edited text replaces resultTime before editData writes the INFO and name
					// pair back.
					ProductRef.resultTime = MyDialog.editText.getText()
							.toString();
					activity.editData(activity, ProductRef.INFO,
							ProductRef.resultTime);
					MyDialog.cancel();
					ProductRef.refashScreen = true;

				}
			});
			break;

		case NFC_KEY_CMD_OK:
			MyDialog.showErrMsgStrAlert("",
					activity.getResources().getString(R.string.SUCCESS),
					titleTxtSize);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					ProductRef.pre_cmd2Lock = 0;
					ProductRef.refashScreen = true;
					MyDialog.cancel();
				}
			});
			break;

		case MENUAL_PASSWORD_INPUT:
			MyDialog.passwordAlert1(activity.getResources().getString(
					R.string.NEW_LOCK));
			break;
		case NFC_KEY_NO_CMD:
			MyDialog.showErrMsgStrAlert("", "Open or Close ?!!", titleTxtSize);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					ProductRef.pre_cmd2Lock = 0;
					MyDialog.cancel();

				}
			});

			break;

		case NFC_KEY_ERR:
			MyDialog.showErrMsgStrAlert("",
					"Smartphone or Password error!!", titleTxtSize);
			MyDialog.btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					ProductRef.pre_cmd2Lock = 0;
					MyDialog.cancel();

				}
			});

			break;
		case UID_INPUT:
			MyDialog.passwordAlert1("UID");
			break;
		}
		// These two flags are set after every case, including cases that opened a follow-up popup
		// through a nested info call.
		ProductRef.errMessage = true;
		ProductRef.errCode = err;
	}

	/**
	 * Converts the hour wheel to a 0 to 23 hour. In 24-hour mode the index is the hour itself.
	 */
	static int getWheelSetting() {
		int hour_set;
		if (ProductRef.is24Hour)
			hour_set = MyDialog.wheel1.getCurrentItem();
		else {
			// In 12-hour mode wheel1 indexes 0 to 10 mean hours 1 to 11 and index 11 means 12.
			// With wheel3 at 0, index 0 gives 1 and index 11 gives 0.
			if (MyDialog.wheel3.getCurrentItem() == 0) {
				if (MyDialog.wheel1.getCurrentItem() < 11)
					hour_set = MyDialog.wheel1.getCurrentItem() + 1;
				else
					hour_set = 0;
			} else {
				// With wheel3 non-zero, index 0 gives 13 and index 11 gives 12, so the 12 slot
				// wraps to noon instead of adding 12.
				if (MyDialog.wheel1.getCurrentItem() < 11)
					hour_set = MyDialog.wheel1.getCurrentItem() + 13;
				else
					hour_set = 12;
			}
		}
		return hour_set;
	}

	/**
	 * Must run while the time picker's wheels still hold the user's choice. wheel2's index is used
	 * directly as the minute.
	 */
	static void saveTimeSetting(EvvaVikActivity activity, POP pop) {
		int[] tmp = new int[2];

		tmp[0] = getWheelSetting();
		tmp[1] = MyDialog.wheel2.getCurrentItem();

		switch (pop) {
		case TIME:
			ProductRef.HOURS = tmp[0];
			ProductRef.MINS = tmp[1];
			// The device time is kept only in memory and SYSTEM_TIME is cleared, marking the time
			// as set by the user instead of the system.
			ProductRef.SYSTEM_TIME = false;
			break;
		case REMINDER:
			ProductRef.ALARM_HR = tmp[0];
			ProductRef.ALARM_MIN = tmp[1];
			// Each reminder is stored in ProductRef and also persisted under its own hour and
			// minute keys.
			SharedPrefsUtil.putValue(activity, "alh", ProductRef.ALARM_HR);
			SharedPrefsUtil.putValue(activity, "alm", ProductRef.ALARM_MIN);
			break;
		case REMINDER1:
			ProductRef.ALARM1_HR = tmp[0];
			ProductRef.ALARM1_MIN = tmp[1];
			SharedPrefsUtil.putValue(activity, "al1h", ProductRef.ALARM1_HR);
			SharedPrefsUtil.putValue(activity, "al1m", ProductRef.ALARM1_MIN);
			break;
		case REMINDER2:
			ProductRef.ALARM2_HR = tmp[0];
			ProductRef.ALARM2_MIN = tmp[1];
			SharedPrefsUtil.putValue(activity, "al2h", ProductRef.ALARM2_HR);
			SharedPrefsUtil.putValue(activity, "al2m", ProductRef.ALARM2_MIN);
			break;
		case REMINDER3:
			ProductRef.ALARM3_HR = tmp[0];
			ProductRef.ALARM3_MIN = tmp[1];
			SharedPrefsUtil.putValue(activity, "al3h", ProductRef.ALARM3_HR);
			SharedPrefsUtil.putValue(activity, "al3m", ProductRef.ALARM3_MIN);
			break;
		case REMINDER4:
			ProductRef.ALARM4_HR = tmp[0];
			ProductRef.ALARM4_MIN = tmp[1];
			SharedPrefsUtil.putValue(activity, "al4h", ProductRef.ALARM4_HR);
			SharedPrefsUtil.putValue(activity, "al4m", ProductRef.ALARM4_MIN);
			break;
		}
	}

	/**
	 * Year index 0 maps to five years before curYear, and months and days are 1-based. Clearing
	 * SYSTEM_DATE marks the date as set by the user.
	 */
	static void saveDateSetting() {
		int[] tmp = new int[3];

		tmp[0] = MyDialog.wheel1.getCurrentItem() + MyDialog.curYear - 5;
		tmp[1] = MyDialog.wheel2.getCurrentItem() + 1;
		tmp[2] = MyDialog.wheel3.getCurrentItem() + 1;

		ProductRef.YEAR = MyDialog.wheel1.getCurrentItem() + MyDialog.curYear - 5;
		ProductRef.MONTH = MyDialog.wheel2.getCurrentItem() + 1;
		ProductRef.DAY = MyDialog.wheel3.getCurrentItem() + 1;
		ProductRef.SYSTEM_DATE = false;

	}

	/**
	 * Returns true only when the whole string matches, ignoring case. Callers pass edit-box text.
	 */
	public static boolean isEmailValid(String email) {
		boolean isValid = false;
		// Word characters, dots and hyphens before the @, then one or more dot-terminated domain
		// labels, then a final part of 2 to 4 letters. A final part of five or more letters fails.
		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Non-numeric, empty or null text makes parseInt throw NumberFormatException, which returns
	 * false.
	 */
	public static boolean isYEARValid(String year) {
		boolean isValid = false;
		Date date = new Date();
		try {
			int foo = Integer.parseInt(year);
			// Accepts 1913 up to the current year inclusive. Date.getYear counts from 1900, hence
			// the + 1900.
			if (1913 <= foo && foo <= (date.getYear() + 1900))
				isValid = true;
			else
				isValid = false;
		} catch (NumberFormatException e) {
			isValid = false;
		}

		return isValid;
	}

	/**
	 * Shows how many records have been read as maxDataSize minus the remaining count plus one.
	 * With 100 records and 100 remaining it shows 1/100.
	 */
	public static void updateProgress() {
		// The test reduces to bmpDataTatalData >= 1. With 0 remaining the count would be 101 of
		// 100, so the display is left unchanged.
		if(KpRef.maxDataSize>=KpRef.maxDataSize - KpRef.bmpDataTatalData+1){
		MyDialog.percentText.setText(KpRef.maxDataSize
				- KpRef.bmpDataTatalData + 1
				+ "/" + KpRef.maxDataSize);
		MyDialog.percentBar.setProgress(KpRef.maxDataSize
				- KpRef.bmpDataTatalData + 1);
		}
	}

	/**
	 * Text size passed to every showErrMsgStrAlert call in info.
	 */
	private static int titleTxtSize = 80;
}
