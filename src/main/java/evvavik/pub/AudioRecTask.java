/*
 * Listens on the microphone and decodes a pulse-width audio signal into framed numeric readings,
 * which it reports to an activity through a Messenger. onPreExecute builds a fresh AudioRecord and
 * sample buffer, replacing those passed to the constructor. doInBackground starts recording, sends
 * MSG.AUDIO with 1 on success or 0 on failure, then reads buffers until ProductRef.m_keep_running
 * is cleared. readAudioData_new measures runs of same-sign samples, decodeWave_new turns groups of
 * run lengths into symbols, and recTempData assembles those symbols into a type plus a three-digit
 * value; onPostExecute stops and releases the recorder.
 */
package evvavik.pub;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;

import evvavik.DTYPE;
import evvavik.FRAME;
import evvavik.MSG;
import evvavik.com.mainpage.ProductRef;

public class AudioRecTask extends AsyncTask<Void, Integer, Void> {
  private int m_in_buf_size;
  private static final int RECORDER_SAMPLERATE = 44100;
  private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
  private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

  private int byteCount = 0;
  private int rec_length = 0;
  private boolean isHigh = false;
  private boolean preStatus = false;
  private int preCount = 0;
  private ArrayList<Short> recBuf = new ArrayList<Short>();
  /**
   * rec_length serves both as the FRAME position and as the index into this array; the END case
   * reads its digits from slots 2, 3 and 4.
   */
  int[] rec_tmp_buffer = new int[9];
  public int rec_data, type;
  public int max_presure_data;

  Messenger mActivityMessenger;
  AudioManager amAudioManager;
  Context context;
  AudioRecord m_in_rec;
  short[] m_in_bytes;

  public AudioRecTask(Messenger mActivityMessenger,
      AudioManager amAudioManager, AudioRecord m_in_rec, short[] m_in_bytes) {
    super();
    this.mActivityMessenger = mActivityMessenger;
    this.amAudioManager = amAudioManager;
    this.m_in_rec = m_in_rec;
    this.m_in_bytes = m_in_bytes;
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    RecAudioInit();
    ProductRef.m_keep_running = true;
    max_presure_data = 0;
  }

  @Override
  protected Void doInBackground(Void... params) {
      m_in_rec.startRecording();
      if (m_in_rec.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
        ProductRef.m_keep_running = false;
        if(ProductRef.isActRunning)
          try {
            mActivityMessenger.send(Message.obtain(null, MSG.AUDIO.ordinal(), 0));
          } catch (RemoteException e) {
            e.printStackTrace();
          }
      } else {
        if(ProductRef.isActRunning)
          try {
            mActivityMessenger.send(Message.obtain(null, MSG.AUDIO.ordinal(), 1));
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        while (ProductRef.m_keep_running) {
          m_in_rec.read(m_in_bytes, 0, m_in_bytes.length);
          readAudioData_new(m_in_bytes);
        }
      }
    return null;
  }
  
  private void RecAudioInit() {
    m_in_buf_size = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,
        RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);

    // The size is in bytes: a minimum below 17600 becomes 35200, and anything larger is doubled
    // (20000 becomes 40000); the short buffer gets half as many entries because each 16-bit sample
    // takes two bytes.
    if (m_in_buf_size < 17600) {
      m_in_buf_size = 35200;
    } else {
      m_in_buf_size = m_in_buf_size * 2;
    }
    m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC,
        RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING,
        m_in_buf_size);
    m_in_bytes = new short[m_in_buf_size / 2];
    amAudioManager.setMode(AudioManager.MODE_NORMAL);
    amAudioManager.setSpeakerphoneOn(false);
  }
  
  private void decodeWave_new() {
    // preCount + byteCount is the length of the last full cycle, the previous half-run plus the
    // one just ended; a cycle of 38 to 41 samples closes a symbol and decodes the run lengths
    // collected since the last close.
    if ((preCount + byteCount) > 37 && (preCount + byteCount) < 42) {
      short sum = 0;
      int ans = 0;
      if (recBuf.size() >= 4) {
        for (Short n : recBuf) {
          sum += n;
        }
        // The symbol is the sum of all collected runs divided by the mean of the third and fourth,
        // rounded: eight runs of 40 give 320 / 40 = 8, so recTempData receives 8. A result of 5
        // restarts frame assembly at position 1, and values of 4 or less are dropped.
        int suma = recBuf.get(2);
        suma += recBuf.get(3);
        double per = (double) suma / 2.0;
        double ansf = (double) sum / per;
        ans = (int) Math.rint(ansf);
        if (ans > 5) {
          if (rec_length == 0)
            rec_length = 1;
          recTempData(ans);
        } else if (ans == 5) {
          rec_length = 1;
        }
      }
      recBuf.clear();
    } else if (byteCount > 36) {
      if ((preCount - byteCount) > 38)
        recBuf.clear();
      recBuf.add((short) byteCount);
      if (byteCount > 105)
        recBuf.clear();
    }
  }
  /**
   * Counts consecutive nonzero samples, skipping zeros without ending a run, and keeps its state
   * across calls so a run can span buffer reads. A sign flip ends a run only after more than 5
   * samples; shorter flips only toggle isHigh. decodeWave_new runs only when the ended run's
   * polarity differs from the previously ended run's, as recorded in preStatus.
   */
  private synchronized void readAudioData_new(short bytes_pkg[]) {
    for (int i = 0; i < bytes_pkg.length; i++) {
      if(!ProductRef.m_keep_running)
        break;
      if (bytes_pkg[i] != 0) {
        byteCount++;
        if (bytes_pkg[i] > 0) {
          if (!isHigh && byteCount > 5) {
            if (preStatus)
              decodeWave_new();
            preCount = byteCount;
            byteCount = 1;
            preStatus = isHigh;
          }
          isHigh = true;
        } else if (bytes_pkg[i] < 0) {
          if (isHigh && byteCount > 5) {
            if (!preStatus)
              decodeWave_new();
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
   * Symbol values are offset by 6, so 6 means 0. The type must be below 11, each digit below 10,
   * and the end symbol exactly 0; an out-of-range value resets rec_length to 0 and drops the
   * partial frame. If slots 2 to 4 hold 1, 2 and 5, rec_data is 125.
   */
  private void recTempData(int audio_data) {
    int int_data = audio_data - 6;

    switch (FRAME.values()[rec_length]) {
    case TYPE:
      if (int_data < 11) {
        rec_tmp_buffer[rec_length] = int_data;
        type = int_data;
        rec_length++;
      } else {
        rec_length = 0;
      }
      break;
    case DATA_100:
    case DATA_10:
    case DATA_1:
      if (int_data < 10) {
        rec_tmp_buffer[rec_length] = int_data % 10;
        rec_length++;
      } else
        rec_length = 0;

      break;
    case END:
      if (int_data == 0) {
        rec_length = 0;
        rec_data = (rec_tmp_buffer[2] * 100 + rec_tmp_buffer[3] * 10 + rec_tmp_buffer[4]);
        if (type == 0) {
          max_presure_data = rec_data > max_presure_data ? rec_data
              : max_presure_data;
          // For type 0, the peak reading is tracked; each later reading more than 35 below the
          // peak (120 against a peak of 160) also sends a HEARTBEAT message before the normal
          // report.
          if ((rec_data + 35) < max_presure_data)
            if(ProductRef.isActRunning)
              try {
                mActivityMessenger.send(Message.obtain(null,
                    MSG.ECODER.ordinal(), DTYPE.HEARTBEAT.ordinal(), 1));
              } catch (RemoteException e) {
                e.printStackTrace();
              }
        }
        if(ProductRef.isActRunning){
          try {
            if (mActivityMessenger != null)
              mActivityMessenger.send(Message.obtain(null,
                  MSG.ECODER.ordinal(), type, rec_data));
          } catch (RemoteException e) {
            e.printStackTrace();
          }
        }
      }
      break;
    }
  }
  
  /**
   * Runs on the UI thread once the read loop ends and releases the recorder that was created in
   * onPreExecute.
   */
  @Override
  protected void onPostExecute(Void result) {
    super.onPostExecute(result);
    m_in_rec.stop();
    m_in_rec.release();
    m_in_rec = null;
    m_in_bytes = null;
  }
}
