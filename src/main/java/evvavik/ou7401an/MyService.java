/*
 * Runs as a bound, sticky Android service that listens for a device on the wired headset jack,
 * decodes measurement frames from microphone audio, and speaks results through voice playlists.
 * Clients send Messages whose what is a STATUS ordinal to the Messenger returned by onBind, and
 * the ServiceHandler handles them one at a time on the worker thread's looper. A registered
 * activity Messenger receives replies from that handler, from an 800 ms timer, from a
 * headset-polling task and from a recording task, each on its own thread. These threads coordinate
 * through fields of this class and static flags in ProductRef such as isActRunning,
 * m_keep_running, VoiceTaskStop and keepRunCmdTask. Recording starts only from the timer tick, and
 * only while the headset is present, no voice is playing and no recording is running.
 */
package evvavik.ou7401an;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.SmsManager;

import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import evvavik.DTYPE;
import evvavik.FRAME;
import evvavik.LANGUAGE;
import evvavik.MSG;
import evvavik.PID;
import evvavik.STATUS;
import evvavik.com.mainpage.ProductRef;
import evvavik.kp.KpRef;
import evvavik.lang.decode.ArType;
import evvavik.lang.decode.DeType;
import evvavik.lang.decode.En;
import evvavik.lang.decode.EnType;
import evvavik.lang.decode.EsType;
import evvavik.lang.decode.FrType;
import evvavik.lang.decode.IdType;
import evvavik.lang.decode.ItType;
import evvavik.lang.decode.LangCountry;
import evvavik.lang.decode.PtType;
import evvavik.lang.decode.ThType;
import evvavik.lang.decode.TrType;
import evvavik.lang.decode.VnType;
import evvavik.lang.decode.ZhType;
import evvavik.pub.AudioCmdTask;
import evvavik.pub.ServerTask;
import evvavik.pub.VoiceTask;

public class MyService extends Service {

	private final String TAG = "MyService";

	/**
	 * Recorder format used by RecAudioInit: 44100 Hz, one channel, signed 16-bit PCM samples.
	 */
	private static final int RECORDER_SAMPLERATE = 44100;
	private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	
	/**
	 * Static so that every onBind returns the binder of the one Messenger created in onCreate.
	 */
	private static Messenger mMessenger = null;

	/**
	 * Null until a REGISTER_ACTIVITY message arrives, then read by the timer, HandSetTask and
	 * AudioRecTask threads as well as the handler.
	 */
	private static Messenger mActivityMessenger = null;

	private Handler mServiceHandler = null;
	private WorkerThread mWorkerThread = null;

	/**
	 * Set by onUnbind and cleared by onBind and onRebind; the timer uses them to stop itself two
	 * ticks after an unbind that is not followed by a rebind.
	 */
	private static boolean isActPause = false;
	private static int actPauseCount = 0;

	protected static int protocolType = 0;

	/**
	 * handSetDetect keeps HandSetTask polling; curStatus is true only while a wired headset is in
	 * and the activity runs; preStatus is the last value sent to the activity.
	 */
	private boolean handSetDetect = false;
	private boolean curStatus = false;
	private boolean preStatus;

	private MediaPlayer mPlayer;
	/**
	 * Refreshed on every timer tick; while true, SEND_COMMAND messages are ignored.
	 */
	private boolean isRecStop = true;

	private Timer mTimer = new Timer(true);
	private TimerTask mTimerTask = null;

	private AudioManager amAudioManager;

	/**
	 * busBusy counts timer ticks since the last reset and restSec is set by the activity; the
	 * timer reports their difference.
	 */
	private int busBusy = 0;
	private int restSec = -1;

	private static Resources res;

	/**
	 * Index of the next frame field for recTempData; 0 means no frame has started.
	 */
	private int rec_length = 0;
    /**
     * Twenty slots of resource ids and of file paths handed to VoiceTask; each builder clears both
     * before filling them.
     */
    int[] playlist = new int[20];
    String[] str_playlist = new String[20];

	/**
	 * Length in nonzero samples of the current same-sign run; readAudioData_new and decodeWave_new
	 * share it.
	 */
	private int byteCount = 0;

	/**
	 * Record buffer size in bytes; m_in_bytes holds half as many 16-bit samples.
	 */
	private int m_in_buf_size;
	private AudioRecord m_in_rec = null;
	private short[] m_in_bytes;

	ArrayList<Double> receviveList = new ArrayList<Double>();
	final int learnningSize = 50;

	int[] resultShow;

	LANGUAGE language;

	/**
	 * countryLanguage has one entry, so indexing it by LANGUAGE.ordinal() needs ENIGISH's ordinal
	 * to be 0; otherCountryLanguage has 13 entries indexed by the stored download_language value,
	 * and entries 1 and 11 are both ZhType.
	 */
	LangCountry[] countryLanguage = { new En() };

	LangCountry[] otherCountryLanguage = {

	new EnType(), new ZhType(), new DeType(), new FrType(),
			new ArType(), new PtType(), new EsType(),
			new ItType(), new IdType(), new VnType(),
			new ThType(), new ZhType(), new TrType() };

	/**
	 * Null until SET_SMS arrives; SEND_SMS is dropped while it is null.
	 */
	public String smsAddress;

	public MyService() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The handler needs the worker thread's looper, and the Messenger needs the handler, so
		// this order must hold before onBind can return a binder.
		amAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		mWorkerThread = new WorkerThread("Service Worker");

		mServiceHandler = new ServiceHandler(mWorkerThread.getLooper());

		mMessenger = new Messenger(mServiceHandler);

		res = getResources();

		ProductRef.MediaVolume = amAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// HandSetTask loops until the service is destroyed, so it runs on the thread-pool executor
		// where it cannot hold up AsyncTasks started with plain execute().
		new HandSetTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Builds a new TimerTask on each call because a scheduled or cancelled TimerTask cannot be
	 * scheduled again; callers pair it with a new Timer.
	 */
	private void timerTaskStart() {
		// Runs every 800 ms while an activity is bound and registered. It reports restSec - busBusy,
		// then counts busBusy up by one tick.
		mTimerTask = new TimerTask() {

			public void run() {
				if (ProductRef.isActRunning && mActivityMessenger != null) {
					try {
						// Example: restSec 60 and busBusy 10 send arg1 50; each tick then lowers
						// the reported value by one.
						mActivityMessenger.send(Message.obtain(null,
								MSG.TIMER.ordinal(), restSec - busBusy, 0,
								curStatus));
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					busBusy++;

					// With no recorder object, recording counts as stopped.
					if (m_in_rec != null) {
						isRecStop = (m_in_rec.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) ? true
								: false;
					} else {
						isRecStop = true;
					}
					// AudioRecTask's onPreExecute sets m_keep_running on this thread, so the next
					// tick sees it and no second task starts.
					if ((curStatus) && (isRecStop) && (ProductRef.VoiceTaskStop)
							&& (!ProductRef.m_keep_running)) {

						new AudioRecTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

					}

					// After an unbind, the first tick raises actPauseCount to 1 and the second
					// cancels the timer and clears isActRunning; a rebind in between resets the
					// count.
					if (isActPause) {
						if (actPauseCount > 0) {
							mTimer.cancel();
							ProductRef.isActRunning = false;
							isActPause = false;
							actPauseCount = 0;
						}
						actPauseCount++;
					}
				}
			}
		};
	}

	public void onDestroy() {

		// Ends the recording loop, the timer, the worker looper, any command task and the headset
		// poll, in that order.
		ProductRef.m_keep_running = false;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}

		mWorkerThread.quit();

		if (ProductRef.cmdTaskisAlive) {
			ProductRef.keepRunCmdTask = false;
		}

		handSetDetect = false;

		super.onDestroy();
	}

	/**
	 * Handles the messages sent to the service, on the worker thread.
	 */

	private class ServiceHandler extends Handler {
		public ServiceHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
			// msg.what must be a STATUS ordinal; an out-of-range value throws here.
			STATUS status = STATUS.values()[msg.what];

			switch (status) {

			case REGISTER_ACTIVITY:
				mActivityMessenger = msg.replyTo;
				// msg.obj must be an Integer, or the cast throws.
				protocolType = (Integer) msg.obj;

				if (ProductRef.isActRunning) {
					try {
						mActivityMessenger.send(Message.obtain(null,
								MSG.REG.ordinal()));
					} catch (RemoteException e) {

					}
				}

				break;
			case HANDSET_QUERY:
				// Loads the idle-time values sent by the activity and answers with the current
				// headset state.
				restSec = msg.arg1;
				busBusy = msg.arg2;
				if ((mActivityMessenger != null) && (ProductRef.isActRunning)) {
					try {

						mActivityMessenger.send(Message.obtain(null,
								MSG.DETECT.ordinal(), curStatus));

					} catch (RemoteException e1) {

						e1.printStackTrace();
					}
				}
				break;

			case AUDIO_IDEL_TIME:
				restSec = msg.arg1;
				busBusy = msg.arg2;
				break;

			case VOICE_LANG_SET:
				// Plays one prompt for the language whose ordinal is in arg1: a resource for
				// ENIGISH, otherwise a file under rawFileDir/<arg1>/999.mp3.
				for (int i = 0; i < playlist.length; i++) {
					playlist[i] = 0;
					str_playlist[i] = null;
				}
				switch (LANGUAGE.values()[msg.arg1]) {
				case ENIGISH:
					playlist[0] = getResources()
							.obtainTypedArray(R.array.DEFAULT_VOICE)
							.getResourceId(msg.arg1, 0);
					ProductRef.voiceMode = false;
					break;

				default: {
					str_playlist[0] = ProductRef.rawFileDir + "/" + msg.arg1
							+ "/999.mp3";
					ProductRef.voiceMode = true;
					System.out.println(str_playlist[0]);
					break;
				}
				}
				// Ends any recording loop, and VoiceTaskStop false blocks the timer from starting
				// one while the voice plays.
				ProductRef.m_keep_running = false;
				ProductRef.VoiceTaskStop = false;
				new VoiceTask(getApplicationContext(), playlist,
						str_playlist).execute(9);
				break;

			case SEND_COMMAND:

				// Acts only while recording runs. A live command task is asked to stop when the
				// command differs from preCmd, but this message does not start the new one; a
				// later SEND_COMMAND can, once cmdTaskisAlive is false. msg.obj must be an
				// Integer.
				if (!isRecStop) {
					if (ProductRef.cmdTaskisAlive) {
						if (ProductRef.preCmd != msg.arg1) {
							ProductRef.keepRunCmdTask = false;
						}
					} else {
						new AudioCmdTask(getApplicationContext(), res,
								amAudioManager).execute(msg.arg1, msg.arg2,
								(Integer) msg.obj);
					}
				}

				break;

			case STOP_COMMAND: {
				if (ProductRef.cmdTaskisAlive) {
					ProductRef.keepRunCmdTask = false;
				}
			}
				break;

			case VOICE_RESULT:

				// msg.obj is the result array, arg1 a PID ordinal and arg2 a LANGUAGE ordinal; any
				// PID outside the switch leaves the playlists as they were.
				resultShow = (int[]) msg.obj;
				PID pid = PID.values()[msg.arg1];
				language = LANGUAGE.values()[msg.arg2];

				switch (pid) {
				case KP:
					kpResultVoice(language, 0);
					break;
				case KG:
					kgResultVoice(language);
					break;
				case KD:
				case KI:
				case KE:
					kiResultVoice(language);
					break;
				}

				new VoiceTask(getApplicationContext(), playlist,
						str_playlist).execute(300);

				break;

			case VOICE_STOP:

				ProductRef.VoiceTaskStop = true;

				break;

			// Same as the KP branch of VOICE_RESULT but with a header offset of 3, so the encoder
			// gets codes 4, 5 and 6.
			case VOICE_RESULT_AGO:
				resultShow = (int[]) msg.obj;

				System.out.println("------------- " + msg.arg2);

				language = LANGUAGE.values()[msg.arg2];
				System.out.println("------------- " + language.ordinal());

				kpResultVoice(language, 3);

				new VoiceTask(getApplicationContext(), playlist,
						str_playlist).execute(1200);

				break;

			case SEND_SMS:
				if (smsAddress != null) {
					sendSMS(smsAddress, (String) msg.obj);
				}
				break;

			case SET_SMS:
				smsAddress = (String) msg.obj;
				break;

			case SET_PROTOCOL:
				protocolType = msg.arg1;
				break;

			case VOICE_BEEP: {
				// Example: arg1 R and arg2 3 give R, R, R, 0 in the first four slots; arg2 must be
				// at most 19 to stay inside the 20 slots.
				for (int i = 0; i < msg.arg2; i++) {
					playlist[i] = msg.arg1;
				}
				playlist[msg.arg2] = 0;
				ProductRef.m_keep_running = false;

				// Starts only when no voice task is marked running; otherwise the list is filled
				// but not played.
				if (ProductRef.VoiceTaskStop) {
					new VoiceTask(getApplicationContext(), playlist,
							str_playlist).execute(100);
				}

			}
				break;

			case SEND_TO_SERVER: {
				// With no usable network the activity gets NETWORK with arg1 0.
				ConnectivityManager CM = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = CM.getActiveNetworkInfo();

				if ((info != null) && (info.isAvailable())) {
					int find = 0;
					// Checks the five server slots; each selected slot gets the same XML body, and
					// find counts selected slots whether or not their URL is valid.
					for (int i = 0; i < 5; i++) {
						if (SharedPrefsUtil.getValue(getApplicationContext(),
								SharedPrefsUtil.server_select[i], false)) {
							String ServerStr = SharedPrefsUtil.getValue(
									getApplicationContext(),
									SharedPrefsUtil.server_items[i], null);
							String ServerNameStr = SharedPrefsUtil.getValue(
									getApplicationContext(),
									SharedPrefsUtil.server_names[i], null);

							String xmlStr = KpXmlStr();

							// A selected slot whose URL is not http or https makes the activity
							// get NETWORK with arg1 3.
							if (validateHTTP_URI(ServerStr)) {
								new ServerTask(mActivityMessenger)
										.execute(ServerStr, ServerNameStr,
												xmlStr);
							} else {
								if (ProductRef.isActRunning) {
									try {
										mActivityMessenger
												.send(Message.obtain(null,
														MSG.NETWORK.ordinal(),
														3, 0));
									} catch (RemoteException e1) {

										e1.printStackTrace();
									}
								}
							}
							find++;
						}
					}

					// No slot selected gives NETWORK with arg1 1.
					if ((find == 0) && (ProductRef.isActRunning)) {
						try {
							mActivityMessenger.send(Message.obtain(null,
									MSG.NETWORK.ordinal(), 1, 0));
						} catch (RemoteException e1) {

							e1.printStackTrace();
						}
					}

				} else {
					if (ProductRef.isActRunning) {
						try {
							mActivityMessenger.send(Message.obtain(null,
									MSG.NETWORK.ordinal(), 0, 0));
						} catch (RemoteException e1) {

							e1.printStackTrace();
						}
					}
				}
			}
				break;
			case LOCK_BEEP: {
				try {
					// Plays the raw "open" resource as a ringtone; any exception is swallowed.
					Uri path = Uri
							.parse("android.resource://"
									+ getApplicationContext()
											.getPackageName() + "/" + R.raw.open);
					Ringtone r = RingtoneManager.getRingtone(
							getApplicationContext(), path);

					while (r.isPlaying()) {

					}

					r.play();

				} catch (Exception e) {

				}
			}
				break;

			case LOCK_DIDADI: {
				try {
					Uri path = Uri
							.parse("android.resource://"
									+ getApplicationContext()
											.getPackageName() + "/" + R.raw.didadi);
					Ringtone r = RingtoneManager.getRingtone(
							getApplicationContext(), path);

					boolean doing = true;

					// Replays the sound, with a 500 ms pause after each start, until VoiceTaskStop
					// is seen false; the worker thread is held the whole time, so other messages
					// wait.
					while (doing) {
						if (!r.isPlaying()) {
							r.play();
							SystemClock.sleep(500);
							if (!ProductRef.VoiceTaskStop) {
								doing = false;
								ProductRef.VoiceTaskStop = false;
							}
						}
					}

				} catch (Exception e) {

				}
			}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Null or malformed strings give false. Only the schemes "http" and "https" pass.
	 */
	private static boolean validateHTTP_URI(String uri) {
		boolean flag = true;

		URL url = null;
		try {
			url = new URL(uri);
		} catch (Exception e) {
			flag = false;
		}

		if (flag) {
			flag = "http".equals(url.getProtocol()) || "https".equals(url.getProtocol());
		}
		return flag;
	}

	/**
	 * Builds the upload body from the latest stored results; Ipd is written as true or false from
	 * resultIPD == 1, and Gender and DeviceId are fixed at 1.
	 */
	private String KpXmlStr() {
		StringBuilder xmlString = new StringBuilder();

		xmlString
				.append("<Request><Body><Username> Guest </Username><HisId>")
				.append(ProductRef.NHIStr)
				.append("</HisId>")
				.append("<Birthday>")
				.append(ProductRef.BirthStr)
				.append("</Birthday>")
				.append("<Gender>")
				.append(1)
				.append("</Gender>")
				.append("<Systolic>")
				.append(KpRef.resultSystonic)
				.append("</Systolic>")
				.append("<Diastolic>")
				.append(KpRef.resultDiastonic)
				.append("</Diastolic>")
				.append("<Pulse>")
				.append(KpRef.resultHeartrate)
				.append("</Pulse>")
				.append("<Ipd>")
				.append(KpRef.resultIPD == 1)
				.append("</Ipd>")
				.append("<MeasureDate>")
				.append(ProductRef.resultDate)
				.append(" ")
				.append(KpRef.resultTimeZone)
				.append("</MeasureDate>")
				.append("<DeviceType>")
				.append("Bmp")
				.append("</DeviceType>")
				.append("<DeviceId>")
				.append(1)
				.append("</DeviceId>")
				.append("</Body>")
				.append("</Request>");

		return xmlString.toString();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Starts the timer only if the activity is not already marked running; the first tick
		// comes after 800 ms.
		actPauseCount = 0;
		if (!ProductRef.isActRunning) {
			ProductRef.isActRunning = true;
			timerTaskStart();
			mTimer = new Timer(true);
			mTimer.schedule(mTimerTask, 800, 800);
		}

		isActPause = false;

		return mMessenger.getBinder();
	}

	/**
	 * Returning true makes the system call onRebind, not onBind, when a client binds again.
	 */
	public boolean onUnbind(Intent intent) {
		actPauseCount = 0;
		isActPause = true;

		return true;
	}

	public void onRebind(Intent intent) {
		actPauseCount = 0;
		if (!ProductRef.isActRunning) {
			ProductRef.isActRunning = true;
			timerTaskStart();
			mTimer = new Timer(true);
			// On rebind the first tick comes after 10 ms instead of 800 ms.
			mTimer.schedule(mTimerTask, 10, 800);
		}
		isActPause = false;

		super.onRebind(intent);
	}

	public int onStartCommand(Intent intent, int flags, int startId) {
		// Restart the service if it gets killed.
		return START_STICKY;
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	/**
	 * Polls the headset state every 500 ms on a pool thread and reports each change to the
	 * activity.
	 */
	private class HandSetTask extends AsyncTask<Void, Integer, Void> {
		int out_Count = 0;

		protected void onPreExecute() {
			super.onPreExecute();
			preStatus = false;
			curStatus = false;
			handSetDetect = true;
		}

		protected Void doInBackground(Void... params) {
			Thread.currentThread().setName("HandSetTask");
			while (handSetDetect) {

				if (amAudioManager.isWiredHeadsetOn()) {
					// A plugged headset counts only while the activity runs.
					curStatus = ProductRef.isActRunning ? true : false;

				} else {
					curStatus = false;
				}
				if (ProductRef.isActRunning) {
					try {
						// preStatus changes only when the message can be sent, so a change noticed
						// before registration is sent on a later poll.
						if (preStatus != curStatus) {
							if (mActivityMessenger != null) {
								preStatus = curStatus;
								mActivityMessenger.send(Message.obtain(null,
										MSG.DETECT.ordinal(), curStatus));
							}

							// A newly connected headset restarts the idle count.
							if (curStatus) {
								busBusy = 0;
							}

						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

				// Without a headset, the frame state is reset, the recording loop ends and any
				// command task is asked to stop.
				if (!curStatus) {

					rec_length = 0;
					ProductRef.m_keep_running = false;
					if (ProductRef.cmdTaskisAlive) {
						ProductRef.keepRunCmdTask = false;
					}
				}

				SystemClock.sleep(500);

			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Records the microphone, splits the samples into runs of one sign and decodes run lengths
	 * into frames of type, three digits and an end mark.
	 */
	private class AudioRecTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * isHigh is the sign of the current run; this preStatus shadows the service's field and
		 * holds the sign before the last accepted sign change.
		 */
		private boolean isHigh = false;
		private boolean preStatus = false;
		private int preCount = 0;

		public int max_presure_data;
		public int type;
		public int rec_data;

		/**
		 * Half-period lengths collected between marker periods.
		 */
		private ArrayList<Short> recBuf = new ArrayList<Short>();

		/**
		 * Frame fields by index; END reads slots 2, 3 and 4.
		 */
		int[] rec_tmp_buffer = new int[9];

		/**
		 * Runs on the thread that starts the task, here the timer thread, before doInBackground.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			RecAudioInit();
			ProductRef.m_keep_running = true;
			max_presure_data = 0;
		}

		protected Void doInBackground(Void... params) {
			m_in_rec.startRecording();

			// The activity gets AUDIO with 1 when recording really started, or 0 otherwise, and
			// then the loop is skipped.
			if (m_in_rec.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				if (ProductRef.isActRunning) {
					try {
						mActivityMessenger.send(Message.obtain(null,
								MSG.AUDIO.ordinal(), 1));
					} catch (RemoteException e1) {

						e1.printStackTrace();
					}
				}

				// Runs until m_keep_running is cleared by HandSetTask, a voice message or
				// onDestroy.
				while (ProductRef.m_keep_running) {

					m_in_rec.read(m_in_bytes, 0, m_in_bytes.length);

					readAudioData_new(m_in_bytes);
				}
			} else {
				ProductRef.m_keep_running = false;
				if (ProductRef.isActRunning) {

					try {
						mActivityMessenger.send(Message.obtain(null,
								MSG.AUDIO.ordinal(), 0));
					} catch (RemoteException e1) {

						e1.printStackTrace();
					}
				}
			}

			return null;
		}

		private void RecAudioInit() {
			m_in_buf_size = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
					RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);

			// Example: a minimum of 3584 bytes becomes 35200; a minimum of 20000 becomes 40000.
			if (m_in_buf_size < 17600) {
				m_in_buf_size = 35200;
			} else {
				m_in_buf_size *= 2;
			}

			m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC,
					RECORDER_SAMPLERATE, RECORDER_CHANNELS,
					RECORDER_AUDIO_ENCODING, m_in_buf_size);

			m_in_bytes = new short[m_in_buf_size / 2];

			// Normal mode with the speakerphone off.
			amAudioManager.setMode(AudioManager.MODE_NORMAL);
			amAudioManager.setSpeakerphoneOn(false);

		}

		/**
		 * Called at a run boundary, when preCount is the length of the run before and byteCount
		 * that of the run just ended, so their sum is one full period.
		 */
		private void decodeWave_new() {

			// A period of 38 to 41 samples acts as a marker that closes the collected group.
			if ((preCount + byteCount) > 37
					&& (preCount + byteCount < 42)) {

				if (recBuf.size() >= 4) {
					int n1 = 0, n2 = 0;
					short sum = 0;

					for (short n : recBuf) {
						sum += n;
					}

					n1 = (int) recBuf.get(2);
					n2 = (recBuf.get(3) + n1);

					// Rounds the group's total length over half of one stored period. Example:
					// twelve runs of 60 give sum 720 and n2 120, so data = 720 / 60 = 12.
					int data = (int) Math.rint(sum / (n2 / 2.0));

					// 5 starts a frame at the TYPE field; values above 5 are handed to
					// recTempData, and rec_length 0 is moved to 1 first.
					if (data > 5) {
						rec_length = (rec_length == 0) ? 1 : rec_length;
						recTempData(data);
					} else if (data == 5) {
						rec_length = 1;
					}
				}

				recBuf.clear();

			} else if (byteCount > 36) {
				// A sudden drop of more than 38 samples drops the group, and a run over 105
				// samples clears it after it was added.
				if ((preCount - byteCount) > 38) {
					recBuf.clear();
				}

				recBuf.add((short) byteCount);

				if (byteCount > 105) {
					recBuf.clear();
				}
			}
		}

		/**
		 * Zero samples are skipped and not counted; the loop can stop mid-buffer when
		 * m_keep_running clears.
		 */
		private synchronized void readAudioData_new(short[] bytes_pkg) {

			for (int i = 0; i < bytes_pkg.length && ProductRef.m_keep_running; i++) {
				if (bytes_pkg[i] != 0) {
					byteCount++;

					// A sign change ends a run only when the run has more than 5 samples; a
					// shorter run flips isHigh but its count carries on.
					if (bytes_pkg[i] > 0) {
						// High signal
						if (!isHigh && byteCount > 5) {
							if (preStatus) {
								decodeWave_new(); // Decoder
							}
							preCount = byteCount;
							byteCount = 1;

							preStatus = isHigh;
						}
						isHigh = true;

					} else if (bytes_pkg[i] < 0) {
						// Low signal
						if (isHigh && byteCount > 5) {
							if (!preStatus) {
								decodeWave_new(); // Decoder
							}
							preCount = byteCount;
							byteCount = 1;

							preStatus = isHigh;
						}
						isHigh = false;
					}
				}
			}
		}

		/**
		 * Subtracts 6, so a decoded 6 means 0. TYPE accepts 0 to 10, each digit field 0 to 9 and
		 * END only 0; any other value resets rec_length to 0.
		 */
		private void recTempData(int audio_data) {

			audio_data -= 6;
			FRAME frame = FRAME.values()[rec_length];

			switch (frame) {
			case TYPE:
				if (audio_data < 11) {
					rec_tmp_buffer[rec_length] = audio_data;
					type = audio_data;
					rec_length++;
				} else {

					rec_length = 0;
				}
				break;

			case DATA_100:
			case DATA_10:
			case DATA_1:
				if (audio_data < 10) {
					rec_tmp_buffer[rec_length] = audio_data % 10;
					rec_length++;
				} else {
					rec_length = 0;
				}
				break;

			case END:
				if (audio_data == 0) {
					// Example: digits 1, 2 and 0 give rec_data 120.
					rec_data = rec_tmp_buffer[2] * 100 + rec_tmp_buffer[3]
							* 10 + rec_tmp_buffer[4];

					if (type == 0) {
						max_presure_data = (rec_data > max_presure_data) ? rec_data
								: max_presure_data;

						// For type 0, keeps the frame's highest value; once a value is more than
						// 35 below it, the activity gets HEARTBEAT. Example: max 150 and rec_data
						// 110 give 145 < 150.
						if ((rec_data + 35 < max_presure_data)
								&& (ProductRef.isActRunning)) {
							try {
								mActivityMessenger.send(Message.obtain(null,
										MSG.ECODER.ordinal(),
										DTYPE.HEARTBEAT.ordinal(), 1));
							} catch (RemoteException e1) {
								e1.printStackTrace();
							}
						}

						// Each type-0 frame also restarts the idle count.
						busBusy = 0;
					}
					if (ProductRef.isActRunning) {
						try {
							if (mActivityMessenger != null)
								mActivityMessenger.send(Message.obtain(null,
										MSG.ECODER.ordinal(), type, rec_data));

						} catch (RemoteException e1) {
							e1.printStackTrace();
						}

					}
					rec_length = 0;
				}
				break;
			default:
				break;

			}

		}

		/**
		 * Runs on the main thread after the loop ends; clearing m_in_rec makes the next tick treat
		 * recording as stopped.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			m_in_rec.stop();
			m_in_rec.release();
			m_in_rec = null;

			m_in_bytes = null;

		}
	}

	// =======================================================================
	// SMS
	// =======================================================================
	private void sendSMS(String phoneNumber, String message) {
		// Each call registers two new receivers for the sent and delivered broadcasts; their
		// results change nothing.
		String SENT = "SMS_SENT";
		String DELIVERED = "SMS_DELIVERED";

		PendingIntent sentPI = PendingIntent.getBroadcast(this, 0, new Intent(
				SENT), 0);

		PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
				new Intent(DELIVERED), 0);

		BroadcastReceiver smsSendReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:

					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:

					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:

					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:

					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:

					break;
				}
			}
		};

		BroadcastReceiver smsDeliverReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				switch (getResultCode()) {
				case Activity.RESULT_OK:

					break;
				case Activity.RESULT_CANCELED:

					break;
				}
			}
		};

		registerReceiver(smsSendReceiver, new IntentFilter(SENT));
		registerReceiver(smsDeliverReceiver, new IntentFilter(DELIVERED));

		SmsManager sms = SmsManager.getDefault();
		sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
	}

	/**
	 * English uses resource ids in playlist with a unit clip appended; other languages write paths
	 * into str_playlist with encoder codes 9, then 11 or 10.
	 */
	private void kgResultVoice(LANGUAGE language) {
		System.out.println("Kg kgResultVoice");
		int position = 0;

		for (int i = 0; i < playlist.length; i++) {
			playlist[i] = 0;
			str_playlist[i] = null;
		}

		switch (language) {
		case ENIGISH:
			LangCountry contry = countryLanguage[language.ordinal()];
			if (ProductRef.KGUNIT) {
				// The unit flag picks integer or decimal tenths. Example: 1234 gives 123 here and
				// 123.4 in the other branch.
				position = contry.encoder(10, resultShow[0] / 10, 0,
						playlist);

				if (language == LANGUAGE.ENIGISH)
					playlist[position++] = R.raw.english_mili_gram;
			} else {
				position = contry.encoder(10, (float) (resultShow[0] / 10.0), 0,
						playlist);

				if (language == LANGUAGE.ENIGISH)
					playlist[position++] = R.raw.english_mili_mole;
			}

			break;

		default: {
			if (ProductRef.hospitalMode) {
				SharedPrefsUtil.getValue(getApplicationContext(),
						"hospital_language", 0);
			} else {
				SharedPrefsUtil.getValue(getApplicationContext(),
						"language" + ProductRef.userId, 0);
			}

			ProductRef.select_other_language = language.ordinal();
			// The stored download_language value, default 0, picks the encoder used for every
			// language other than English.
			int beSelect = SharedPrefsUtil.getValue(getApplicationContext(),
					"download_language" + language.ordinal(), 0);
			System.out.println("beSelect " + beSelect);

			contry = otherCountryLanguage[beSelect];

			if (ProductRef.KGUNIT) {
				position = contry.encoder(9, resultShow[0] / 10, 0,
						str_playlist);
				contry.encoder(11, 0, position, str_playlist);
			} else {
				position = contry.encoder(9,
						(float) (resultShow[0] / 10.0), 0, str_playlist);
				contry.encoder(10, 0, position, str_playlist);
			}
			break;

		}
		}
	}

	/**
	 * Speaks three values with codes headOffset + 1, + 2 and + 3; each encoder call returns the
	 * next free slot, which the following call writes from.
	 */
	private void kpResultVoice(LANGUAGE language, int headOffset) {
		int position = 0;
		for (int i = 0; i < playlist.length; i++) {
			playlist[i] = 0;
			str_playlist[i] = null;
		}

		switch (language) {

		case ENIGISH:
			LangCountry contry = countryLanguage[language.ordinal()];
			if (ProductRef.is_mmHg) {
				position = contry.encoder(headOffset + 1, resultShow[0], 0,
						playlist);
				position = contry.encoder(headOffset + 2, resultShow[1],
						position, playlist);
			}
			else {
				// Without is_mmHg the first two values are divided by 7.5. Example: 120 gives
				// 16.0.
				position = contry.encoder(headOffset + 1,
						(float) (resultShow[0] / 7.5), 0, playlist);

				position = contry.encoder(headOffset + 2,
						(float) (resultShow[1] / 7.5), position, playlist);
			}
			position = contry.encoder(headOffset + 3, resultShow[2], position,
					playlist);

			switch (language) {
			case ENIGISH:
				playlist[position] = R.raw.english_per_minute;
				break;
			}
			break;
		default:
			if (ProductRef.hospitalMode) {
				SharedPrefsUtil.getValue(getApplicationContext(),
						"hospital_language", 0);
			} else {
				SharedPrefsUtil.getValue(getApplicationContext(),
						"language" + ProductRef.userId, 0);
			}

			ProductRef.select_other_language = language.ordinal();
			int beSelect = SharedPrefsUtil.getValue(getApplicationContext(),
					"download_language" + language.ordinal(), 0);

			// Stored values outside 0 to 12 fall back to entry 0.
			if (beSelect > otherCountryLanguage.length - 1 || beSelect < 0) {
				beSelect = 0;
			}

			contry = otherCountryLanguage[beSelect];

			if (ProductRef.is_mmHg) {
				position = contry.encoder(headOffset + 1, resultShow[0], 0,
						str_playlist);
				position = contry.encoder(headOffset + 2, resultShow[1],
						position, str_playlist);

			} else {

				position = contry.encoder(headOffset + 1,
						(float) (resultShow[0] / 7.5), 0, str_playlist);

				position = contry.encoder(headOffset + 2,
						(float) (resultShow[1] / 7.5), position, str_playlist);
			}
			position = contry.encoder(headOffset + 3, resultShow[2], position,
					str_playlist);

			// Adds a closing clip by entry: none for 1 and 11, code 12 for entry 12 only when
			// headOffset is 3, and code 7 for the rest.
			switch (beSelect) {
			case 1:
				break;
			case 12:
				if (headOffset == 3)
					contry.encoder(12, 0, position, str_playlist);
				break;
			case 11:
				break;
			default:
				contry.encoder(7, 0, position, str_playlist);
			}
		}

	}

	/**
	 * Hands the whole result array to the language's array encoder, which fills the playlist
	 * itself.
	 */
	private void kiResultVoice(LANGUAGE language) {
		for (int i = 0; i < playlist.length; i++) {
			playlist[i] = 0;
			str_playlist[i] = null;
		}

		switch (language) {

		case ENIGISH:
			LangCountry contry = countryLanguage[language.ordinal()];
			contry.encoder(resultShow, playlist);
			break;
		default:
			if (ProductRef.hospitalMode) {
				SharedPrefsUtil.getValue(getApplicationContext(),
						"hospital_language", 0);
			}
			else {
				SharedPrefsUtil.getValue(getApplicationContext(),
						"language" + ProductRef.userId, 0);
			}

			ProductRef.select_other_language = language.ordinal();
			int beSelect = SharedPrefsUtil.getValue(getApplicationContext(),
					"download_language" + language.ordinal(), 0);
			System.out.println("beSelect " + beSelect);

			contry = otherCountryLanguage[beSelect];

			contry.encoder(resultShow, str_playlist);
			break;
		}
	}
}
