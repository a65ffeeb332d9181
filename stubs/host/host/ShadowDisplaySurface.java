// Stand-in for the phone's display surface: Robolectric's SurfaceView holder gives no Canvas and
// never reports the surface, so this one draws into a Bitmap and reports it at the screen's size.
package host;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {
	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** The surface comes up at the view's size, as the window shows it. */
	public static void show(SurfaceView view, int width, int height) {
		Holder h = ((ShadowDisplaySurface) Shadow.extract(view)).holder;
		h.create(width, height);
	}

	/** The last frame the app posted, or null. */
	public static Bitmap frame(SurfaceView view) {
		Holder h = ((ShadowDisplaySurface) Shadow.extract(view)).holder;
		synchronized (h) {
			return h.posted == null ? null : h.posted.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	static class Holder implements SurfaceHolder {
		private final List<Callback> callbacks = new ArrayList<Callback>();
		// One drawing buffer, one posted buffer and one Canvas, reused frame after frame as a
		// surface does: the draw thread posts many frames, and new bitmaps for each filled memory.
		private Bitmap drawing, posted;
		private Canvas canvas;
		private int[] pixels;
		private int format = PixelFormat.OPAQUE;

		synchronized void create(int width, int height) {
			drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(drawing);
			pixels = new int[width * height];
			for (Callback c : new ArrayList<Callback>(callbacks))
				c.surfaceCreated(this);
			for (Callback c : new ArrayList<Callback>(callbacks))
				c.surfaceChanged(this, format, width, height);
		}

		public synchronized void addCallback(Callback callback) {
			callbacks.add(callback);
		}

		public synchronized void removeCallback(Callback callback) {
			callbacks.remove(callback);
		}

		public boolean isCreating() {
			return false;
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
			this.format = format;
		}

		public void setKeepScreenOn(boolean screenOn) {
		}

		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		public synchronized Canvas lockCanvas(Rect dirty) {
			if (drawing != null)
				canvas.setBitmap(drawing); // a fresh matrix and clip, as each lock gives
			return drawing == null ? null : canvas;
		}

		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			int w = drawing.getWidth(), h = drawing.getHeight();
			if (posted == null)
				posted = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			drawing.getPixels(pixels, 0, w, 0, 0, w, h);
			posted.setPixels(pixels, 0, w, 0, 0, w, h);
		}

		public synchronized Rect getSurfaceFrame() {
			return drawing == null ? new Rect() : new Rect(0, 0, drawing.getWidth(), drawing.getHeight());
		}

		public Surface getSurface() {
			return null;
		}
	}
}
