/*
 * Plays a decoded command as 16-bit stereo PCM at 44100 Hz on the music stream, repeating while a
 * wired headset stays plugged in. onPreExecute raises the shared ProductRef flags, starts the
 * AudioTrack and forces music volume to 14. doInBackground decodes into Command.m_out_bytes and
 * writes it once per pass. onPostExecute releases the track and clears the flags. Clearing
 * keepRunCmdTask ends playback early.
 */
package evvavik.pub;

import android.content.Context;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import evvavik.COMMAND;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.Command;

public class HandSetTask extends AsyncTask<Integer, Integer, Integer> {

	private AudioTrack m_out_trk = null;
	private int m_out_buf_size;

	private static final int RECORDER_SAMPLERATE = 44100;
	Context context;
	Resources res;
	AudioManager amAudioManager;

	public HandSetTask(Context con, Resources resources,
			AudioManager AudioManager) {
		context = con;
		amAudioManager = AudioManager;
		res = resources;
	}

	@Override
	protected void onPreExecute() {

		ProductRef.cmdTaskisAlive = true;
		ProductRef.keepRunCmdTask = true;

		m_out_buf_size = AudioTrack.getMinBufferSize(RECORDER_SAMPLERATE,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);

		m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC,
				RECORDER_SAMPLERATE, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, m_out_buf_size,
				AudioTrack.MODE_STREAM);

		m_out_trk.setStereoVolume(1.0f, 1.0f);

		Command.setOutBuf(m_out_buf_size);

		amAudioManager.setMode(AudioManager.MODE_NORMAL);
		amAudioManager.setSpeakerphoneOn(false);

		// The old volume is saved only when it differs from 14. At 7, it stores 7 and raises the
		// volume to 14. At 14, MediaVolume is left unchanged.
		if (amAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 14) {
			ProductRef.MediaVolume = amAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 14,
					AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}

		m_out_trk.play();
	}

	/**
	 * params holds the COMMAND ordinal, an optional repeat count (null means 1) and an optional
	 * setting (null means 0). All three slots must exist.
	 */
	@Override
	protected Integer doInBackground(Integer... params) {

		ProductRef.preCmd = params[0];
		COMMAND command = COMMAND.values()[params[0]];

		int repeat = 1;
		if (params[1] != null) {
			repeat = params[1];
		}

		int setting = 0;
		if (params[2] != null) {
			setting = params[2];
		}

		Command.decode(res, command, setting);

		int play_loop = 0;
		long startTime;

		if (ProductRef.keepRunCmdTask) {
			while (true) {
				startTime = System.currentTimeMillis();
				m_out_trk.write(Command.m_out_bytes, 0,
						Command.m_out_bytes.length);
				// wait for the command to play, stopping if the headset is unplugged
				while (System.currentTimeMillis() < startTime
						+ Command.getSleep() && ProductRef.keepRunCmdTask) {
					// On unplug, the track is stopped and released here and the flag is cleared.
					// That ends this wait and breaks the outer loop.
					if (!amAudioManager.isWiredHeadsetOn()) {
						try {
							m_out_trk.stop();
							m_out_trk.release();
						} catch (Exception e) {

						}
						ProductRef.keepRunCmdTask = false;
					}
				}
				// The count is checked only after a write, so a repeat of 0 or less still plays
				// once.
				play_loop++;
				if (repeat <= play_loop) {
					break;
				}
				if (!ProductRef.keepRunCmdTask) {
					break;
				}
				if (!amAudioManager.isWiredHeadsetOn()) {
					break;
				}
			}
		}
		// Returns the requested count, not the number of passes actually played.
		return repeat;

	}

	protected void onPostExecute(Integer result) {
		// The unplug path may already have released the track, so failures here are ignored.
		try {
			m_out_trk.stop();
			m_out_trk.release();
		} catch (Exception e) {

		}
		m_out_trk = null;
		Command.m_out_bytes = null;
		ProductRef.keepRunCmdTask = false;
		ProductRef.cmdTaskisAlive = false;

	}

}
