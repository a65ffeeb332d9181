/*
 * Loads the result rows from the database for the user id saved in preferences into memory, newest
 * first, and lists each row's three readings, date, time and ipd icon with a checkbox for choosing
 * rows to delete. initData reads all rows, closes the database and installs the adapter, so it
 * must run before the list appears. A row click toggles the checkbox and writes the state to
 * ProductRef.isSelected by position, and getView reads that state back for every row it binds.
 */
package evvavik.ui.delete;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.DataBank;

public class KpDelete extends DeletePage {

    public KpDelete(ListActivity context) {
        super(context);
    }

    @Override
    public void initData() {
        // The user id comes from the "userid" preference, defaulting to 0 when unset. The
        // connection is kept in the inherited dbCreater field rather than in a local.
        dbCreater = new DBConnection(context, "result_data_db_"
                + SharedPrefsUtil.getValue(context, "userid", 0));

        db = dbCreater.getReadableDatabase();

        // Sorting by timestamp and then ID, both descending, fixes the row order that positions
        // and selection keys depend on.
        Cursor cursor = db.query("resultdata", null, null, null, null,
                null, "mydatetime DESC , ID DESC");

        resultData = new Vector<DataBank>();
        int[] result = new int[5];
        String[] date_time = new String[2];

        while (cursor.moveToNext()) {

            // The same mydatetime value is formatted twice, once with the date format and once
            // with the time format.
            date_time[0] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.DATE_FORMAT);
            date_time[1] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.TIME_FORMAT);

            // Slots hold the row id, systonic, diastonic, heartrate and ipd, in that order, as
            // handed to DataBank.
            result[0] = cursor.getInt(cursor.getColumnIndex("id"));
            result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
            result[2] = cursor.getInt(cursor.getColumnIndex("diastonic"));
            result[3] = cursor.getInt(cursor.getColumnIndex("heartrate"));
            result[4] = cursor.getInt(cursor.getColumnIndex("ipd"));

            resultData.add(new DataBank(date_time, result));

        }

        cursor.close();
        // After this the list reads only from resultData in memory.
        db.close();

        // The adapter is both stored in ProductRef.resultDataAdpter and set on the activity.
        ProductRef.resultDataAdpter = new KpDelete.ListAdapter(context,
                resultData);
        context.setListAdapter(ProductRef.resultDataAdpter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The ViewHolder was put in the row's tag by getView, so no view lookup is needed to reach
        // the checkbox.
        KpDelete.ListAdapter.ViewHolder vHollder = (ListAdapter.ViewHolder) v
                .getTag();
        vHollder.select.toggle();
        // The state is keyed by list position, matching the lookup in getView.
        ProductRef.isSelected.put(position, vHollder.select
                .isChecked());
    }

    public static class ListAdapter extends DeleteAdaper {
        private LayoutInflater mInflater;

        public ListAdapter(Context context, Vector<DataBank> data) {
            super(context, data);
            mInflater = LayoutInflater.from(context);
            this.data = data;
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

            // A null convertView means a new row: inflate it, look up its views and fetch both
            // backgrounds once, size the three readings and the date and time text, and store the
            // holder in the tag. Otherwise the cached holder is reused.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.list_item_del_kp, null);
                holder.dataIPD = (ImageView) convertView
                        .findViewById(R.id.imageViewIPD);
                holder.dataSysotonic = (TextView) convertView
                        .findViewById(R.id.textViewSys);
                holder.dataDiasotonic = (TextView) convertView
                        .findViewById(R.id.textViewDia);
                holder.dataHeartrate = (TextView) convertView
                        .findViewById(R.id.textViewPulse);
                holder.dataDate = (TextView) convertView
                        .findViewById(R.id.textViewDate);
                holder.dataTime = (TextView) convertView
                        .findViewById(R.id.textViewTime);
                holder.background = (LinearLayout) convertView
                        .findViewById(R.id.itemList);
                holder.dr1 = parent.getResources().getDrawable(
                        R.drawable.history_bg1);
                holder.dr2 = parent.getResources().getDrawable(
                        R.drawable.history_bg2);
                holder.select = (CheckBox) convertView
                        .findViewById(R.id.checkBoxSelect);

                holder.dataSysotonic.setTextSize(ProductRef.listTeatSize);
                holder.dataDiasotonic.setTextSize(ProductRef.listTeatSize);
                holder.dataHeartrate.setTextSize(ProductRef.listTeatSize);
                holder.dataDate.setTextSize((float) (ProductRef.litTitleSize * 0.8));
                holder.dataTime.setTextSize((float) (ProductRef.litTitleSize * 0.8));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The three readings are shown as stored, with no scaling.
            holder.dataSysotonic.setText(dataprofile.getSystonic() + "");
            holder.dataDiasotonic.setText(dataprofile.getDiastonic() + "");
            holder.dataHeartrate.setText(dataprofile.getHeartrate() + "");
            // RIGHT and CENTER_VERTICAL are separate bit flags, so adding them gives the same
            // value as OR-ing them.
            holder.dataSysotonic.setGravity(Gravity.RIGHT
                    + Gravity.CENTER_VERTICAL);
            holder.dataDiasotonic.setGravity(Gravity.RIGHT
                    + Gravity.CENTER_VERTICAL);
            holder.dataHeartrate.setGravity(Gravity.RIGHT
                    + Gravity.CENTER_VERTICAL);
            holder.dataDate.setText(dataprofile.getDate());
            holder.dataTime.setText(dataprofile.getTime());

            // Even positions use history_bg1 and odd positions use history_bg2, so rows 0, 1 and 2
            // alternate bg1, bg2 and bg1.
            if (position % 2 == 0) {
                holder.background.setBackgroundDrawable(holder.dr1);
            } else {
                holder.background.setBackgroundDrawable(holder.dr2);
            }
            // The check is always reset from the shared state, since a recycled row may still show
            // another row's check.
            holder.select.setChecked(ProductRef.isSelected
                    .get(position));

            // Bit 0 of ipd shows the filled icon. Both branches set an image because rows are
            // reused.
            if ((dataprofile.getIpd() & 1) == 1) {
                holder.dataIPD.setImageResource(R.drawable.view_list_ipd);
            } else {
                holder.dataIPD.setImageResource(R.drawable.view_list_ipd_empty);
            }

            return convertView;
        }

        /**
         * Caches one row's child views and background drawables so they are looked up only when
         * the row is first inflated.
         */
        public class ViewHolder {
            ImageView dataIPD;
            TextView dataSysotonic;
            TextView dataDiasotonic;
            TextView dataHeartrate;
            TextView dataDate;
            TextView dataTime;
            CheckBox select;
            Drawable dr1;
            Drawable dr2;
            LinearLayout background;
        }
    }

}
