/*
 * Builds the language picker list. initData gathers the built-in language names from a
 * string-array resource, adds a stored name for the extra language slot, and hands the names to
 * ListAdapter. The adapter reads the saved choice from shared preferences, draws each row
 * according to the LANGUAGE constant at that row's index, and keeps one radio button checked.
 * Checking another row unchecks the previous button, stores the new index under a hospital-wide or
 * per-user key, and may ask the hosting activity to speak it. The speaker row toggles and stores
 * the voice setting.
 */
package evvavik.ui.language;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Map;
import java.util.Vector;

import evvavik.LANGUAGE;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class Language {
	/**
	 * Activity given to the last initData call; getView reads preferences through it, and the
	 * checked listener casts it to EvvaVikActivity.
	 */
	static ListActivity cur_activity = null;
	public static ListAdapter lanAdpter;
	/**
	 * Number of names copied from the CONTRTY_NAME array; that array must hold at least this many
	 * entries or arraycopy throws.
	 */
	public static int tatal_lang = 5;
	public static int other_lang_length = 1;
	/**
	 * Holds the extra-language display names; it is sized once from other_lang_length when the
	 * class loads, so changing that field later does not resize it.
	 */
	static String[] other_lang = new String[other_lang_length];

	public static void initData(ListActivity activity) {
		String[] name = activity.getResources().getStringArray(
				R.array.CONTRTY_NAME);
		// With tatal_lang 5 and one extra name this is 5 + 1 + 1 = 7 slots: indexes 0-4 take the
		// resource names, index 5 takes the extra name, and index 6 is never filled and stays
		// null.
		String[] lang_items = new String[(tatal_lang + other_lang.length + 1)];
		System.arraycopy(name, 0, lang_items, 0, tatal_lang);
		String dataProfile = null;
		cur_activity = activity;
		Vector<String> languageData = new Vector<String>();
		int item = lang_items.length;
		// Full versions show the name saved for each slot, falling back to "Others"; lite versions
		// always show "Others".
		if (!ProductRef.isLiteVersion) {
			for (int i = 0; i < other_lang_length; i++) {
				other_lang[i] = SharedPrefsUtil.getValue(cur_activity,
						"other_language_name" + i, "Others");
			}
		} else {
			for (int i = 0; i < other_lang_length; i++) {
				other_lang[i] = "Others";
			}
		}
		System.arraycopy(other_lang, 0, lang_items, tatal_lang,
				other_lang_length);
		// Every slot, including the null last one, becomes a row, so the list has
		// lang_items.length rows.
		for (int i = 0; i < item; i++) {
			dataProfile = lang_items[i];
			languageData.add(dataProfile);
		}
		lanAdpter = new ListAdapter(activity, languageData);
		activity.setListAdapter(lanAdpter);
	}

	static class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Vector<String> data;
		/**
		 * temp is the index of the checked row and of the saved language; pre_lang mirrors it.
		 */
		int temp = -1, pre_lang = 0;
		Activity activity;
		public static Map<Integer, Boolean> isSelected;
		int cpostion = 0;

		public ListAdapter(Context context, Vector<String> data) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
			activity = (Activity) context;
			// Hospital mode shares one saved language across users, while the other key carries
			// the user id; both default to index 0.
			if (ProductRef.hospitalMode) {
				temp = SharedPrefsUtil.getValue(context, "hospital_language", 0);
			} else {
				temp = SharedPrefsUtil.getValue(context, "language"
						+ ProductRef.userId, 0);
			}

			// In lite versions a saved index of 4 is replaced by 0, and 0 is written to the
			// hospital key whatever the mode.
			if (ProductRef.isLiteVersion) {
				if (temp == 4) {
					SharedPrefsUtil
							.putValue(context, "hospital_language", 0);
					temp = 0;
				}
			}
			pre_lang = temp;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return data.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public int getLanguageSet() {
			return temp;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			String dataprofile = data.get(position);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.lang_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.languageRadioButton = (RadioButton) convertView
						.findViewById(R.id.radioButtonLanguage);
				holder.languageTextView = (TextView) convertView
						.findViewById(R.id.textViewLanguage);
				holder.voiceImageButton = (ImageButton) convertView
						.findViewById(R.id.imageButtonVoice);
				holder.downloadImg = (ImageView) convertView
						.findViewById(R.id.imageView1);
				convertView.setTag(holder);
				holder.languageTextView.setTextSize(ProductRef.listTeatSize);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.languageTextView.setText(dataprofile);
			holder.languageTextView.setTextColor(Color.BLUE);
			// The button id equals the row position, which lets the checked listener find the
			// previously checked button with findViewById(temp) and use the id as the new language
			// index.
			holder.languageRadioButton.setId(position);
			holder.languageRadioButton
					.setOnCheckedChangeListener(muOnCheckedChangeListener);

			// The stored name is looked up under the row's own position, so for row 5 the key is
			// other_language_name5.
			String name = SharedPrefsUtil.getValue(cur_activity,
					"other_language_name" + position, "Others");
			// Rows are laid out by the LANGUAGE constant whose ordinal equals the position, so the
			// enum must have at least as many constants as the list has rows.
			switch (LANGUAGE.values()[position]) {
			case ENIGISH:

				holder.downloadImg.setVisibility(View.INVISIBLE);
				holder.languageRadioButton.setVisibility(View.VISIBLE);
				holder.voiceImageButton.setVisibility(View.INVISIBLE);
				holder.languageTextView.setVisibility(View.VISIBLE);
				holder.languageRadioButton.setEnabled(true);
				break;
			case CHINESE:
			case DEUTSCH:
			case FRANCE:
			case SPANISH:
				if (tatal_lang > position) {

					holder.downloadImg.setVisibility(View.INVISIBLE);
					holder.languageRadioButton.setVisibility(View.VISIBLE);
					holder.languageTextView.setVisibility(View.VISIBLE);
					holder.voiceImageButton.setVisibility(View.INVISIBLE);
					// A slot still named "Others" gets a disabled radio button and a visible
					// download image.
					if (name.equals("Others")) {
						holder.languageRadioButton.setFocusable(false);
						holder.languageRadioButton.setClickable(false);
						holder.languageRadioButton.setEnabled(false);
						holder.downloadImg.setVisibility(View.VISIBLE);
					} else {

						holder.languageRadioButton.setClickable(true);
						holder.languageRadioButton.setEnabled(true);
						holder.downloadImg.setVisibility(View.INVISIBLE);
					}
					break;
				}
				// positions beyond the built-in languages use the OTHER layout
			case OTHER:
				holder.downloadImg.setVisibility(View.VISIBLE);
				holder.languageRadioButton.setVisibility(View.VISIBLE);
				holder.voiceImageButton.setVisibility(View.INVISIBLE);
				holder.languageTextView.setVisibility(View.VISIBLE);
				holder.languageRadioButton.setFocusable(false);
				if (name.equals("Others")) {

					holder.languageRadioButton.setClickable(false);
					holder.languageRadioButton.setEnabled(false);
				} else {

					holder.languageRadioButton.setFocusable(false);
					holder.languageRadioButton.setClickable(true);
				}
				// Replaces the text set above with the stored name, or with "Others" when none is
				// saved.
				holder.languageTextView.setText(name);
				break;
			case SPEAKER:

				holder.downloadImg.setVisibility(View.INVISIBLE);
				holder.languageRadioButton.setVisibility(View.INVISIBLE);
				holder.voiceImageButton.setVisibility(View.VISIBLE);
				holder.languageTextView.setVisibility(View.INVISIBLE);
				holder.voiceImageButton.setOnClickListener(myOnClickListener);
				if (ProductRef.voiceStatus) {
					holder.voiceImageButton
							.setBackgroundResource(R.drawable.view_voice_on);
				} else {
					holder.voiceImageButton
							.setBackgroundResource(R.drawable.view_voice_off);
				}
				break;
			}
			// The listener is already attached, but it ignores a check on the row whose id equals
			// temp, so redrawing never rewrites the preference.
			if (position == temp) {
				pre_lang = temp;
				holder.languageRadioButton.setChecked(true);
			} else {
				holder.languageRadioButton.setChecked(false);
			}
			return convertView;
		}

		private class ViewHolder {
			TextView languageTextView;
			RadioButton languageRadioButton;
			ImageButton voiceImageButton;
			ImageView downloadImg;

		}

		View.OnClickListener myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the shared voice flag, swaps the icon and saves the flag per user, so
				// getView draws the same icon on the next redraw.
				ProductRef.voiceStatus = !ProductRef.voiceStatus;
				if (ProductRef.voiceStatus) {
					v.setBackgroundResource(R.drawable.view_voice_on);
				} else {
					v.setBackgroundResource(R.drawable.view_voice_off);
				}
				SharedPrefsUtil.putValue(activity, "voice_status"
						+ ProductRef.userId, ProductRef.voiceStatus);
			}
		};
		CompoundButton.OnCheckedChangeListener muOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unchecking and re-checking the current row are ignored; only a newly checked row
				// changes the selection.
				if (isChecked) {
					if (temp != buttonView.getId()) {
						// The lookup returns null when no view in the activity carries that id,
						// and then only the new row's state changes.
						RadioButton tempButton = ((RadioButton) activity
								.findViewById(temp));
						if (tempButton != null)
							tempButton.setChecked(false);
						temp = buttonView.getId();

						// Saved under the same key the constructor reads, so the choice survives a
						// restart.
						if (ProductRef.hospitalMode) {
							SharedPrefsUtil.putValue(activity,
									"hospital_language", temp);
						} else {
							SharedPrefsUtil.putValue(activity,
									"language" + ProductRef.userId, temp);
						}
						// When voice is on, the new index is passed to the hosting activity; a
						// RemoteException is only printed.
						if (ProductRef.voiceStatus) {
							try {
								((EvvaVikActivity) cur_activity)
										.languageSpeaker(temp);
							} catch (RemoteException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		};

	}
}
