/*
 * Downloads every file linked from the listing page at the chosen OtherLangItem URL into a
 * subfolder of rawFileDir named by ProductRef.select_other_language, after deleting the mp3 files
 * already there. On success it saves the chosen language to shared preferences.
 * ProductRef.cur_activity, rawFileDir, select_other_language and userId must be set before
 * execute. Progress goes to MyDialog, and onPostExecute closes the dialog and, on success, flags
 * the language screen for a refresh.
 */
package evvavik.ui.language;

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
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.SharedPrefsUtil;

public class LangDownloadTask extends AsyncTask<OtherLangItem, Integer, Boolean>{
	String downloadUrl;

	/**
	 * Canonical paths resolve ".." and symbolic links. The appended separator stops a sibling such
	 * as "en2" from matching a folder "en".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Returns the text after the last dot, e.g. "a.mp3" gives "mp3". A name without a dot gives -1
	 * + 1 = 0, so the whole name is returned.
	 */
	private String getFileType (String fileName) {
		int s = fileName.lastIndexOf('.') + 1;
		int e = fileName.length();
		return fileName.substring(s, e);
	}

	@Override
	protected Boolean doInBackground(OtherLangItem... params) {
		// The connection is checked with the current activity's service. With no network, nothing
		// is fetched and the method returns false.
		ConnectivityManager cm = (ConnectivityManager) ProductRef.cur_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni != null && ni.isConnected()){
			// The trailing slash lets each relative href be appended directly as a file name under
			// this folder.
			downloadUrl = params[0].getUrl() + "/";
			
			File direct = new File(ProductRef.rawFileDir + "/" + ProductRef.select_other_language);
			if(!direct.exists())
				direct.mkdir();
			ArrayList<String> arr_linkText = new ArrayList<String>();
			
			String saveDir = sTellMeWhereToSaveMyData("") + "/" + ProductRef.select_other_language;

			try{
				Document doc = Jsoup.connect(downloadUrl).get();
				Elements links = doc.getElementsByTag("a");

				for (Element el : links) {
					// The raw href attribute is kept rather than an absolute URL, because it is
					// joined to downloadUrl and also used as the local file name.
					String linkHref = el.attr("href");
					arr_linkText.add(linkHref);
				}
			} catch (IOException e) {
		        e.printStackTrace();
		        System.out.println("err ");
		        // A failed listing returns before any existing mp3 is deleted.
		        return false;
		    }	
			
			System.out.println(ProductRef.select_other_language + "saveDir  ==== " + saveDir);
			
			File dir = new File(saveDir);

			// remove previously downloaded mp3 files
			if (dir.isDirectory()) {
			    String[] children = dir.list();
			    for (int i = 0; i < children.length; i++) {
			       File f = new File(dir, children[i]);
                    // Only mp3 files are removed. Other files stay, and any with the same name as
                    // a link are overwritten below.
                    if(getFileType(f.getName()).equals("mp3"))
                        f.delete();
			    }
			}

			try {
				// the first five links of the listing page are skipped
				for (int i = 5; i < arr_linkText.size() && ni.isConnected(); i ++ ) {
					File target = new File(saveDir, arr_linkText.get(i));
					// Links that would resolve outside the language folder are skipped, but they
					// still count in the progress denominator.
					if (!isInsideDir(dir, target))
						continue;
					URL url = new URL(downloadUrl + arr_linkText.get(i));
					{
						URLConnection conexion = url.openConnection();
						conexion.connect();
						InputStream input = new BufferedInputStream(url.openStream());
						try {
							OutputStream output = new FileOutputStream(target);
							try {
								byte data[] = new byte[1024];
								int count;
								// A dropped connection stops this copy, and the outer loop
								// condition then ends the download.
								while ((count = input.read(data)) != -1 && ni.isConnected()) {
									// The progress counts files, not bytes. With 15 links (10
									// files), i = 5 gives 1 * 100 / 10 = 10, and i = 14 gives 100.
									publishProgress((i - 4) * 100 / (arr_linkText.size() - 5));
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

			Boolean b;
		// The connection is checked again, so a network drop during the download yields false and
		// no preferences are saved.
		if(ni != null && ni.isConnected()) {

			SharedPrefsUtil.putValue(ProductRef.cur_activity, "language" + ProductRef.userId, ProductRef.select_other_language);
							// Preference keys are suffixed with the language code, so each
							// downloaded language keeps its own display name and type.
							SharedPrefsUtil.putValue(ProductRef.cur_activity, "other_language_name" + ProductRef.select_other_language, params[0].getLanguage());
							SharedPrefsUtil.putValue(ProductRef.cur_activity, "download_language" + ProductRef.select_other_language, params[0].getLangType());
			b = true;
		}
		else
			b = false;
		return b;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		
		MyDialog.setProgressPercent(values[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		MyDialog.cancel();
		if(result){
				// The refresh flag and screen type are read elsewhere to redraw with the new
				// language.
				SharedPrefsUtil.putValue(ProductRef.cur_activity, "other_language" + ProductRef.userId, 4);
				ProductRef.screen_type = SCREEN_TYPE.LANGUAGE.ordinal();
				ProductRef.refashScreen = true;
		}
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
			boolean result = appFiles.mkdirs();
			if(!result)
				Log.v("File Manager", "Could not create");
		}
		return (appFiles.getAbsolutePath());
	}

}
