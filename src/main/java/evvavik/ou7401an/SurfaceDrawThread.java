/*
 * Repeatedly locks the holder's canvas, has the owning activity draw onto it while holding the
 * holder's lock, posts the frame, then sleeps sleepSpan milliseconds. The loop runs while flag
 * stays true, and free() clears flag so the loop stops after its current pass.
 */
package evvavik.ou7401an;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import evvavik.com.mainpage.ProductRef;

public class SurfaceDrawThread extends Thread {

  SurfaceDrawActivity fatherList;
  volatile boolean flag, flagList;
  SurfaceHolder surfaceHolder;
  int sleepSpan = 1000;

  public SurfaceDrawThread(SurfaceDrawActivity context,
      SurfaceHolder surfaceHolder) {
    this.fatherList = context;
    this.surfaceHolder = surfaceHolder;
    this.flag = true;
    this.flagList = true;
  }

  public void setProcessTime(int timeData) {
    this.sleepSpan = timeData;
  }

  @Override
  public void run() {
    Canvas c = null;
    while (flag) {
      if (ProductRef.isActRunning) {
        try {
          c = surfaceHolder.lockCanvas(null);
          synchronized (surfaceHolder) {
            fatherList.doDraw(c);
          }
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          // lockCanvas can return null, so the canvas is posted only when one was obtained;
          // because this is in finally, it is posted even when doDraw throws.
          if (c != null) {
            surfaceHolder.unlockCanvasAndPost(c);
          }

        }
        SystemClock.sleep(sleepSpan);
      }
    }
  }

  public void free() {
    this.flag = false;
  }
}
