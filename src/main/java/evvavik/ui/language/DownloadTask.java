/*
 * Downloads the file at the URL given as the first argument into privacy.txt under
 * ProductRef.rawFileDir, holding a partial wake lock for the whole transfer. A successful copy
 * stores the file path in ProductRef and switches ProductRef.screen_type to the privacy page.
 * doInBackground returns null on success and on cancellation, or an error text on failure.
 * onPostExecute shows that text in a toast.
 */
package evvavik.ui.language;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import evvavik.SCREEN_TYPE;
import evvavik.com.mainpage.ProductRef;

public class DownloadTask extends AsyncTask<String, Integer, String> {

    private Context context;
    ProgressDialog dialog;

    /**
     * The context is used both for the power service in the background and for the toast on the UI
     * thread, so it must stay valid until the task ends.
     */
    public DownloadTask(Context context) {
        this.context = context;
    }

    @Override
    protected String doInBackground(String... sUrl) {
        // keep the CPU awake for the duration of the download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is tagged with the class name and is released in the outer finally block,
        // however the try body exits.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wl.acquire();
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // download the file
            String tmp_path = sTellMeWhereToSaveMyData("");
            input = connection.getInputStream();
            // The shared path is set before the copy starts, so it names the file on any later
            // exit, including one that leaves a partly written file.
            ProductRef.Privacy_Path = tmp_path + "/privacy.txt";

            output = new FileOutputStream(ProductRef.Privacy_Path);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // stop if the task was cancelled
                if (isCancelled()) {
                    // AsyncTask calls onCancelled rather than onPostExecute after cancellation, so
                    // no toast appears for this null.
                    return null;
                }
                // total is a long, so total * 100 cannot overflow int for large files. For
                // example, 2,048 of 8,192 bytes publishes 25.
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));

                output.write(data, 0, count);
            }
            // The screen is switched only after the whole body is copied without an exception.
            ProductRef.screen_type = SCREEN_TYPE.PRIVACY_PAGE.ordinal();
        } catch (Exception e) {
            // Any failure, such as a malformed URL or an I/O error, becomes its toString text,
            // which onPostExecute shows in the toast.
            return e.toString();
        } finally {
            try {
                // The nested try keeps a failed close from skipping disconnect. The outer finally
                // still releases the wake lock if disconnect throws.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            } finally {
                wl.release();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A null result means the download finished, so only non-null results produce a toast.
        if (result != null)
            Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
    }


    /**
     * Returns the absolute path of rawFileDir + sub_dir, creating the directory if needed.
     */
    public static String sTellMeWhereToSaveMyData(String sub_dir) {
        File appFiles = new File(ProductRef.rawFileDir + sub_dir);
        if (!appFiles.exists() || !appFiles.isDirectory()) {
            if (appFiles.exists())
                Log.v("File Manager", "not exists");
            // mkdirs also creates missing parent folders. A false result is only logged, and the
            // path is still returned, so the caller's later file open is what fails.
            boolean result = appFiles.mkdirs();
            if (!result)
                Log.v("File Manager", "Could not create");
        }
        return (appFiles.getAbsolutePath());
    }

}
