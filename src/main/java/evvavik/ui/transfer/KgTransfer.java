/*
 * Builds and drives a ten-row settings list for a transfer page, with one row per INIT_ITEM
 * constant in ordinal order: date, time, four reminders, a clock switch, a two-box scale choice
 * and two NFC memory switches. initData turns the inherited time strings into row data and hands
 * them to ListAdapter. ListAdapter's constructor seeds ProductRef.isSelected from the
 * ProductRef.ALARM_ON_OFF bitmask and stored preferences. A row's list position, its select
 * checkbox id and its isSelected key all equal its enum ordinal, so rows, views and shared state
 * line up only while the enum and the row list keep the same order. Checkbox changes write back to
 * isSelected, recompute and persist the bitmask or set the shared scale, and tapping a reminder
 * row opens its dialog.
 */
package evvavik.ui.transfer;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Vector;

import evvavik.com.frame.AlarmDataBase;
import evvavik.com.mainpage.EvvaVikActivity;
import evvavik.com.mainpage.ProductRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;
import evvavik.pub.Dialog;
import evvavik.pub.POP;

public class KgTransfer extends TransferPage {


    /**
     * Row order of the list: each constant's ordinal is its row position, its isSelected key and
     * its select checkbox id, so reordering or inserting constants shifts every bit mapping, label
     * and dialog below.
     */
    public static enum INIT_ITEM {
        DATE,
        TIME,
        REMINDER1,
        REMINDER2,
        REMINDER3,
        REMINDER4,
        CLOCK,

        UNIT,
        NFC_READ_MEM,
        NFC_CLEAR_MEN
    }


    /**
     * Creates one AlarmDataBase per enum constant, so getCount equals INIT_ITEM.values().length,
     * which getView and onListItemClick rely on when they index the enum by position.
     */
    @Override
    public void initData(ListActivity activity,float scale) {
        super.initData(activity,scale);
        Vector<AlarmDataBase> alarmData = new Vector<AlarmDataBase>();
        // Set before the adapter is built, because the ListAdapter constructor reads curActivity
        // to look up the NFC preferences; the static nested adapter reaches it without an
        // instance, so it is a static field.
        curActivity = activity;
        for (int i = 0; i < INIT_ITEM.values().length; i++) {
            switch (INIT_ITEM.values()[i]) {
                case DATE:
                    // Date and time rows show time[0] and time[1] from the inherited array; with
                    // the reminder rows reading time[2] to time[5], the array needs at least six
                    // entries.
                    alarmData.add(new AlarmDataBase(R.drawable.view_list_date, time[0]));
                    break;
                case TIME:
                    alarmData.add(new AlarmDataBase(R.drawable.view_list_clock, time[1]));
                    break;
                case REMINDER1:
                case REMINDER2:
                case REMINDER3:
                case REMINDER4:
                    // REMINDER1..REMINDER4 have ordinals 2..5, so they read time[2]..time[5].
                    alarmData.add(new AlarmDataBase(R.drawable.view_list_alarm, time[i], true));
                    break;
                case CLOCK:
                    alarmData.add(new AlarmDataBase(R.drawable.view_list_lcd, true));
                    break;

                case UNIT:
                    alarmData.add(new AlarmDataBase(R.drawable.view_list_cf));
                    break;
                case NFC_READ_MEM:
                    alarmData.add(new AlarmDataBase(R.drawable.transfer_in, true));
                    break;
                case NFC_CLEAR_MEN:
                    alarmData.add(new AlarmDataBase(R.drawable.clear_mem, true));
                    break;
            }
        }
        // The current ProductRef.ALARM_ON_OFF bitmask seeds the check states; setListAdapter then
        // makes the list request its rows through getView.
        lanAdpter = new ListAdapter(activity, alarmData,
                ProductRef.ALARM_ON_OFF);
        activity.setListAdapter(lanAdpter);
    }

    /**
     * Keeps no check state of its own: it lives in ProductRef.isSelected, so it survives view
     * recycling and can be read back by getAlarmSelect.
     */
    static class ListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        Activity activity;
        private Vector<AlarmDataBase> data;

        /**
         * Decodes ststus into one isSelected entry per row: bit 0x8 goes to REMINDER1, 0x4 to
         * REMINDER2, 0x2 to REMINDER3, 0x1 to REMINDER4 and 0x80 to CLOCK. For example, 0x89
         * checks REMINDER1, REMINDER4 and CLOCK and leaves REMINDER2 and REMINDER3 off. NFC rows
         * come from preferences keyed by name plus ProductRef.select_type and default to true when
         * unset; every other row, UNIT included, starts false.
         */
        public ListAdapter(Context context, Vector<AlarmDataBase> data, int ststus) {
            mInflater = LayoutInflater.from(context);
            this.data = data;
            // The cast requires an Activity context; the listener calls findViewById on it to
            // reach the partner box of the UNIT pair.
            activity = (Activity) context;
            for (int i = 0; i < INIT_ITEM.values().length; i++) {
                boolean ckecked = false;
                switch (INIT_ITEM.values()[i]) {
                    case REMINDER1:
                        if ((ststus & 0x8) == 0x8)
                            ckecked = true;

                        break;
                    case REMINDER2:
                        if ((ststus & 0x4) == 0x4)
                            ckecked = true;

                        break;
                    case REMINDER3:
                        if ((ststus & 0x2) == 0x2)
                            ckecked = true;

                        break;
                    case REMINDER4:
                        if ((ststus & 0x1) == 0x1)
                            ckecked = true;

                        break;
                    case CLOCK:
                        if ((ststus & 0x80) == 0x80)
                            ckecked = true;

                        break;
                    case NFC_READ_MEM:
                        ckecked = SharedPrefsUtil.getValue(curActivity, "read_mem"+ProductRef.select_type, true);
                        break;
                    case NFC_CLEAR_MEN:
                        ckecked = SharedPrefsUtil.getValue(curActivity, "clear_mem"+ProductRef.select_type, true);
                        break;
                    default:
                        ckecked = false;
                        break;
                }
                // Keyed by ordinal 0 to 9 so that getView and getAlarmSelect can look a row's
                // state up by its position.
                ProductRef.isSelected.put(i, ckecked);
            }
        }

        @Override
        public int getCount() {
            // Equals the enum size, since initData adds exactly one entry per constant.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Re-encodes the reminder and clock states into the same bit layout the constructor
         * decodes; the bits are disjoint, so adding them gives the same result as OR-ing them.
         * With REMINDER2 and CLOCK checked the result is 0x04 + 0x80 = 0x84. Each get unboxes a
         * stored value, so the constructor must already have filled every key.
         */
        public int getAlarmSelect() {
            int Select = 0;
            for (int i = 0; i < INIT_ITEM.values().length; i++) {
                switch (INIT_ITEM.values()[i]) {
                    case REMINDER1:
                        if (ProductRef.isSelected.get(i))
                            Select = Select + 0x08;
                        break;
                    case REMINDER2:
                        if (ProductRef.isSelected.get(i))
                            Select = Select + 0x04;
                        break;
                    case REMINDER3:
                        if (ProductRef.isSelected.get(i))
                            Select = Select + 0x02;
                        break;
                    case REMINDER4:
                        if (ProductRef.isSelected.get(i))
                            Select = Select + 0x01;
                        break;
                    case CLOCK:
                        if (ProductRef.isSelected.get(i))
                            Select = Select + 0x80;
                        break;
                }
            }


            return Select;
        }

        /**
         * One listener serves every row's two checkboxes and tells them apart only by the view id
         * that getView assigns: the position for select boxes and the position plus 10 for unit
         * boxes.
         */
        CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Boxes with ids 7 and 17 act as an exclusive pair. Checking one unchecks the
                // other and unchecking one checks the other, so exactly one stays checked, and
                // scale becomes 0 or 1.0.
                if ((buttonView.getId() % 10) == 7) {
                    // Key 7 records which box of the pair is on. It is true when box 7 is checked
                    // or box 17 is unchecked, and false in the other two cases.
                    ProductRef.isSelected.put(7, (buttonView.getId() == 7) == isChecked);
                    if (isChecked) {
                        if (buttonView.getId() == 7) {
                            scale = 0;
                            CheckBox tmpCk = (CheckBox) activity
                                    .findViewById(17);
                            if (tmpCk != null) {
                                // Unchecking box 17 re-enters this listener with isChecked false.
                                // That call takes the else branch, writes the same key 7 value and
                                // scale 0, and calls setChecked(true) on box 7. Box 7 is already
                                // checked, so no further callback fires.
                                tmpCk.setChecked(false);
                            }
                        } else {
                            scale = 1.0f;
                            CheckBox tmpCk = (CheckBox) activity
                                    .findViewById(7);
                            if (tmpCk != null) {
                                tmpCk.setChecked(false);
                            }
                        }
                    } else {
                        if (buttonView.getId() == 7) {
                            scale = 1.0f;
                            CheckBox tmpCk = (CheckBox) activity
                                    .findViewById(17);
                            if (tmpCk != null) {
                                tmpCk.setChecked(true);
                            }
                        } else {
                            scale = 0f;
                            CheckBox tmpCk = (CheckBox) activity
                                    .findViewById(7);
                            if (tmpCk != null) {
                                tmpCk.setChecked(true);
                            }
                        }
                    }
                } else {
                    // For ordinary rows the key is the row position. The bitmask is rebuilt from
                    // all rows and saved under alarm_status, so toggling an NFC switch also
                    // rewrites the stored value unchanged.
                    ProductRef.isSelected.put(buttonView.getId(), isChecked);
                    ProductRef.ALARM_ON_OFF = getAlarmSelect();
                    SharedPrefsUtil.putValue(activity, "alarm_status", ProductRef.ALARM_ON_OFF);
                    // Indexes the enum by view id, which works because unit boxes are visible only
                    // on the UNIT row, whose unit box id 17 is handled by the pair branch above.
                    switch (INIT_ITEM.values()[buttonView.getId()]) {
                        case CLOCK:
                            ProductRef.isSelected.put(buttonView.getId(), isChecked);
                            ProductRef.ALARM_ON_OFF = getAlarmSelect();
                            SharedPrefsUtil.putValue(activity, "alarm_status", ProductRef.ALARM_ON_OFF);
                            break;

                        case NFC_READ_MEM:
                            // NFC choices are stored per ProductRef.select_type, under the same
                            // keys the constructor reads.
                            SharedPrefsUtil.putValue(curActivity, "read_mem"+ProductRef.select_type, isChecked);
                            break;
                        case NFC_CLEAR_MEN:
                            SharedPrefsUtil.putValue(curActivity, "clear_mem"+ProductRef.select_type, isChecked);
                            break;

                    }
                }
            }
        };

        /**
         * Reuses rows through the ViewHolder kept in the view tag. Text sizes, image size and both
         * background drawables are set only when a row is first inflated. Text, visibility, ids
         * and check state are reset on every call, because a recycled view may have shown any
         * other row.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            AlarmDataBase dataprofile = data.get(position);
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.kp_view_list_alarm_item, null);
                holder = new ViewHolder();
                holder.textViewAlarmTime = (TextView) convertView
                        .findViewById(R.id.TextViewAlarmTime);
                holder.selectCheck = (CheckBox) convertView
                        .findViewById(R.id.checkBoxSelect);
                holder.unitCheck = (CheckBox) convertView
                        .findViewById(R.id.checkBoxCF);
                holder.titelImageView = (ImageView) convertView
                        .findViewById(R.id.imageViewTitle);
                holder.dataTextView = (TextView) convertView
                        .findViewById(R.id.textViewData);
                holder.kPaTextView = (TextView) convertView
                        .findViewById(R.id.textViewUnit);
                holder.background = (RelativeLayout) convertView
                        .findViewById(R.id.itemList);
                holder.dr1 = (Drawable) parent.getResources().getDrawable(
                        R.drawable.history_bg1);
                holder.dr2 = (Drawable) parent.getResources().getDrawable(
                        R.drawable.history_bg2);

                holder.textViewAlarmTime.setTextSize(ProductRef.litTitleSize);
                holder.dataTextView.setTextSize(ProductRef.litTitleSize);
                holder.kPaTextView.setTextSize(ProductRef.litTitleSize);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ProductRef.titleImg[0], ProductRef.titleImg[1]);
                holder.titelImageView.setLayoutParams(params);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titelImageView.setImageResource(dataprofile.getResId());
            holder.dataTextView.setTextColor(Color.BLUE);
            // Even positions use history_bg1 and odd ones history_bg2, giving alternating stripes.
            if (position % 2 == 0) {
                holder.background.setBackgroundDrawable(holder.dr1);
            } else {
                holder.background.setBackgroundDrawable(holder.dr2);
            }


            // Each branch sets the visibility of all five widgets explicitly, so a recycled view
            // does not keep controls from the row it showed before.
            switch (INIT_ITEM.values()[position]) {
                case DATE:
                    holder.textViewAlarmTime.setText(dataprofile.dateString());
                    holder.dataTextView.setText("DATE :");
                    holder.dataTextView.setVisibility(View.VISIBLE);
                    holder.textViewAlarmTime.setVisibility(View.VISIBLE);
                    holder.unitCheck.setVisibility(View.INVISIBLE);
                    holder.selectCheck.setVisibility(View.INVISIBLE);
                    holder.kPaTextView.setVisibility(View.INVISIBLE);
                    break;
                case TIME:
                    holder.textViewAlarmTime.setText(dataprofile
                            .alarmString(ProductRef.is24Hour));
                    holder.dataTextView.setText("TIME :");
                    holder.dataTextView.setVisibility(View.VISIBLE);
                    holder.textViewAlarmTime.setVisibility(View.VISIBLE);
                    holder.unitCheck.setVisibility(View.INVISIBLE);
                    holder.selectCheck.setVisibility(View.INVISIBLE);
                    holder.kPaTextView.setVisibility(View.INVISIBLE);
                    break;
                case CLOCK:
                case NFC_READ_MEM:
                case NFC_CLEAR_MEN:
                    switch (INIT_ITEM.values()[position]) {
                        case CLOCK:
                            holder.dataTextView.setText("CLOCK ON:");
                            break;
                        case NFC_READ_MEM:
                            holder.dataTextView.setText("READ DATA:");
                            break;
                        case NFC_CLEAR_MEN:
                            holder.dataTextView.setText("CLEAR DATA:");
                            break;
                    }

                    holder.dataTextView.setVisibility(View.VISIBLE);
                    holder.textViewAlarmTime.setVisibility(View.INVISIBLE);
                    holder.selectCheck.setVisibility(View.VISIBLE);
                    holder.unitCheck.setVisibility(View.INVISIBLE);
                    holder.kPaTextView.setVisibility(View.INVISIBLE);
                    break;
                // Only this row shows both checkboxes and both unit labels; its select box gets id
                // 7 and its unit box id 17, the pair the listener handles together.
                case UNIT:
                    holder.dataTextView.setText("SCALE :");
                    holder.dataTextView.setVisibility(View.VISIBLE);
                    holder.textViewAlarmTime.setVisibility(View.VISIBLE);
                    holder.selectCheck.setVisibility(View.VISIBLE);
                    holder.unitCheck.setVisibility(View.VISIBLE);
                    holder.kPaTextView.setVisibility(View.VISIBLE);
                    holder.kPaTextView.setText("mmol/L ");
                    holder.textViewAlarmTime.setText("mg/dL ");
                    break;
                // Reached only by REMINDER1 to REMINDER4 at positions 2 to 5, so position minus
                // one numbers them 1 to 4; position 3 shows "Reminder 2:".
                default:
                    holder.dataTextView.setText("Reminder " + (position - 1) + ":");
                    holder.dataTextView.setVisibility(View.VISIBLE);
                    holder.textViewAlarmTime.setVisibility(View.VISIBLE);
                    holder.selectCheck.setVisibility(View.VISIBLE);
                    holder.unitCheck.setVisibility(View.INVISIBLE);
                    holder.kPaTextView.setVisibility(View.INVISIBLE);
                    holder.textViewAlarmTime.setText(dataprofile
                            .alarmString(ProductRef.is24Hour));
                    break;
            }

            holder.selectCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);
            // The id has to be set before setChecked below. setChecked fires the listener when the
            // state changes, and a recycled box still carrying its old id would write this row's
            // state under another row's key.
            holder.selectCheck.setId(position);
            holder.unitCheck.setOnCheckedChangeListener(myOnCheckedChangeListener);
            holder.unitCheck.setId(position + 10);
            // Restores the stored state. For position 7 this also runs the pair logic, which sets
            // scale and syncs box 17 when a view with that id is found in the activity.
            holder.selectCheck.setChecked(ProductRef.isSelected.get(position));

            return convertView;
        }

        /**
         * Caches each row's child views and its two backgrounds, so reused rows skip findViewById
         * and drawable loading.
         */
        private class ViewHolder {
            TextView textViewAlarmTime, dataTextView, kPaTextView;
            CheckBox selectCheck, unitCheck;
            ImageView titelImageView;
            RelativeLayout background;
            Drawable dr1, dr2;
        }
    }

    /**
     * Only reminder rows react to a tap, each opening the dialog whose POP constant matches its
     * number; taps on the other rows do nothing here and leave those rows to their checkboxes.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        switch (INIT_ITEM.values()[position]) {

            case REMINDER1:
                Dialog.info((EvvaVikActivity) curActivity, POP.REMINDER1.ordinal());
                break;

            case REMINDER2:
                Dialog.info((EvvaVikActivity) curActivity, POP.REMINDER2.ordinal());
                break;

            case REMINDER3:
                Dialog.info((EvvaVikActivity) curActivity, POP.REMINDER3.ordinal());
                break;
            case REMINDER4:
                Dialog.info((EvvaVikActivity) curActivity, POP.REMINDER4.ordinal());
                break;
        }
    }


    /**
     * Left empty: this page paints nothing on the canvas itself.
     */
    @Override
    public void doDraw(Canvas canvas) {
    }

}
