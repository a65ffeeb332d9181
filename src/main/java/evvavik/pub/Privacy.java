/*
 * Shows the privacy text from the file at ProductRef.Privacy_Path with an accept checkbox. setView
 * reads the whole file through getStringFromFile and convertStreamToString, displays it, and
 * stores its first line under SharedPrefsUtil.REG_PRIVACY. The checkbox state lives in
 * ProductRef.RegAgree; it is read when the view is built and updated by the static listener.
 */
package evvavik.pub;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class Privacy {
	 
	static CompoundButton.OnCheckedChangeListener muOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton paramCompoundButton,
				boolean paramBoolean) {
			ProductRef.RegAgree = paramBoolean;
		}
	};
	
	public static View setView(Activity activity, int w, int h, int[] pos, int LebelH) {
		
		// The view is shortened by LebelH and moved down by the same amount, which leaves room
		// above it. For example, w=480, h=600, pos={0,100} and LebelH=80 give a 480×520 view at
		// (0,180).
		AbsoluteLayout.LayoutParams titleViewLP = new AbsoluteLayout.LayoutParams(w, h-LebelH, pos[0], pos[1] + LebelH);
		View time_view = LayoutInflater.from(activity).inflate(R.layout.privacy_list, null);

		time_view.setLayoutParams(titleViewLP);
		TextView Privacy1 = (TextView) time_view.findViewById(R.id.textViewPrivacy);
		Privacy1.setTextColor(Color.BLACK);
		String privacyAtr;
		try {
			privacyAtr = getStringFromFile(ProductRef.Privacy_Path);
			Privacy1.setText(privacyAtr);
			// Both \r and \n act as separators, so leading blank lines are skipped and the first
			// non-empty line is stored. An empty file leaves no token, so nextToken throws and the
			// text becomes "Error" with nothing stored. A missing file ends the same way.
			StringTokenizer st = new StringTokenizer(privacyAtr, "\r\n");
			String Node_name = st.nextToken(); 
			SharedPrefsUtil.putValue(activity, SharedPrefsUtil.REG_PRIVACY, Node_name);
		} catch (Exception e) {
			e.printStackTrace();
			Privacy1.setText("Error");
		}
		CheckBox accpetBox = (CheckBox) time_view.findViewById(R.id.checkBox1);
		// The box is checked before the listener is attached, so restoring the saved state does
		// not call back into ProductRef.
		accpetBox.setChecked(ProductRef.RegAgree);
		accpetBox.setOnCheckedChangeListener(muOnCheckedChangeListener);
		
		return time_view;
	}
	
	public static String convertStreamToString(InputStream is) 
	        throws Exception {
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        // readLine drops each line ending, whether \n, \r or \r\n, and a \n is appended in its
	        // place. The result therefore ends with \n whenever the input had any text.
	        while ((line = reader.readLine()) != null) {
	          sb.append(line).append("\n");
	        }
	        return sb.toString();
	        }
	    

	    public static String getStringFromFile (String filePath) throws Exception {
	        File fl = new File(filePath);
	        FileInputStream fin = new FileInputStream(fl);
	        String ret = convertStreamToString(fin);
	        fin.close();		
	        return ret;
	        }
	
}
