package evvavik.ui.history;

import android.app.ListActivity;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;

/**
 * History of KD BASAL. Values are in hundredths, and ipd bit 0x08 marks menses and bit 0x10 sex,
 * as KdSave stores them.
 */
public class BbtHistory extends KdHistory {

	public BbtHistory(ListActivity context) {
		super(context);
	}

	@Override
	int rowLayout() {
		return R.layout.list_item_bbt;
	}

	/**
	 * 3652 gives "36.52".
	 */
	@Override
	void showResult(ListAdapter.ViewHolder holder, DataBank dataprofile) {
		if (ProductRef.Scale)
			holder.textViewResult.setText(String.format("%5.2f", dataprofile.getSystonic() / 100.0));
		else
			holder.textViewResult.setText(String.format("%5.2f", dataprofile.getDiastonic() / 100.0));
		holder.menses.setImageResource((dataprofile.getIpd() & 0x08) == 0x08 ? R.drawable.view_list_blood : R.drawable.view_list_blood_empty);
		holder.sex.setImageResource((dataprofile.getIpd() & 0x10) == 0x10 ? R.drawable.view_list_heart : R.drawable.view_list_heart_empty);
	}
}
