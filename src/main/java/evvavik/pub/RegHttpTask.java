/*
 * Sends one XML request to the server named by the SERVER_URI string resource, then acts on the
 * reply on the UI thread. doInBackground passes the first parameter to postData. postData chooses
 * the path and HTTP method from the HTTP_CMD given to the constructor, keeps the response in a
 * field, reads its body as a string and publishes it. onProgressUpdate then branches on the kept
 * response's status code and on CMD. It writes results into shared preferences and static
 * ProductRef fields, and opens dialogs on ProductRef.cur_activity.
 */
package evvavik.pub;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import evvavik.HTTP_CMD;
import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class RegHttpTask extends AsyncTask<String, String, Double> {
	/**
	 * Written on the background thread by postData and read in onProgressUpdate for the status
	 * code; postData resets it to null first so a run never reuses an earlier reply.
	 */
	HttpResponse response = null;
	
	Context context;
	/**
	 * Selects both the request postData builds and the branch onProgressUpdate takes when the
	 * reply arrives.
	 */
	HTTP_CMD CMD;

	public RegHttpTask(Context context, HTTP_CMD CMD) {
		this.context = context;
		this.CMD = CMD;
	}

	@Override
	protected Double doInBackground(String... params) {
		// The result is always null; all reply handling goes through publishProgress, which is why
		// onPostExecute is empty.
		postData(params);
		return null;
	}

	protected void onPostExecute(Double result) {
	}

	protected void onProgressUpdate(String... progress) {
		String xmlStr = progress[0];
		
		// A null body comes from a protocol or I/O failure, from a response without an entity, or
		// from an unreadable body. The error dialog opens only while had_show_server_errmsg is
		// still false.
		if (progress[0] == null) {
			if (ProductRef.had_show_server_errmsg == false) {
				ProductRef.had_show_server_errmsg = true;
				Dialog.info((EvvaVikActivity) ProductRef.cur_activity, POP.CHECK_EVVAVIK.ordinal());
			}			
		} else {
			// A status other than 200, 404 or 409 leads to no action.
			switch (response.getStatusLine().getStatusCode()) {
			case HttpStatus.SC_OK://200
				switch (CMD) {
				case QUERY:
					String[] nodesName = { 
						SharedPrefsUtil.REG_FIRST_NAME,
						SharedPrefsUtil.REG_LAST_NAME,
						SharedPrefsUtil.REG_GANDER_BOOL,
						SharedPrefsUtil.REG_COUNTRY
						};

					System.out.println("POST SC_OK----------------------------");
					ParseXMLString.getNodeData(context, xmlStr, nodesName);

					ProductRef.getRegAcount = true;
					break;
				case REGISTER://注册
					ParseXMLString.messageCode(xmlStr);
					System.out.println("REGISTER: OK");
					Dialog.info((EvvaVikActivity) ProductRef.cur_activity,
							POP.CHECK_EMAIL.ordinal());
					// After a successful registration, the stored REG_BIRTH value (default "0") is
					// copied into REG_BIRTH_BE_SET.
					String email = SharedPrefsUtil.getValue(context,
							SharedPrefsUtil.REG_BIRTH, "0");
					SharedPrefsUtil.putValue(context,
							SharedPrefsUtil.REG_BIRTH_BE_SET, email);
					break;
				case REG_CONFIRM://激活
					System.out.println("REG_CONFIRM: OK");
					String[] nodesName1 = { SharedPrefsUtil.REG_EMAIL_CONFIRED };
					ParseXMLString.getNodeData(context, xmlStr, nodesName1);
					
					
					String str=SharedPrefsUtil.getValue(context, SharedPrefsUtil.REG_EMAIL_CONFIRED, "0");
					// Only "1" in REG_EMAIL_CONFIRED, read back after parsing, unlocks the full
					// version: isLiteVersion becomes false and is saved under "Basic". Any other
					// value, including the default "0" when nothing was stored, shows the resend
					// dialog.
					if (str.equals("1")) {
						ProductRef.isLiteVersion = false;
						SharedPrefsUtil.putValue(context, "Basic", ProductRef.isLiteVersion);
						
						Dialog.info((EvvaVikActivity) ProductRef.cur_activity, POP.UPDATA_OK.ordinal());
					} else {
						Dialog.info((EvvaVikActivity) ProductRef.cur_activity,POP.RESEND_EMAIL.ordinal());
					}
					
					break;
				case RESEND://重新发确认信
					Dialog.info((EvvaVikActivity) ProductRef.cur_activity, POP.CHECK_EMAIL.ordinal());
					break;
				case GET_MODEEL_NAME:
					ProductRef.modelName_str= ParseXMLString.modelName(xmlStr, "model");
					Dialog.info((EvvaVikActivity) ProductRef.cur_activity, POP.DEVICE_MODEL.ordinal());
					break;
				default:
					break;
				}
				break;
			case HttpStatus.SC_NOT_FOUND: //404
				switch (CMD) {
				case QUERY:
					System.out.println(xmlStr);
					System.out.println("POST SC_NOT_FOUND ----------------------------");
// Only a body of exactly "Not Found" clears the stored registration and product fields, resets
// gender to "1" and sets the refresh flags. Other 404 bodies are only printed.
if(xmlStr.equals("Not Found")){
	SharedPrefsUtil.putValue(context, SharedPrefsUtil.REG_FIRST_NAME, null);
	SharedPrefsUtil.putValue(context, SharedPrefsUtil.REG_LAST_NAME, null);
	SharedPrefsUtil.putValue(context, SharedPrefsUtil.REG_GANDER_BOOL, "1");
	SharedPrefsUtil.putValue(context, SharedPrefsUtil.REG_COUNTRY, null);

	SharedPrefsUtil.putValue(context, SharedPrefsUtil.REG_PRODUCT_MODEL, null);
	SharedPrefsUtil.putValue(context, SharedPrefsUtil.REG_PRODUCT_SN, null);
	SharedPrefsUtil.putValue(context, SharedPrefsUtil.REG_PURCHASE, null);
	ProductRef.refashScreen = true;
	ProductRef.getRegDataFromServer = false;
	ProductRef.getRegAcount = true;
}
					break;
				case REG_CONFIRM:
					// A 404 on confirmation switches to the registration page and records the
					// current screen in back_screen_type first.
					ProductRef.back_screen_type=ProductRef.screen_type;
					ProductRef.screen_type = SCREEN_TYPE.REG_PAGE.ordinal();
					break;
				default:
					break;
				}

				break;
			case HttpStatus.SC_CONFLICT://409
				switch (CMD) {
				case QUERY:
					System.out.println("QUERY: \ufffd\u0224\ufffdw\ufffds\ufffdb\ufffd\ufffd email \ufffd\ufffd\ufffdT\ufffd{");
					Dialog.info((EvvaVikActivity) ProductRef.cur_activity,
							POP.CHECK_EMAIL.ordinal());
					break;
				case REGISTER:
					ParseXMLString.messageCode(xmlStr);
					Dialog.info((EvvaVikActivity) ProductRef.cur_activity, POP.CHECK_EMAIL.ordinal());
					break;
				case REG_CONFIRM:
					System.out.println("REG_CONFIRM: \ufffd\ufffdU");
					break;
				default:
					break;
				}
				break;
			}
		}
	
	}

	public void postData(String[] xmlStr) {

		// Create a new HttpClient and Post Header
		HttpParams httpParams = new BasicHttpParams();
		response = null;
		// The 3000 ms limit applies only to opening the connection; no read timeout is set here.
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpClient httpclient = new DefaultHttpClient(httpParams);
		
		String serverURI= context.getResources().getString(R.string.SERVER_URI);
		
		try {
			// Only params[0] is sent, encoded as UTF-8 to match the charset header.
			// GET_MODEEL_NAME builds this entity but never attaches it.
			StringEntity myEntity = new StringEntity(xmlStr[0], HTTP.UTF_8);
			switch (CMD) {
			case QUERY://query
			// QUERY and REG_CONFIRM share the same POST to /query and differ only in how
			// onProgressUpdate handles the reply.
			case REG_CONFIRM:
				HttpPost httppost = new HttpPost(serverURI + "/query");

				httppost.addHeader("Content-Type", "text/xml; charset=UTF-8");
				httppost.setEntity(myEntity);
				response = httpclient.execute(httppost);
				break;
			case RESEND:
				httppost = new HttpPost(	serverURI + "/resend");
				httppost.addHeader("Content-Type", "text/xml; charset=UTF-8");
				httppost.setEntity(myEntity);
				response = httpclient.execute(httppost);
				break;
			case REGISTER:
				// The account path is /user/ followed by the stored REG_EMAIL value.
				HttpPut httpput = new HttpPut(serverURI + "/user/"	+ SharedPrefsUtil.getValue(context, SharedPrefsUtil.REG_EMAIL,null));
				httpput.addHeader("Content-Type", "text/xml; charset=UTF-8");
				
				httpput.setEntity(myEntity);
				response = httpclient.execute(httpput);
				break;
				
			case GET_MODEEL_NAME:
				HttpGet httpget = new HttpGet(serverURI + "/models/" + "OU-7401");
				System.out.println(serverURI + "/models/" + "OU-7401");
				response = httpclient.execute(httpget);
				break;
				
			}

			
			// If the body cannot be read, responseXml stays null, so the failure is reported the
			// same way as a network error.
			String responseXml = null;
			if (response != null) {
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					try {
						System.out.println("-------------------");
						responseXml = EntityUtils.toString(resEntity);
					} catch (ParseException e) {
					} catch (IOException e) {
					}
				}
			}
			// Hands the body to onProgressUpdate on the UI thread, where the status code is read
			// from the response field.
			publishProgress(new String[] { responseXml });

		} catch (ClientProtocolException e) {
			publishProgress(new String[] { null });
		} catch (IOException e) {
			publishProgress(new String[] { null });
		}
	}
}
