/*
 * Reads a fixed index page and fills ProductRef lists with each anchor's absolute link, text and
 * id, and with each image's absolute source and alt text. It then saves the flag images as
 * <index>.png in rawFileDir. An early progress publish opens a waiting dialog on the UI thread.
 * onPostExecute shows the other-language screen when any link was found, or an internet error
 * popup otherwise.
 */
package evvavik.ui.language;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import evvavik.SCREEN_TYPE;
import evvavik.com.frame.MyDialog;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class LangIndexDownloadTask extends AsyncTask<EvvaVikActivity, EvvaVikActivity, Boolean>{
	EvvaVikActivity activity;
	ProgressDialog dialog;
	String downloadUrl = "http://www.vendor.example/app/flag1018.html";
	@Override
	protected Boolean doInBackground(EvvaVikActivity... params) {
		activity = params[0];
		// Publishing the activity runs onProgressUpdate on the UI thread, so the waiting dialog
		// appears before the network work begins.
		publishProgress(params);
		ConnectivityManager cm = (ConnectivityManager) params[0].getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni != null && ni.isConnected()){
			// Each run replaces the lists, so entries from an earlier run never mix with the new
			// page.
			ProductRef.arr_linkText = new ArrayList<String>();
			ProductRef.name_Text = new ArrayList<String>();
			ProductRef.img_linkText = new ArrayList<String>();
			ProductRef.code = new ArrayList<String>();
			ProductRef.mode = new ArrayList<String>();
			

			String saveDir = sTellMeWhereToSaveMyData("");

			try{
				Document doc = Jsoup.connect(downloadUrl).get();
				Elements links = doc.getElementsByTag("a");

				for (Element el : links) {
					// absUrl resolves a relative href against the page address. The three lists
					// grow together, so index i in each belongs to the same anchor.
					ProductRef.arr_linkText.add(el.absUrl("href"));
					ProductRef.name_Text.add(el.ownText());
					ProductRef.mode.add(el.attr("id"));
				}
				
				Elements imglinks = doc.getElementsByTag("img");
				for (Element el : imglinks) {
					// Images form a separate pair of lists and match anchors only by position in
					// the page.
					ProductRef.img_linkText.add(el.absUrl("src"));
					ProductRef.code.add(el.attr("alt"));
				}
			} catch (IOException e) {
		        e.printStackTrace();
		        // A parse failure is only printed. The lists stay empty or partial, and the image
		        // loop and onPostExecute handle that.
		        System.out.println("err ");
		    }	
				
			// download the flag images as <index>.png
			try {
				if(ProductRef.arr_linkText.size() > 0 )
				for (int i = 0; i <  ProductRef.arr_linkText.size() && i < ProductRef.img_linkText.size() && ni.isConnected(); i ++ ) {
					URL url = new URL(ProductRef.img_linkText.get(i));
					{
						URLConnection conexion = url.openConnection();
						conexion.connect();
						InputStream input = new BufferedInputStream(url.openStream());
						try {
							OutputStream output = new FileOutputStream(saveDir + "/" + i + ".png");
							try {
								byte data[] = new byte[1024];
								int count;
								while ((count = input.read(data)) != -1 && ni.isConnected()) {
									output.write(data, 0, count);
								}
								output.flush();
							} finally {
								output.close();
							}
						} finally {
							input.close();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		
		// This is true whenever the network is still up, even if the page failed to load, so
		// callers cannot use it to tell whether any link was found.
		return (ni != null && ni.isConnected())? true : false;
	}
	
	@Override
	protected void onProgressUpdate(evvavik.com.mainpage.EvvaVikActivity... values) {
		Dialog.info((evvavik.com.mainpage.EvvaVikActivity) ProductRef.cur_activity, POP.DOWN_PROGRESS_BAR.ordinal());

		MyDialog.percentText.setText(ProductRef.cur_activity.getResources().getString(R.string.WAITTING));
		
		// The cancel button is disabled because nothing in this task responds to it.
		MyDialog.btnCancel.setEnabled(false);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		MyDialog.cancel();
		
		// The screen choice depends on the collected links, not on result, so a run that finds
		// links still shows them even after an image download failed.
		if(ProductRef.arr_linkText != null && ProductRef.arr_linkText.size() > 0){
			ProductRef.screen_type = SCREEN_TYPE.OTHER_LANG.ordinal();
			ProductRef.refashScreen = true;
		}
		else 
			Dialog.info(activity, POP.INTERNET_ERR.ordinal());

	}
	
	/**
	 * Returns the absolute path of rawFileDir + sub_dir, creating the directory if needed.
	 */
	public static String sTellMeWhereToSaveMyData(String sub_dir)
	{
		File appFiles = new File(ProductRef.rawFileDir+sub_dir);
		if(!appFiles.exists() || !appFiles.isDirectory()) {
			if(appFiles.exists())
				Log.v("File Manager", "not exists");
			// mkdirs creates missing parents. On failure the path is still returned, and the image
			// writes fail inside the caught block.
			boolean result = appFiles.mkdirs();
			if(!result)
				Log.v("File Manager", "Could not create");
		}
		return (appFiles.getAbsolutePath());
	}

}
