/*
 * Builds a settings list of date, time, measuring site, temperature unit and, in forehead mode
 * only, an offset row, and reacts to taps on it. initData creates one AlarmDataBase per row in
 * INIT_ITEM order and installs the nested ListAdapter. onListItemClick toggles the site or unit
 * and saves them to shared preferences, or opens the offset dialog. Both methods and the adapter's
 * getView turn a list position back into INIT_ITEM by ordinal. They share state through static
 * fields on KiRef, ProductRef and KiFunc. initData must run before any click, because it sets
 * curActivity, which the click handler uses.
 */
package evvavik.ui.transfer;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.Map;
import java.util.Vector;

import evvavik.com.frame.AlarmDataBase;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ki.KiFunc;
import evvavik.ki.KiRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KiTransfer extends TransferPage {
    @Override
    public void initData(ListActivity activity, float scale){
        super.initData(activity, scale);
        Vector<AlarmDataBase> alarmData=new Vector<AlarmDataBase>();
        curActivity=activity;
        this.scale=scale;

        // Walks the enum in declaration order, so the row index matches the ordinal. For example,
        // MODE is row 2. OFFSET is the only row that may be left out, and it is last, so leaving
        // it out never shifts the other indices.
        for(INIT_ITEM type:INIT_ITEM.values()){
            switch(type) {
                case DATE:
                    alarmData.add(new AlarmDataBase(R.drawable.view_list_date, time[0]));
                    break;
                case TIME:
                    alarmData.add(new AlarmDataBase(R.drawable.view_list_clock, time[1]));
                    break;
                case MODE:
                    alarmData.add(new AlarmDataBase(R.drawable.view_list_mode));
                    break;
                case SCALE:
                    alarmData.add(new AlarmDataBase(R.drawable.view_list_cf));
                    break;
                case OFFSET:
                    // The offset row is only offered in forehead mode
                    switch(KiRef.MODE.values()[KiRef.SelectMode]) {
                        case FOREHEAD:
                            alarmData.add(new AlarmDataBase(R.drawable.view_list_balance));
                            break;
                        case OBJECT:
                            break;
                    }

                    break;
                default:
                    break;
            }
        }

        // The status argument is passed but the adapter's constructor does not read it.
        lanAdpter=new KiTransfer.ListAdapter(activity,alarmData,ProductRef.ALARM_ON_OFF);
        activity.setListAdapter(lanAdpter);
    }
    /**
     * Declaration order is the row order and must stay in step with the switches in initData,
     * onListItemClick and getView, which all index values() by list position.
     */
    public enum INIT_ITEM{
        DATE,
        TIME,
        MODE,
        SCALE,
        OFFSET;

    }
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Relies on the position-to-ordinal mapping set up in initData; a position past the last
        // constant would throw ArrayIndexOutOfBoundsException.
        INIT_ITEM  item=INIT_ITEM.values()[position];

        switch(item ) {
            case MODE:
                // Clears the measuring flags, the result id and both tempRam slots before
                // switching site, so no reading from the previous site is carried over.
                KiFunc.isMeasure=false;
                ProductRef.GET_TEMPER = false;
                ProductRef.RESULT_ID =0;
                KiFunc.tempRam[0]=0;
                KiFunc.tempRam[1]=0;

                // Flips between the two modes. Only FOREHEAD and OBJECT are handled, so any other
                // mode value would be left unchanged.
                switch(KiRef.MODE.values()[KiRef.SelectMode]) {
                    case FOREHEAD:
                        KiRef.SelectMode= KiRef.MODE.OBJECT.ordinal();
                        break;
                    case OBJECT:
                        KiRef.SelectMode= KiRef.MODE.FOREHEAD.ordinal();
                        break;

                }

                // The new mode is persisted under "temper_view_mode". The rows are built only in
                // initData, so the offset row appears or disappears only when initData runs again.
                SharedPrefsUtil.putValue(curActivity, "temper_view_mode",KiRef.SelectMode);
                ProductRef.refashScreen =true;
                break;

            case SCALE:
                // True means Celsius in getView, both for the unit symbol and for which stored
                // offset is shown.
                ProductRef.Scale=!ProductRef.Scale;
                SharedPrefsUtil.putValue(curActivity, "ki_unit", ProductRef.Scale);
                ProductRef.refashScreen =true;
                break;
            case OFFSET:
                // curActivity must be an EvvaVikActivity here, or the cast throws
                // ClassCastException.
                Dialog.info( (EvvaVikActivity) curActivity, POP.SET_TEMP_OFFSET.ordinal());
                break;
            default:
                break;

        }
    }
    /**
     * Adapter over the rows built in initData. Each row's text and visibility are chosen by
     * mapping its position to INIT_ITEM.
     */
    static class ListAdapter extends BaseAdapter {
        public static Map<Integer, Boolean> isSelected;
        Activity activity;

        private LayoutInflater mInflater;
        private Vector<AlarmDataBase> data;

        public ListAdapter(Context context, Vector<AlarmDataBase> list,int ststus) {
            mInflater = LayoutInflater.from(context);

            data = list;
            // The context must be an Activity, or this cast throws ClassCastException; the
            // activity is later used to read offset preferences.
            activity= (Activity) context;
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

        /**
         * Uses the holder pattern: on the first inflation it finds child views, loads both
         * background drawables and sizes the icons, then reuses them for recycled views.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            AlarmDataBase dataprofile = data.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.view_list_savedata_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.textViewAlarmTime = (TextView) convertView
                        .findViewById(R.id.TextViewAlarmTime);
                holder.selectCheck = (CheckBox) convertView
                        .findViewById(R.id.checkBoxSelect);
                holder.titelImageView = (ImageView) convertView
                        .findViewById(R.id.imageViewTitle);

                holder.dataTextView = (TextView) convertView
                        .findViewById(R.id.textViewData);
                holder.background = (RelativeLayout) convertView
                        .findViewById(R.id.itemList);
                holder.dr1 = parent.getResources().getDrawable(
                        R.drawable.history_bg1);
                holder.dr2 = parent.getResources().getDrawable(
                        R.drawable.history_bg2);
                holder.inputEditText = (EditText) convertView
                        .findViewById(R.id.editTextInput);

                LayoutParams params = new LayoutParams( ProductRef.titleImg[0], ProductRef.titleImg[1]);
                holder.titelImageView.setLayoutParams(params);

                holder.modeImageView = (ImageView) convertView
                        .findViewById(R.id.imageViewMode);
                LayoutParams params_mode = new LayoutParams( ProductRef.titleImg[0], ProductRef.titleImg[1]);
                // The site icon is pushed right by 260 units times scale. For example, a scale of
                // 1.5 gives a 390-pixel left margin.
                params_mode.leftMargin=(int)(260*scale);
                holder.modeImageView.setLayoutParams(params_mode);
                convertView.setTag(holder);
                holder.textViewAlarmTime.setTextSize(ProductRef.listTeatSize);
                holder.dataTextView.setTextSize(ProductRef.listTeatSize);
                // The input field is hidden once when inflated, and no row ever shows it.
                holder.inputEditText.setVisibility(View.INVISIBLE);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titelImageView.setImageResource(dataprofile.getResId());
            holder.dataTextView.setTextColor(Color.BLUE);
            // Even rows get history_bg1 and odd rows history_bg2. For example, the MODE row at
            // position 2 gets history_bg1 and SCALE at 3 gets history_bg2.
            if (position % 2 == 0) {
                holder.background.setBackgroundDrawable(holder.dr1);
            } else {
                holder.background.setBackgroundDrawable(holder.dr2);
            }
            INIT_ITEM  item=INIT_ITEM.values()[position];
            // Every case sets the visibility of all four shared controls, because a recycled view
            // may still carry the previous row's visibility.
            switch(item) {
                case DATE:
                    holder.textViewAlarmTime.setText(dataprofile.dateString());
                    holder.dataTextView.setText("DATE :");
                    holder.modeImageView.setVisibility(View.INVISIBLE);
                    holder.dataTextView.setVisibility(View.VISIBLE);
                    holder.textViewAlarmTime.setVisibility(View.VISIBLE);
                    holder.selectCheck.setVisibility(View.INVISIBLE);
                    break;
                case TIME:

                    holder.textViewAlarmTime.setText(dataprofile.alarmString(ProductRef.is24Hour));
                    holder.dataTextView.setText("TIME :");
                    holder.modeImageView.setVisibility(View.INVISIBLE);
                    holder.dataTextView.setVisibility(View.VISIBLE);
                    holder.textViewAlarmTime.setVisibility(View.VISIBLE);
                    holder.selectCheck.setVisibility(View.INVISIBLE);
                    break;
                case MODE:
                    holder.dataTextView.setText("SITE :");
                    holder.dataTextView.setVisibility(View.VISIBLE);
                    holder.textViewAlarmTime.setVisibility(View.INVISIBLE);
                    holder.selectCheck.setVisibility(View.INVISIBLE);
                    // itemResid is indexed by SelectMode, so it needs an entry for every mode
                    // ordinal.
                    holder.modeImageView.setImageResource(KiRef.itemResid[KiRef.SelectMode]);
                    holder.modeImageView.setVisibility(View.VISIBLE);
                    break;
                case SCALE:
                    holder.dataTextView.setText("SCALE :");
                    holder.dataTextView.setVisibility(View.VISIBLE);
                    holder.textViewAlarmTime.setVisibility(View.VISIBLE);
                    holder.selectCheck.setVisibility(View.INVISIBLE);
                    holder.modeImageView.setVisibility(View.INVISIBLE);
                    if( ProductRef.Scale ) {
                        holder.textViewAlarmTime.setText("\u2103");
                    }else {
                        holder.textViewAlarmTime.setText("\u2109");
                    }

                    break;
                case OFFSET:
                    holder.dataTextView.setText("OFFSET :");
                    holder.dataTextView.setVisibility(View.VISIBLE);
                    holder.textViewAlarmTime.setVisibility(View.VISIBLE);
                    holder.selectCheck.setVisibility(View.INVISIBLE);
                    holder.modeImageView.setVisibility(View.INVISIBLE);
                    // Offsets are stored in tenths of a degree
                    KiRef.Offset_c= SharedPrefsUtil.getValue(activity, "ki_offset_c", 0);
                    KiRef.Offset_f= SharedPrefsUtil.getValue(activity, "ki_offset_f", 0);
                    // Offset values are divided by 10 for display. For example, a stored 15 shows
                    // as 1.5 and a stored -5 as -0.5.
                    if( ProductRef.Scale ) {
                        holder.textViewAlarmTime.setText(""+((double)KiRef.Offset_c/10.0));
                    }else {
                        holder.textViewAlarmTime.setText(""+((double)KiRef.Offset_f/10.0));
                    }



                    break;

            }
            return convertView;
        }

        /**
         * Caches child views and the two background drawables per inflated row, so they are not
         * looked up again when the row is recycled.
         */
        private class ViewHolder {
            ImageView titelImageView,modeImageView;
            TextView dataTextView,textViewAlarmTime;
            CheckBox selectCheck;
            Drawable dr1, dr2;
            RelativeLayout background;
            EditText inputEditText;
        }
    }

}
