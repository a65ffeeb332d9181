/*
 * Loads every stored result row for the current user from a per-user SQLite database into memory,
 * newest first, and shows the rows as a checkable list for choosing which to delete. initData must
 * run first: it fills resultData, builds the adapter, hands it to the ListActivity and reads the
 * display unit. Each row click flips that row's checkbox and records the state in
 * ProductRef.isSelected under the row position, and getView reads it back so recycled rows show
 * the right check.
 */
package evvavik.ui.delete;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.DataBank;

public class KgDelete extends DeletePage {

    /**
     * Read from the "kgunit" preference (default true) at the end of initData. It is static so the
     * nested static adapter can read it in getView, where it picks which stored value is shown and
     * how it is divided.
     */
    private static boolean unit;

    public KgDelete(ListActivity context) {
        super(context);
    }

    @Override
    public void initData() {

        // The database name carries ProductRef.userId, so each user's results live in a separate
        // database.
        DBConnection dbCreater = new DBConnection(context, "kg_result_data_db_"
                + ProductRef.userId);

        db = dbCreater.getReadableDatabase();

        // Sorting by mydatetime and then ID, both descending, puts the newest reading at position
        // 0 and gives rows with equal timestamps a fixed order. List positions, and so the
        // selection keys, follow this order.
        Cursor cursor = db.query("resultdata", null, null, null,
                null, null, "mydatetime DESC , ID DESC");

        resultData = new Vector<DataBank>();
        int[] result = new int[5];
        String[] date_time = new String[2];

        while (cursor.moveToNext()) {

            // Date and time are two formattings of the same mydatetime column, one with
            // DATE_FORMAT and one with TIME_FORMAT.
            date_time[0] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.DATE_FORMAT);
            date_time[1] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.TIME_FORMAT);

            // Slots hold the row id, systonic, diastonic, heartrate and ipd, in that order, as
            // passed to DataBank.
            result[0] = cursor.getInt(cursor.getColumnIndex("id"));
            result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
            result[2] = cursor.getInt(cursor.getColumnIndex("diastonic"));
            result[3] = cursor.getInt(cursor.getColumnIndex("heartrate"));
            result[4] = cursor.getInt(cursor.getColumnIndex("ipd"));

            resultData.add(new DataBank(date_time, result));

        }

        cursor.close();
        db.close();

        ProductRef.resultDataAdpter = new KgDelete.ListAdapter(context,
                resultData);
        context.setListAdapter(ProductRef.resultDataAdpter);
        unit = SharedPrefsUtil.getValue(context, "kgunit", true);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The tag is the ViewHolder that getView attached when it inflated the row, so the
        // checkbox is reached without another lookup.
        KgDelete.ListAdapter.ViewHolder vHollder = (ListAdapter.ViewHolder) v
                .getTag();
        vHollder.select.toggle();
        // The state is keyed by list position, not by database id.
        ProductRef.isSelected.put(position, vHollder.select
                .isChecked());
    }

    public static class ListAdapter extends DeleteAdaper {
        public SparseBooleanArray isSelected;
        private LayoutInflater mInflater;

        public ListAdapter(Context context, Vector<DataBank> data) {
            super(context, data);
            mInflater = LayoutInflater.from(context);
            this.data = data;
            isSelected = new SparseBooleanArray();
            for (int i = 0; i < getCount(); i++) {
                isSelected.put(i, false);
            }
        }

        public int getCount() {

            return this.data.size();
        }

        public Object getItem(int position) {

            return this.data.get(position);
        }

        public long getItemId(int position) {

            return position;
        }

        @SuppressWarnings("deprecation")
        public View getView(int position, View convertView, ViewGroup parent) {

            DataBank dataprofile = this.data.get(position);
            ViewHolder holder;

            // A null convertView means there is nothing to reuse, so the layout is inflated, its
            // child views are looked up and sized once, and the holder is kept in the tag.
            // Otherwise only the data is rebound.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.list_item_del_kg, null);
                holder.dataSysotonic = (TextView) convertView
                        .findViewById(R.id.textViewGlucose);
                holder.acpcImageView = (ImageView) convertView
                        .findViewById(R.id.imageViewACPC);
                holder.dataDate = (TextView) convertView
                        .findViewById(R.id.textViewDate);
                holder.dataTime = (TextView) convertView
                        .findViewById(R.id.textViewTime);
                holder.background = (TableLayout) convertView
                        .findViewById(R.id.itemList);
                holder.dr1 = parent.getResources().getDrawable(
                        R.drawable.history_bg1);
                holder.dr2 = parent.getResources().getDrawable(
                        R.drawable.history_bg2);
                holder.select = (CheckBox) convertView
                        .findViewById(R.id.checkBoxSelect);

                holder.dataSysotonic.setTextSize(ProductRef.listTeatSize);
                holder.dataDate.setTextSize((float) (ProductRef.litTitleSize * 0.8));
                holder.dataTime.setTextSize((float) (ProductRef.litTitleSize * 0.8));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // When unit is true, systonic is shown divided by 10. Otherwise diastonic is divided
            // by 10.0, which keeps the fraction, so 725 shows as 72.5.
            if (unit) {
                holder.dataSysotonic.setText(dataprofile.getSystonic() / 10
                        + "");
            } else {
                holder.dataSysotonic.setText(dataprofile.getDiastonic() / 10.0
                        + "");
            }

            // A zero heartrate hides the icon. The visible branch is needed too, because a reused
            // row may have been hidden before.
            if (dataprofile.getHeartrate() == 0) {
                holder.acpcImageView.setVisibility(View.INVISIBLE);
            } else {
                holder.acpcImageView.setVisibility(View.VISIBLE);
            }

            holder.dataDate.setText(dataprofile.getDate());
            holder.dataTime.setText(dataprofile.getTime());

            // Even positions get history_bg1 and odd ones get history_bg2, so rows 0, 1 and 2 show
            // bg1, bg2 and bg1.
            if (position % 2 == 0) {
                holder.background.setBackgroundDrawable(holder.dr1);
            } else {
                holder.background.setBackgroundDrawable(holder.dr2);
            }

            // This is always reset from the shared state, since a recycled view still carries the
            // check of the row it showed before.
            holder.select.setChecked(ProductRef.isSelected
                    .get(position));

            return convertView;
        }

        public class ViewHolder {
            TextView dataSysotonic;
            TextView dataDate;
            TextView dataTime;
            CheckBox select;
            Drawable dr1;
            Drawable dr2;
            TableLayout background;
            ImageView acpcImageView;
        }
    }

}
