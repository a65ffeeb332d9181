/*
 * Reads the result rows for the current user and the currently selected measuring mode into
 * memory, newest first, and lists them with checkboxes for choosing which to delete. initData
 * builds the DataBank vector and the adapter and must run before the list is shown. A row click
 * toggles that row's checkbox and stores the state in ProductRef.isSelected by position, which
 * getView uses to restore the check on recycled rows.
 */
package evvavik.ui.delete;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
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
import evvavik.ki.KiRef;
import evvavik.ou7401an.DBConnection;
import evvavik.ou7401an.R;
import evvavik.pub.DataBank;

public class KiDelete extends DeletePage {

    public KiDelete(ListActivity context) {
        super(context);
    }

    @Override
    public void initData() {
        // The name joins the enum constant at index KiRef.SelectMode with ProductRef.userId, so
        // each mode and user has its own database. An index outside the enum's range throws here.
        DBConnection dbCreater = new DBConnection(context, "ki_result_data_db_"
                + KiRef.MODE.values()[KiRef.SelectMode].toString()
                + ProductRef.userId);

        db = dbCreater.getReadableDatabase();

        // Newest first, with ID breaking timestamp ties, so list positions and the selection keyed
        // on them follow a fixed order.
        Cursor cursor = db.query("resultdata", null, null, null, null,
                null, "mydatetime DESC , ID DESC");

        resultData = new Vector<DataBank>();
        int[] result = new int[5];
        String[] date_time = new String[2];

        while (cursor.moveToNext()) {

            // Both parts come from the single mydatetime column, formatted once as a date and once
            // as a time.
            date_time[0] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.DATE_FORMAT);
            date_time[1] = DBConnection.getDateTimeFormat(cursor.getString(cursor.getColumnIndex("mydatetime")), ProductRef.TIME_FORMAT);

            result[0] = cursor.getInt(cursor.getColumnIndex("id"));

            // ProductRef.Scale decides whether slot 1 takes the systonic or the diastonic column.
            // Only slots 0 to 2 are filled for this list.
            if (ProductRef.Scale) {
                result[1] = cursor.getInt(cursor.getColumnIndex("systonic"));
            } else {
                result[1] = cursor.getInt(cursor.getColumnIndex("diastonic"));
            }

            result[2] = cursor.getInt(cursor.getColumnIndex("ipd"));

            resultData.add(new DataBank(date_time, result));

        }

        cursor.close();
        db.close();

        ProductRef.resultDataAdpter = new KiDelete.ListAdapter(context,
                resultData);
        context.setListAdapter(ProductRef.resultDataAdpter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The holder comes from the tag that getView set on the row, so the click reaches the same
        // checkbox that is drawn.
        KiDelete.ListAdapter.ViewHolder vHollder = (ListAdapter.ViewHolder) v
                .getTag();
        vHollder.select.toggle();
        // The state is stored under the row position, not the database id, because getView reads
        // it back by position.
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

            // Only a freshly inflated row looks up its child views, loads both background
            // drawables and sets its text sizes. A reused row gets its holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.list_item_del_ki, null);
                holder.textViewResult = (TextView) convertView
                        .findViewById(R.id.textViewSys);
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
                        .findViewById(R.id.checkBoxAll);

                holder.SMS = (ImageView) convertView
                        .findViewById(R.id.imageViewSMS);
                holder.Email = (ImageView) convertView
                        .findViewById(R.id.imageViewEmail);

                holder.textViewResult.setTextSize(ProductRef.listTeatSize);
                holder.dataDate.setTextSize((float) (ProductRef.litTitleSize * 0.8));
                holder.dataTime.setTextSize((float) (ProductRef.litTitleSize * 0.8));

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The value is divided by 10.0 and printed with one decimal in a field at least four
            // characters wide, so 365 becomes "36.5" and 95 becomes " 9.5". String.format uses the
            // default locale, so the decimal mark can differ.
            holder.textViewResult.setText(String.format("%4.1f", dataprofile
                    .getTemperture() / 10.0));
            holder.dataDate.setText(dataprofile.getDate());
            holder.dataTime.setText(dataprofile.getTime());

            // Even and odd positions alternate between the two backgrounds, giving rows 0, 1 and 2
            // bg1, bg2 and bg1.
            if (position % 2 == 0) {
                holder.background.setBackgroundDrawable(holder.dr1);
            } else {
                holder.background.setBackgroundDrawable(holder.dr2);
            }
            // It is set on every bind because a recycled view keeps the check of the row it last
            // showed.
            holder.select.setChecked(ProductRef.isSelected
                    .get(position));

            // message icons are hidden in the delete list
            holder.SMS.setVisibility(View.INVISIBLE);
            holder.Email.setVisibility(View.INVISIBLE);

            return convertView;
        }

        /**
         * Holds a row's child views and its two backgrounds, filled once when the row is inflated.
         */
        public class ViewHolder {
            TextView textViewResult;
            TextView dataDate;
            TextView dataTime;
            ImageView dataGrade;
            CheckBox select;
            ImageView SMS;
            ImageView Email;
            Drawable dr1;
            Drawable dr2;
            LinearLayout background;
        }
    }

}
