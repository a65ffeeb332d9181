/*
 * Lists the downloadable extra languages and records which one the user picks. initData builds one
 * OtherLangItem per entry of the parallel lists in ProductRef. It marks as checked the item whose
 * name matches the name stored for the currently selected extra slot, and installs the adapter in
 * ProductRef.resultDataAdpter. The adapter shows name, country and a flag image read from disk on
 * alternating backgrounds. The static temp index and the seclect item are shared between initData,
 * the adapter and the checked listener, so initData must run before the list is drawn.
 */
package evvavik.ui.language;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Map;
import java.util.Vector;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class Language_Other {
	public static String other_lang;
	/**
	 * Index of the checked row, or -1 when none; it is static, so every adapter instance reads and
	 * writes the same value.
	 */
	static int temp = -1;
	public static int seclectPos = 0;
	/**
	 * The item picked in the current list, or null until the user checks a row; each initData call
	 * clears it.
	 */
	public static OtherLangItem seclect = null;

	public static void initData(ListActivity activity) {
		// name_Text sets the row count; code, arr_linkText and mode are read at the same indexes,
		// so each must hold at least this many entries.
		int item_lenth = ProductRef.name_Text.size();
		OtherLangItem itemLanguage = null;
		ProductRef.cur_activity = activity;
		Vector<OtherLangItem> languageData = new Vector<OtherLangItem>();
		temp = -1;
		seclect = null;
		// Name saved for the extra-language slot being chosen, or "Others" when nothing is saved.
		other_lang = SharedPrefsUtil.getValue(ProductRef.cur_activity,
				"other_language_name" + ProductRef.select_other_language,
				"Others");
		for (int i = 0; i < item_lenth; i++) {
			itemLanguage = new OtherLangItem();
			itemLanguage.setLanguage(ProductRef.name_Text.get(i));
			itemLanguage.setCountry((ProductRef.code.get(i)));
			itemLanguage.setUrl(ProductRef.arr_linkText.get(i));
			// The mode string must be a decimal integer, otherwise parseInt throws and no adapter
			// is installed.
			itemLanguage.setLangType(Integer.parseInt(ProductRef.mode.get(i)));
			// If several items share the stored name the last one wins; if none matches, temp
			// stays -1 and no row starts checked.
			if (other_lang.equals(itemLanguage.getLanguage())) {
				temp = i;
			}
			// The flag id is the item's index, which also names its flag image: item 3 loads
			// rawFileDir/3.png.
			itemLanguage.setFlagId(i);
			languageData.add(itemLanguage);
		}
		ProductRef.resultDataAdpter = new ListAdapter(activity, languageData);
		activity.setListAdapter(ProductRef.resultDataAdpter);
	}

	static class ListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Vector<OtherLangItem> data;
		int pre_lang = 0;
		Activity activity;
		public static Map<Integer, Boolean> isSelected;
		int cpostion = 0;

		public ListAdapter(Context context, Vector<OtherLangItem> data) {
			mInflater = LayoutInflater.from(context);
			this.data = data;
			activity = (Activity) context;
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
			OtherLangItem dataprofile = data.get(position);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.other_lang_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);
				holder.languageRadioButton = (RadioButton) convertView
						.findViewById(R.id.radioButtonLanguage);
				holder.languageTextView = (TextView) convertView
						.findViewById(R.id.textViewLanguage);
				holder.downloadImageButton = (ImageView) convertView
						.findViewById(R.id.imageView2);
				convertView.setTag(holder);
				holder.languageTextView.setTextSize(ProductRef.listTeatSize);
				holder.countryTextView = (TextView) convertView
						.findViewById(R.id.textViewCountry);
				holder.flagImageView = (ImageView) convertView
						.findViewById(R.id.imageView1);
				holder.background = (RelativeLayout) convertView
						.findViewById(R.id.itemList);
				// Both backgrounds are loaded once per inflated view and kept in the holder, so
				// recycled rows need no resource lookup.
				holder.dr1 = parent.getResources().getDrawable(
						R.drawable.history_bg1);
				holder.dr2 = parent.getResources().getDrawable(
						R.drawable.history_bg2);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows alternate backgrounds by parity: position 0 gets history_bg1, position 1 gets
			// history_bg2, and position 2 gets history_bg1 again.
			if (position % 2 == 0) {
				holder.background.setBackgroundDrawable(holder.dr1);
			} else {
				holder.background.setBackgroundDrawable(holder.dr2);
			}
			holder.languageTextView.setText(dataprofile.getLanguage());
			holder.countryTextView.setText(dataprofile.getCountry());
			File imgFile = new File(ProductRef.rawFileDir + "/"
					+ dataprofile.getFlagId() + ".png");
			// When the flag file does not exist the image view is cleared.
			if (imgFile.exists()) {
				// The bitmap is decoded from the file on every getView call for the row.
				Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
						.getAbsolutePath());
				holder.flagImageView.setImageBitmap(myBitmap);
			} else {
				holder.flagImageView.setImageDrawable(null);
			}
			holder.languageTextView.setTextColor(Color.BLUE);
			// As in Language, the id equals the position, so the listener can find the previous
			// button and the selected item by id.
			holder.languageRadioButton.setId(position);
			holder.languageRadioButton.setId(position);
			holder.languageRadioButton
					.setOnCheckedChangeListener(muOnCheckedChangeListener);

			holder.languageRadioButton.setVisibility(View.VISIBLE);
			holder.languageTextView.setVisibility(View.VISIBLE);
			holder.languageRadioButton.setFocusable(false);

			holder.languageRadioButton.setClickable(true);

			holder.languageRadioButton.setFocusable(true);
			holder.downloadImageButton.setVisibility(View.INVISIBLE);
			holder.languageRadioButton.setVisibility(View.VISIBLE);
			// Checking the row equal to temp does not trigger a save, because the listener ignores
			// ids equal to temp.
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
			ImageView downloadImageButton;
			ImageView flagImageView;
			TextView countryTextView;
			RelativeLayout background;
			Drawable dr1;
			Drawable dr2;

		}

		View.OnClickListener myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the shared voice flag, swaps the view's icon and saves the flag per
				// user.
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
				if (isChecked) {
					// Only a newly checked row changes the selection; the old button is unchecked
					// only if it is still found by id.
					if (temp != buttonView.getId()) {
						RadioButton tempButton = ((RadioButton) activity
								.findViewById(temp));
						if (tempButton != null)
							tempButton.setChecked(false);
						temp = buttonView.getId();
						// The index is saved per user under a key separate from the main language.
						// seclect is taken from ProductRef.resultDataAdpter, which initData set to
						// this adapter.
						SharedPrefsUtil.putValue(ProductRef.cur_activity,
								"other_language" + ProductRef.userId, temp);
						seclect = (OtherLangItem) ProductRef.resultDataAdpter
								.getItem(buttonView.getId());
					}
				}
			}
		};

	}
}
