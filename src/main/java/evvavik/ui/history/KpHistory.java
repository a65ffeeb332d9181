/*
 * Shows the stored readings (systolic, diastolic, pulse) in a list, and runs the message-driven
 * state machine that downloads memory records from a connected device. busIdelFunction sends the
 * command for the current ProductRef.cmd_status when the bus is idle. dataEncoderFunction collects
 * the incoming field messages into static fields, and on a matching CHECKSUM message moves
 * cmd_status to the next state. handsetDetectFunction resets that state when the device is
 * detached. State is shared through static fields here and in ProductRef and KpRef, so the field
 * messages of a frame must arrive before its CHECKSUM message.
 */
package evvavik.ui.history;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Date;
import java.util.Vector;

import evvavik.CMD_STATUS;
import evvavik.COMMAND;
import evvavik.DTYPE;
import evvavik.PID;
import evvavik.SCREEN_TYPE;
import evvavik.STATUS;
import evvavik.com.frame.MyDialog;
import evvavik.com.frame.UiListFrame;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.kp.KpFunc;
import evvavik.kp.KpRef;
import evvavik.kp.WaveMoveTask;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.DataBank;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KpHistory extends HistoryPage{
	private static final String TAG = "KP_History";
	/**
	 * Set once the list of user ids to read has been built for a download, so that later user-sum
	 * frames do not rebuild it. It is cleared again in READ_DEVICE_INFO.
	 */
	private static boolean setReadArray = false;
	
	/**
	 * cur_id holds the device's current user id. check_id starts at 10, is reset to 10 after the
	 * device-info command is sent, and otherwise records the last cur_id.
	 */
	private static int cur_id = 0;
	private static int check_id = 10;
	/**
	 * These hold the latest field values, and their meaning depends on the state: in
	 * GET_READ_USER_DATA_SUM uid is the user count and point the record count, while in
	 * READ_MEM_STEP uid, point and pid become systolic, diastolic and pulse.
	 */
	private static int uid = 0;
	private static int pid = 0;
	private static int point = 0;
	private static int time_update = 0;
	private static int checkSum = 0;

	/**
	 * Timestamp fields of the memory record being read, checked for range before a record is
	 * saved.
	 */
	private static int month = 0;
	private static int day = 0;
	private static int hour = 0;
	private static int min = 0;

	/**
	 * Counts consecutive rejected timestamps for the current record; on the third rejection the
	 * record is skipped.
	 */
	private static int mem_reRead_times = 0;
	/**
	 * When set, the next memory-read request reopens the progress dialog before updating it.
	 */
	public static boolean isResume	=false;

	public KpHistory(ListActivity context) {
		super(context);
	}
	
	@Override
	public void initData() {
		// Each user id from shared preferences (default 0) has its own database file.
		DBConnection dbCreater = new DBConnection(context, "result_data_db_"
				+ SharedPrefsUtil.getValue(context, "userid", 0));
		db = dbCreater.getReadableDatabase();
		// Newest readings come first, with rows of the same time ordered by id descending.
		Cursor cursor = db.query("resultdata", null, null, null, null, null,
				"mydatetime DESC" + " , " + "id DESC");
		resultData = new Vector<DataBank>();

		int result[] = new int[5];
		String[] date_time = new String[2];
		while (cursor.moveToNext()) {
			date_time[0] = DBConnection.getDateTimeFormat(
					cursor.getString(cursor.getColumnIndex("mydatetime")),
					ProductRef.DATE_FORMAT);
			date_time[1] = DBConnection.getDateTimeFormat(
					cursor.getString(cursor.getColumnIndex("mydatetime")),
					ProductRef.TIME_FORMAT);
			// Column order in result is id, systonic, diastonic, heartrate, ipd.
			result[0] = cursor.getInt(cursor.getColumnIndex("id"));
			result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
			result[2] = cursor.getInt(cursor.getColumnIndex("diastonic"));
			result[3] = cursor.getInt(cursor.getColumnIndex("heartrate"));
			result[4] = cursor.getInt(cursor.getColumnIndex("ipd"));
			resultData.add(new DataBank(date_time, result));
		}
		cursor.close();
		db.close();
		// The adapter is kept in ProductRef so that onListItemClick resolves positions against the
		// same list.
		ProductRef.resultDataAdpter = new ListAdapter(context, resultData);
		context.setListAdapter(ProductRef.resultDataAdpter);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Copies the chosen row into the ProductRef globals. Bit 0 of ipd is the IPD flag. The
		// current screen type is saved as back_screen_type before switching to HISTORY_TO_RESULT.
		DataBank seclect = (DataBank) ProductRef.resultDataAdpter.getItem(position);
		ProductRef.RESULT_ID = seclect.getId();
		ProductRef.Systolic = seclect.getSystonic();
		ProductRef.Diastolic = seclect.getDiastonic();
		ProductRef.Pulse = seclect.getHeartrate();
		ProductRef.INFO = seclect.getIpd();
		ProductRef.IPD = (seclect.getIpd() & 1) == 1;
		ProductRef.resultDate = seclect.getDate();
		ProductRef.resultTime = seclect.getTime();
		ProductRef.back_screen_type = ProductRef.screen_type;
		ProductRef.screen_type = SCREEN_TYPE.HISTORY_TO_RESULT.ordinal();
		try {
			((EvvaVikActivity) context).resultSpeaker(STATUS.VOICE_RESULT_AGO);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void handsetDetectFunction(Messenger mServiceMessenger, Message msg) {
		// msg.obj must be a non-null Boolean, otherwise the unboxing cast throws.
		boolean isBus = (Boolean) msg.obj;
		if (isBus) {
			ProductRef.cmd_status = CMD_STATUS.CHECK_LINK;
		} else {
			// On detach, the link goes idle, no product is selected and the dialog is closed,
			// ignoring any exception from closing it.
			ProductRef.cmd_status = CMD_STATUS.IDEL;
			ProductRef.curPID = PID.NULL;
			try{
				MyDialog.cancel();
			}	catch(Exception e){

			}
			
		}
	}

	@Override
	public void dataEncoderFunction(Messenger mServiceMessenger, Message msg)
			throws RemoteException {
		// arg1 is a DTYPE ordinal; a value outside the enum throws ArrayIndexOutOfBoundsException.
		final DTYPE dtype[] = DTYPE.values();

		switch (dtype[msg.arg1]) {
		case DATA_0:
			switch (ProductRef.cmd_status) {
			case CHECK_LINK:
				// A zero reply during the link check identifies the device as the KP product and
				// leaves the link idle.
				if (msg.arg2 == 0) {
					ProductRef.cmd_status = CMD_STATUS.IDEL;
					ProductRef.curPID = PID.KP;
				}
				break;
			}
			break;
		case DATA_1:
			uid = msg.arg2;
			break;
		case DATA_2:
			point = msg.arg2;
			break;
		case DATA_3:
			pid = msg.arg2;
			break;
		case MONTH:
			month = msg.arg2;
			break;
		case DAY:
			day = msg.arg2;
			break;
		case HOUR:
			hour = msg.arg2;
			break;
		case MIN:
			min = msg.arg2;
			break;
		case ERROR:
			time_update = msg.arg2;
			break;
		// A DATA reply only advances the state; in READ_CUR_USER_ID both branches end in
		// READ_DEVICE_INFO, and check_id just records the new id.
		case DATA:
			switch (ProductRef.cmd_status) {
			case READ_CUR_USER_ID:
				cur_id = msg.arg2;
				ProductRef.cmd_status = CMD_STATUS.READ_DEVICE_INFO;
				if (check_id == cur_id) {
					ProductRef.cmd_status = CMD_STATUS.READ_DEVICE_INFO;
				} else {
					check_id = cur_id;
				}
				break;
			case SET_READ_USER_DATA_ID:
				ProductRef.cmd_status = CMD_STATUS.GET_READ_USER_DATA_SUM;
				break;
			case READ_MEM_SKIP:
				ProductRef.cmd_status = CMD_STATUS.SET_DEVICE_STOP;
				break;
			}
			break;
		case CHECKSUM:
			switch (ProductRef.cmd_status) {
			case READ_MEM_STEP:
				// The checksum is the low byte of 256 minus the low byte of the field sum, so
				// fields plus checksum add up to 0 mod 256. For example, 120+70+80+0 = 270, low
				// byte 14, 256-14 = 242. A sum with low byte 0 gives 256 & 0xFF = 0.
				checkSum = uid + pid + point + time_update + hour + month
						+ day + min;
				break;
			default:
				checkSum = uid + pid + point + time_update;
				break;
			}
			checkSum = checkSum & 0x000000FF;
			checkSum = 0x00000100 - checkSum;
			checkSum = checkSum & 0x000000FF;

			// On a mismatch the frame is dropped and cmd_status is left unchanged.
			if (checkSum != msg.arg2) {
				break;
			}

			switch (ProductRef.cmd_status) {
			case READ_DEVICE_INFO:
				// By default only the current user is read, and the per-download counters are
				// reset here.
				KpRef.beReadID = new int[1];
				KpRef.beReadID[0] = cur_id;

				KpRef.max_user = 0;
				setReadArray = false;
				KpRef.be_read_user = 0;
				ProductRef.cmd_status = CMD_STATUS.SET_READ_USER_DATA_ID;
				break;
			case GET_READ_USER_DATA_SUM:
				KpRef.max_user = uid;
				// Mode 1 reads every user with the current one first. For example, max_user 3 and
				// cur_id 1 give j=0 → [1], i=0 → [1,0], i=1 skipped, i=2 → [1,0,2].
				if(KpRef.SelectMode == 1 && !setReadArray){
					if (KpRef.max_user > 0) {
						// current user first, then every other user id
						KpRef.beReadID = new int[KpRef.max_user];
						int j = 0;
						KpRef.beReadID[j] = cur_id;
						for (int i = 0; i < KpRef.beReadID.length; i++){
							if (cur_id != i) {
								j++;
								KpRef.beReadID[j] = i;
							}
						}
					} else {
						KpRef.beReadID = new int[1];
						KpRef.beReadID[0] = cur_id;
					}
					setReadArray = true;
				}
				
				// bmpDataTatalData counts down the records left, while maxDataSize keeps the total
				// so that the next record index can be derived.
				KpRef.bmpDataTatalData = point;
				KpRef.maxDataSize = point;

				// The status dialog is replaced by the memory-read progress dialog, and
				// AUDIO_IDEL_TIME is sent with arg1 0.
				MyDialog.cancel();
				Dialog.info(((EvvaVikActivity) context), POP.MEM_READ.ordinal());
				mServiceMessenger.send(Message.obtain(null,
						STATUS.AUDIO_IDEL_TIME.ordinal(), 0, 0));
				ProductRef.cmd_status = CMD_STATUS.READ_MEM_STEP;
				break;
			case READ_MEM_STEP:
				// A bad timestamp leaves bmpDataTatalData unchanged, so the same index is
				// requested again. Counts 1 and 2 retry; at 3 the record is skipped and the count
				// is cleared.
				if (month == 0 || month >= 13 || day == 0 || day >= 32
						|| hour >= 24 || min >= 60) {
					mem_reRead_times++;
					if (mem_reRead_times > 2) {
						KpRef.bmpDataTatalData--;
						mem_reRead_times = 0;
					}
					break;
				}

				// The year and seconds come from the current time. Day 1 is set before the month
				// so that a current day like 31 cannot roll a shorter month forward.
				Date date = new Date();
				ProductRef.Systolic = uid;
				ProductRef.Diastolic = point;
				ProductRef.Pulse = pid;
				// Any time_update value other than 36 marks the record as IPD.
				ProductRef.IPD = time_update == 36 ? false : true;

				date.setDate(1);
				date.setMonth(month - 1);
				date.setDate(day);
				date.setHours(hour);
				date.setMinutes(min);

				((UiListFrame) context).saveResult(date);
				KpRef.bmpDataTatalData--;
				mem_reRead_times = 0;
				break;
			}
			break;
		}

	}

	@Override
	public void busIdelFunction(Messenger mServiceMessenger, Message msg) throws RemoteException {

		boolean isBus = ((Boolean) msg.obj);

		if (isBus) {
			// Until a product is identified, idle handling is delegated to KpFunc.
			if (ProductRef.curPID == PID.NULL) {
				KpFunc.busIdelFunction(context, mServiceMessenger, msg);
			} else {
				// arg1 0 drives the memory download; any other value sends the command for the
				// current state.
				switch (msg.arg1) {
				case 0:
					switch (ProductRef.cmd_status) {
					case READ_MEM_STEP:
						// The record index requested is maxDataSize minus the records left. With 5
						// records, the requests are 0, 1, 2, 3, 4.
						if (msg.arg1 == 0 && KpRef.bmpDataTatalData > 0) {
							mServiceMessenger.send(Message.obtain(null,
									STATUS.AUDIO_IDEL_TIME.ordinal(), 1, 0));
							mServiceMessenger
									.send(Message.obtain(null,
											STATUS.SEND_COMMAND.ordinal(),
											COMMAND.MEM_READ.ordinal(), 1,
											Integer.valueOf((KpRef.maxDataSize - KpRef.bmpDataTatalData))));
							
							
							
							if(isResume){
								MyDialog.cancel();
								Dialog.info(
										(((EvvaVikActivity) context)),
										POP.MEM_READ.ordinal());
								isResume	=false;
							}
							Dialog.updateProgress();
						} else if (KpRef.bmpDataTatalData == 0) {
							KpRef.be_read_user++;
							if (KpRef.beReadID.length != KpRef.be_read_user) {
								ProductRef.cmd_status = CMD_STATUS.SET_READ_USER_DATA_ID;
							} else {	
								ProductRef.refashScreen = true;
								MyDialog.cancel();
								ProductRef.cmd_status = CMD_STATUS.IDEL;
								mServiceMessenger.send(Message.obtain(null,
										STATUS.SEND_COMMAND.ordinal(),
										COMMAND.GET_ID.ordinal(), 4,
										Integer.valueOf(KpRef.beReadID[0])));
							}
						}
						break;
					}
					break;
				default:
					switch (ProductRef.cmd_status) {
					case START_BPM:
						// One specific user id and name pair sends VALIDATION instead of START;
						// both then enter the measuring state below.
						if(ProductRef.userId	==	8 &&ProductRef.userName.equals("sample_tester"))
							mServiceMessenger.send(Message.obtain(null, STATUS.SEND_COMMAND
									.ordinal(), COMMAND.VALIDATION.ordinal(), 4));
						else
							mServiceMessenger.send(Message.obtain(null,
									STATUS.SEND_COMMAND.ordinal(),
									COMMAND.START.ordinal(), 4));
						
							
						// The state moves to RECEVICE_DATA, the wave animation starts, the screen
						// switches to measure, and the no-data timer is reset.
						ProductRef.cmd_status = CMD_STATUS.RECEVICE_DATA;
						WaveMoveTask.waveLoop = true;
						ProductRef.screen_type = SCREEN_TYPE.MEASURE.ordinal();
						ProductRef.noDataTime = 0;
						break;
					case READ_CUR_USER_ID:
						mServiceMessenger.send(Message.obtain(null,
								STATUS.SEND_COMMAND.ordinal(),
								COMMAND.CUR_USER.ordinal(), 2));
						break;
					case READ_DEVICE_INFO:
						mServiceMessenger.send(Message.obtain(null,
								STATUS.SEND_COMMAND.ordinal(),
								COMMAND.USER_DATA.ordinal(), 3,
								Integer.valueOf(cur_id)));
						// check_id is reset to 10 after the device-info request is sent.
						check_id = 10;
						break;
					case SET_READ_USER_DATA_ID:
						// be_read_user indexes beReadID. The same id is sent with GET_ID first and
						// then with USER_DATA in GET_READ_USER_DATA_SUM.
						mServiceMessenger
								.send(Message.obtain(null,
										STATUS.SEND_COMMAND.ordinal(),
										COMMAND.GET_ID.ordinal(), 2,
										Integer.valueOf(KpRef.beReadID[KpRef.be_read_user])));
						break;
					case GET_READ_USER_DATA_SUM:
						mServiceMessenger.send(Message.obtain(null,
								STATUS.SEND_COMMAND.ordinal(),
								COMMAND.USER_DATA.ordinal(), 2,
								Integer.valueOf(KpRef.beReadID[KpRef.be_read_user])));
						break;
					case SET_DEVICE_STOP:
						mServiceMessenger.send(Message.obtain(null,
								STATUS.SEND_COMMAND.ordinal(),
								COMMAND.STOP.ordinal(), 4));
						ProductRef.cmd_status = CMD_STATUS.IDEL;
						break;
					case READ_MEM_SKIP:
						mServiceMessenger.send(Message.obtain(null,
								STATUS.SEND_COMMAND.ordinal(),
								COMMAND.GET_ID.ordinal(), 2,
								Integer.valueOf(cur_id)));
						break;
					// The command for the new state is sent only on the next idle callback.
					case START_REC_STARUS:
						ProductRef.cmd_status = CMD_STATUS.READ_CUR_USER_ID;
						break;
					case STOP_REC_STARUS:
						ProductRef.cmd_status = CMD_STATUS.IDEL;
						break;
					}
					break;
				}
			}
		} else {
			// When the bus is not idle the state returns to IDEL.
			ProductRef.cmd_status = CMD_STATUS.IDEL;
		}

	}
	
	/**
	 * Shows the 1-based number of the record being read. With 5 records and 5 left it shows "1/5".
	 * The guard skips the update when 0 are left, which would give 6/5.
	 */
	public void updateProgress() {
		if (KpRef.maxDataSize >= (KpRef.maxDataSize - KpRef.bmpDataTatalData + 1)) {
			MyDialog.percentText.setText((KpRef.maxDataSize - KpRef.bmpDataTatalData + 1)
					+ "/" + KpRef.maxDataSize);
			MyDialog.percentBar.setProgress((KpRef.maxDataSize - KpRef.bmpDataTatalData + 1));
		}
	}	
	
	static class ListAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater mInflater;
		private Vector<DataBank> data;
		/**
		 * Indexed by getWHODisplay(), which must be 0 to 6; entries 0 and 2 use the same drawable.
		 */
		private final static int who_leavel[] = { R.drawable.view_list_leavel_1,
				R.drawable.view_list_leavel_2, R.drawable.view_list_leavel_1,
				R.drawable.view_list_leavel_3, R.drawable.view_list_leavel_4,
				R.drawable.view_list_leavel_5, R.drawable.view_list_leavel_6 };

		public ListAdapter(Context c, Vector<DataBank> dataList) {
			mInflater = LayoutInflater.from(c);
			data = dataList;
			context = c;
		}

		public int getCount() {
			// return 取得 listView 的數目
			return data.size();
		}

		public Object getItem(int i) {
			return data.get(i);
		}

		/**
		 * The item id is just the row position.
		 */
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final DataBank dataprofile = (DataBank) this.getItem(position);

			// Rows are inflated once, and their child views and both background drawables are
			// cached in the view's tag for reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_kp, null);
				holder.dataWho = (ImageView) convertView
						.findViewById(R.id.imageViewWho);
				holder.dataIPD = (ImageView) convertView
						.findViewById(R.id.imageViewIPD);
				holder.dataSMS = (ImageView) convertView
						.findViewById(R.id.imageViewSMS);
				holder.dataEMAIL = (ImageView) convertView
						.findViewById(R.id.imageViewEMAIL);
				holder.dataSysotonic = (TextView) convertView
						.findViewById(R.id.textViewSys);
				holder.dataDiasotonic = (TextView) convertView
						.findViewById(R.id.textViewDia);
				holder.dataHeartrate = (TextView) convertView
						.findViewById(R.id.textViewPulse);
				holder.dataDate = (TextView) convertView
						.findViewById(R.id.textViewDate);
				holder.dataTime = (TextView) convertView
						.findViewById(R.id.textViewTime);
				holder.background = (LinearLayout) convertView
						.findViewById(R.id.itemList);
				holder.dr1 = (Drawable) parent.getResources().getDrawable(
						R.drawable.history_bg1);
				holder.dr2 = (Drawable) parent.getResources().getDrawable(
						R.drawable.history_bg2);

				// Text sizes are applied only when a row is created, so a later size change does
				// not reach recycled rows.
				holder.dataSysotonic.setTextSize(ProductRef.listTeatSize);
				holder.dataDiasotonic.setTextSize(ProductRef.listTeatSize);
				holder.dataHeartrate.setTextSize(ProductRef.listTeatSize);
				holder.dataDate.setTextSize((float) (ProductRef.litTitleSize * 0.8));
				holder.dataTime.setTextSize((float) (ProductRef.litTitleSize * 0.8));

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			// Stored values are integer mmHg. Otherwise they are shown divided by 7.5 with one
			// decimal, e.g. 120 → "16.0" and 80 → "10.7".
			if (ProductRef.is_mmHg) {
				holder.dataSysotonic.setText("" + dataprofile.getSystonic());
				holder.dataDiasotonic.setText("" + dataprofile.getDiastonic());

			} else {
				// mmHg to kPa
				holder.dataSysotonic.setText(String.format("%3.1f",
						(float) (dataprofile.getSystonic() / 7.5)));
				holder.dataDiasotonic.setText(String.format("%3.1f",
						(float) (dataprofile.getDiastonic() / 7.5)));
			}
			holder.dataSysotonic.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.RIGHT);
			holder.dataDiasotonic.setGravity(Gravity.CENTER_VERTICAL
					| Gravity.RIGHT);

            holder.dataHeartrate.setText("" + dataprofile.getHeartrate());
            holder.dataHeartrate.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            holder.dataDate.setText(dataprofile.getDate());
            // ipd bit flags: 4 shows the SMS icon, 2 the email icon, 1 the IPD icon. INVISIBLE
            // keeps each icon's space in the row.
            if ((dataprofile.getIpd() & 4) == 4)
                holder.dataSMS.setVisibility(View.VISIBLE);
            else
                holder.dataSMS.setVisibility(View.INVISIBLE);
            if ((dataprofile.getIpd() & 2) == 2)
                holder.dataEMAIL.setVisibility(View.VISIBLE);
            else
                holder.dataEMAIL.setVisibility(View.INVISIBLE);

            holder.dataTime.setText(dataprofile.getTime());

            // Even and odd positions alternate between the two cached backgrounds.
            if (position % 2 == 0)
                holder.background.setBackgroundDrawable(holder.dr1);
            else
                holder.background.setBackgroundDrawable(holder.dr2);

            holder.dataWho.setImageResource(who_leavel[dataprofile.getWHODisplay()]);

            holder.dataIPD.setImageResource((dataprofile.getIpd() & 1) == 1 ? R.drawable.view_list_ipd
                    : R.drawable.view_list_ipd_empty);
            return convertView;
        }

        /**
         * Per-row cache of the views and drawables, stored in the row's tag.
         */
        private class ViewHolder {

            ImageView dataEMAIL;
            ImageView dataSMS;
            TextView dataSysotonic;
            TextView dataDiasotonic;
            TextView dataHeartrate;
            TextView dataDate;
            TextView dataTime;
            ImageView dataWho;
            ImageView dataIPD;
            LinearLayout background;
            Drawable dr1, dr2;
        }
    }

}
