package evvavik.pub;

import android.os.AsyncTask;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

import evvavik.MSG;
import evvavik.com.mainpage.ProductRef;

/**
 * Posts a result XML to a user-set server: execute(url, serverName, xml). The reply goes to the
 * activity as MSG.NETWORK, read by SurfaceDrawActivity.internetFunction: arg1 2 with the HTTP
 * status in arg2 and the response entity in obj, or arg1 3 with the server name in obj when the
 * post fails.
 */
public class ServerTask extends AsyncTask<String, Void, Void> {

	Messenger messenger;

	public ServerTask(Messenger messenger) {
		this.messenger = messenger;
	}

	@Override
	protected Void doInBackground(String... params) {
		Message msg;
		try {
			HttpPost httppost = new HttpPost(params[0]);
			httppost.addHeader("Content-Type", "text/xml; charset=UTF-8");
			httppost.setEntity(new StringEntity(params[2], HTTP.UTF_8));
			HttpResponse response = new DefaultHttpClient().execute(httppost);
			msg = Message.obtain(null, MSG.NETWORK.ordinal(), 2, response.getStatusLine().getStatusCode(), response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
			msg = Message.obtain(null, MSG.NETWORK.ordinal(), 3, 0, params[1]);
		}
		// As in MyService, the activity is told only while it is running.
		if (ProductRef.isActRunning) {
			try {
				messenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
