package evvavik.ou7401an;

import android.os.HandlerThread;

/**
 * A named thread whose Looper is running as soon as it is built, so getLooper() can be handed to
 * a Handler at once. quit() ends the loop.
 */
public class WorkerThread extends HandlerThread {

	public WorkerThread(String name) {
		super(name);
		start();
	}
}
