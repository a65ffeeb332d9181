/*
 * Plays a list of sounds in the background after a start delay, picking the list from the user's
 * stored language setting. The ENIGISH setting plays raw resource ids from playlist; any other
 * setting plays URI strings from str_playlist. Each sound finishes before the next starts, and the
 * shared ProductRef flags isActRunning and VoiceTaskStop can abort playback.
 */
package evvavik.pub;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;

import evvavik.LANGUAGE;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.SharedPrefsUtil;

public class VoiceTask extends AsyncTask<Integer, Integer, Void> {
	Context context;
	int playlist[];
	String str_playlist[];
	Uri path;
	Ringtone ringtone;

	public VoiceTask(Context context, int playlist[], String str_playlist[]) {
		this.context = context;
		this.playlist = playlist;
		this.str_playlist = str_playlist;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		ProductRef.m_keep_running = false;
		// Cleared before the background work starts, because a true left over from an earlier
		// run's onPostExecute would end playback as soon as the first sound began.
		ProductRef.VoiceTaskStop = false;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		// params[0] is the start delay in milliseconds. It also decides below whether an aborted
		// sound is stopped.
		SystemClock.sleep(params[0]);
		int position = SharedPrefsUtil.getValue(context,
				"language" + ProductRef.userId, 0);
		switch (LANGUAGE.values()[position]) {
		case ENIGISH:
			System.out.println("ENIGISH");
			// A zero id ends the list early, so unused trailing slots can stay 0.
			for (int i = 0; i < playlist.length; i++) {
				if (playlist[i] != 0) {
					
					path = Uri.parse("android.resource://"
							+ context.getPackageName() + "/" + playlist[i]);
					
					ringtone = RingtoneManager.getRingtone(context, path);
					
					ringtone.play();

					// Wait for playback; abort when the activity is gone or a stop is requested
					while (ringtone.isPlaying()) {
						if (!ProductRef.isActRunning || ProductRef.VoiceTaskStop) {
							// Only delays above 10 ms stop the current sound on abort.
							// execute(500) stops it, while execute(0) returns and leaves it
							// playing.
							if (params[0] > 10) {
								ringtone.stop();
							}
							return null;
						}
					}
				} else
					break;
			}
			break;

		default:
			System.out.println("other");
			for (int i = 0; i < str_playlist.length; i++) {
				// A null entry ends the list, just as a zero id does in the branch above.
				if (str_playlist[i] != null) {
					path = Uri.parse(str_playlist[i]);
					System.out.println(path + "");
					ringtone = RingtoneManager.getRingtone(context, path);
					ringtone.play();
					while (ringtone.isPlaying()) {
						if (!ProductRef.isActRunning || ProductRef.VoiceTaskStop) {
							if (params[0] > 10) {
								ringtone.stop();
							}
							return null;
						}
					}
				} else
					break;
			}
			break;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		// This also runs after the early aborts, since those return normally, so VoiceTaskStop is
		// true after every run.
		ProductRef.VoiceTaskStop = true;
		ProductRef.voiceMode = true;
	}
}
