package evvavik.ui.history;

import android.app.ListActivity;
import android.view.View;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;

/**
 * History of KD ROOM. Each row holds the highest (systonic) and lowest (diastonic) reading in
 * tenths, which AvgResult shows as Max and Min.
 */
public class AvgHistory extends KdHistory {

	public AvgHistory(ListActivity context) {
		super(context);
	}

	@Override
	int rowLayout() {
		return R.layout.list_item_del_avg;
	}

	@Override
	void showResult(ListAdapter.ViewHolder holder, DataBank dataprofile) {
		holder.select.setVisibility(View.INVISIBLE);
		holder.textViewMin.setTextSize(ProductRef.listTeatSize);
		holder.textViewResult.setText(String.format("%4.1f", dataprofile.getSystonic() / 10.0));
		holder.textViewMin.setText(String.format("%4.1f", dataprofile.getDiastonic() / 10.0));
	}
}
