// Stand-in for the phone's service host: Robolectric only records startService and bindService;
// this one creates the app's service, binds it and connects the caller, as a phone does.
package host;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Creates each service once per class name, runs its start and bind callbacks on the calling
 * thread and posts onServiceConnected to the main looper.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowServiceHost extends ShadowContextImpl {
	private static final Map<String, Service> running = new HashMap<String, Service>();
	private static final Map<String, IBinder> binders = new HashMap<String, IBinder>();
	private static final Map<ServiceConnection, String> connections = new HashMap<ServiceConnection, String>();

	private static Service service(Intent intent) {
		String name = intent.getComponent().getClassName();
		Service s = running.get(name);
		if (s == null) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Service> c = (Class<? extends Service>) Class.forName(name);
				s = Robolectric.buildService(c, intent).create().get();
			} catch (ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
			running.put(name, s);
		}
		return s;
	}

	@Implementation
	@Override
	protected ComponentName startService(Intent intent) {
		super.startService(intent);
		// The start id is always 1 and the flags 0, unlike on Android, which counts the start id
		// up with each start.
		service(intent).onStartCommand(intent, 0, 1);
		return intent.getComponent();
	}

	@Implementation
	@Override
	protected boolean stopService(Intent intent) {
		// Destroys the service even while clients are still bound, unlike on Android.
		super.stopService(intent);
		Service s = running.remove(intent.getComponent().getClassName());
		binders.remove(intent.getComponent().getClassName());
		if (s != null)
			s.onDestroy();
		return s != null;
	}

	@Implementation
	@Override
	protected boolean bindService(final Intent intent, final ServiceConnection connection, int flags) {
		final String name = intent.getComponent().getClassName();
		Service s = service(intent);
		IBinder b = binders.get(name);
		if (b == null) {
			b = s.onBind(intent);
			binders.put(name, b);
		} else {
			s.onRebind(intent);
		}
		connections.put(connection, name);
		final IBinder binder = b;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connection.onServiceConnected(intent.getComponent(), binder);
			}
		});
		return true;
	}

	@Implementation
	@Override
	protected void unbindService(ServiceConnection connection) {
		String name = connections.remove(connection);
		Service s = name == null ? null : running.get(name);
		if (s != null)
			s.onUnbind(new Intent().setClassName(s, name));
	}

	/** Ends every running service, as the system does when the app's process goes. */
	@Resetter
	public static void reset() {
		for (Service s : running.values())
			s.onDestroy();
		running.clear();
		binders.clear();
		connections.clear();
	}
}
