/*
 * Plays a command tone on the music stream through a streaming AudioTrack. onPreExecute builds and
 * starts the track at the platform's minimum buffer size, hands that size to Command, and forces
 * music volume to 14 after saving the previous level in ProductRef.MediaVolume. doInBackground
 * decodes the requested command into Command.m_out_bytes and writes it repeatedly; onPostExecute
 * stops and releases the track and clears the shared flags. ProductRef.keepRunCmdTask is the
 * shared stop signal, so clearing it elsewhere ends playback early.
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

public class AudioCmdTask extends AsyncTask<Integer, Integer, Integer> {
  private int m_out_buf_size;
  private AudioTrack m_out_trk = null;
  private static final int RECORDER_SAMPLERATE = 44100;
  Resources res;
  AudioManager amAudioManager;
  Context context;
  
  public AudioCmdTask(Context context, Resources curRes, AudioManager audioManager){
    super();
    this.context = context;
    this.amAudioManager = audioManager;
    this.res = curRes;
  }
  
  @Override
  protected void onPreExecute() {
    ProductRef.cmdTaskisAlive = true;
    ProductRef.keepRunCmdTask = true;
    m_out_buf_size = AudioTrack.getMinBufferSize(RECORDER_SAMPLERATE,
        AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT);
    m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC, RECORDER_SAMPLERATE,
        AudioFormat.CHANNEL_CONFIGURATION_STEREO, AudioFormat.ENCODING_PCM_16BIT,
        m_out_buf_size, AudioTrack.MODE_STREAM);
    m_out_trk.setStereoVolume(1.0f, 1.0f);
    Command.setOutBuf(m_out_buf_size);

    amAudioManager.setMode(AudioManager.MODE_NORMAL);
    amAudioManager.setSpeakerphoneOn(false);
    // The saved level is overwritten only when the current volume is not already 14, so a run that
    // starts at 14 keeps the previously saved value.
    if (amAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 14) {
      ProductRef.MediaVolume = amAudioManager
          .getStreamVolume(AudioManager.STREAM_MUSIC);
      amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 14, 8);
    }
    m_out_trk.play();
  }
  
  @Override
  protected Integer doInBackground(Integer... params) {
    // params must hold three entries, or indexing throws: the command ordinal, a play count where
    // null means 1, and a volume option where null means 0.
    ProductRef.preCmd = params[0];
    COMMAND cmd = COMMAND.values()[params[0]];
    int num_of_play = params[1]==null?1:params[1];
    int vol_op = params[2]==null?0:params[2];
    Command.decode(res,cmd,vol_op);
    int play_loop = 0;
    while(ProductRef.keepRunCmdTask){
      long startTime = System.currentTimeMillis();
      m_out_trk.write(Command.m_out_bytes, 0, Command.m_out_bytes.length);
      // Busy-waits until Command.getSleep() milliseconds after the write began; if the wired
      // headset is unplugged during the wait, the track is stopped and released and the run flag
      // is cleared.
      while (System.currentTimeMillis() < (startTime + Command.getSleep()))
      {
        if(!ProductRef.keepRunCmdTask)
          break;
        if(!amAudioManager.isWiredHeadsetOn()){
          try {
            m_out_trk.stop();
            m_out_trk.release();
          } catch (Exception e) {}
          ProductRef.keepRunCmdTask = false;
        }
      }
      play_loop++;
      // With num_of_play 3, play_loop becomes 1, 2 and then 3, and the loop breaks after the third
      // write; a count of 0 or less still writes once.
      if(num_of_play <= play_loop)
        break;
      if(!ProductRef.keepRunCmdTask)
        break;
      if(!amAudioManager.isWiredHeadsetOn())
        break;
    }
    return num_of_play;
  }
  
  @Override
  protected void onPostExecute(Integer result) {
    try {
      m_out_trk.stop();
      m_out_trk.release();
    } catch (Exception e) {}
    m_out_trk = null;
    Command.m_out_bytes = null;
    ProductRef.keepRunCmdTask = false;
    ProductRef.cmdTaskisAlive = false;
  }

}
