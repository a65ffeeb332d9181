/*
 * Reads the user's language index from shared preferences and returns that entry of a string-array
 * resource; both infoMsg overloads share languageSelect.
 */
package evvavik.kp;

import android.app.Activity;
import android.content.Context;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.SharedPrefsUtil;

public final class MassageStr {

	private static int languageSelect(Context context) {
		int value = SharedPrefsUtil.getValue(context, "language" + ProductRef.userId, 0);
		
		// Indices 2 to 4 map to downloaded-language slots 0 to 2, so 3 reads download_language1;
		// the lite build falls back to index 0.
		if (value >= 2 && value < 5 ) {
			if (ProductRef.isLiteVersion) {
				value = 0;
			} else {
				value = SharedPrefsUtil.getValue(context, "download_language" + (value - 2), 0);
			}
		}

		return value;
	}

	public static String infoMsg(Activity context, int Err) {
		int language = languageSelect(context);
		String[] errMsg = context.getResources().getStringArray(Err);
		return errMsg[language];
	}

	public static CharSequence infoMsg(Context context, int Err) {
		int language = languageSelect(context);
		String[] errMsg = context.getResources().getStringArray(Err);
		return errMsg[language];
	}

}
