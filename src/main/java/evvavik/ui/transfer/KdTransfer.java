/*
 * Builds and runs the settings list for one transfer screen. initData creates one AlarmDataBase
 * per INIT_ITEM constant, loads the saved clock status and installs a ListAdapter on the
 * ListActivity. The adapter's getView maps each row position to the constant with the same
 * ordinal: date, time and scale are text rows, and clock, read-data and clear-data are checkbox
 * rows. Checkbox changes go through one shared listener, which saves them with SharedPrefsUtil and
 * mirrors them in ProductRef.isSelected so getView can read them back when rows are recycled. A
 * click on the scale row flips ProductRef.Scale and flags the screen for refresh.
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
import evvavik.com.mainpage.ProductRef;
import evvavik.kd.KdRef;
import evvavik.ou7401an.R;
import evvavik.ou7401an.SharedPrefsUtil;

public class KdTransfer extends TransferPage {

    public KdTransfer()
    {
    }


    /**
     * Declaration order is the row order. Each constant's ordinal is its list position, its
     * checkbox id and its key in ProductRef.isSelected. Every lookup goes through
     * INIT_ITEM.values()[index], so a new constant needs a matching row in initData and a branch
     * in getView.
     */
    public enum INIT_ITEM {
        DATE, TIME, UNIT, CLOCK,NFC_READ_MEM,NFC_CLEAR_MEN
    };

    @Override
    public void initData(ListActivity curActivity, float divWidth) {
        // Runs before the rows are built, because the date and time rows read time[0] and time[1]
        // from the inherited time field.
        super.initData(curActivity, divWidth);
        Vector<AlarmDataBase> myProfle = new Vector<AlarmDataBase>();

        // The adapter constructor and its listener read curActivity for the NFC preferences, so it
        // must be assigned before the adapter is created below.
        this.curActivity = curActivity;

        // Iterating values() adds rows in ordinal order, so each row's position equals its
        // constant's ordinal. The three checkbox rows are built with a true flag.
        for( INIT_ITEM idx : INIT_ITEM.values() ) {
            switch( idx ){
                case DATE:  myProfle.add( new AlarmDataBase (R.drawable.view_list_date , time[0])); break;
                case TIME:   myProfle.add( new AlarmDataBase (R.drawable.view_list_clock , time[1])); break;
                case UNIT:   myProfle.add( new AlarmDataBase (R.drawable.view_list_cf)); break;
                case CLOCK: myProfle.add( new AlarmDataBase (R.drawable.view_list_lcd , true)); break;
                case NFC_READ_MEM: myProfle.add( new AlarmDataBase (R.drawable.transfer_in , true)); break;
                case NFC_CLEAR_MEN: myProfle.add( new AlarmDataBase (R.drawable.clear_mem , true)); break;
            }
        }

        // get saved config
        ProductRef.ALARM_ON_OFF_KD = SharedPrefsUtil.getValue(curActivity, "alarm_status_kd", 0x00);
        // The status read just above defaults to 0x00 when nothing is stored, which leaves the
        // clock checkbox unchecked. The adapter tests only bit 0x80 of this value.
        lanAdpter = new ListAdapter( curActivity, myProfle, ProductRef.ALARM_ON_OFF_KD );

        curActivity.setListAdapter(lanAdpter);
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {

        // The position indexes the enum directly. Only the scale row reacts to a click. The
        // checkbox rows change through the adapter's listener, and the other rows ignore clicks.
        INIT_ITEM cinit = INIT_ITEM.values()[ position ];

        switch( cinit ) {
            case UNIT:        // unit
                // Flipping the flag, saving it under "kdunit" and raising refashScreen keep the
                // stored unit and the shown scale in step. getView picks the symbol from Scale on
                // its next bind.
                ProductRef.Scale = !ProductRef.Scale;
                SharedPrefsUtil.putValue(curActivity, "kdunit", ProductRef.Scale);
                ProductRef.refashScreen =true;
                break;
        }
    }

    /**
     * Every row comes from one layout, and views are shown or hidden per row type. Checkbox state
     * is kept in ProductRef.isSelected rather than in the views, so it survives view recycling.
     */
    static class ListAdapter extends BaseAdapter
    {
        /**
         * Set by casting the constructor's context, so the adapter must be built with an Activity.
         * Used for the clock and fever preferences.
         */
        Activity activity;
        CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The button id is the row position set in getView, so it indexes the enum. For
                // example, the clock row has id 3 and maps to CLOCK.
                switch( INIT_ITEM.values()[buttonView.getId() ])
                {
                    case CLOCK:
                        // Checked stores 0x80 and unchecked stores 0x00, the same bit the
                        // constructor tests when reloading.
                        if( isChecked )
                            ProductRef.ALARM_ON_OFF_KD = 0x80;
                        else
                            ProductRef.ALARM_ON_OFF_KD = 0x00;
                        SharedPrefsUtil.putValue(activity, "alarm_status_kd", ProductRef.ALARM_ON_OFF_KD);
                        break;
                    case NFC_READ_MEM:
                        // The keys include ProductRef.select_type, so each selected type keeps its
                        // own read-data and clear-data choice.
                        SharedPrefsUtil.putValue(curActivity, "read_mem"+ProductRef.select_type, isChecked);
                        break;
                    case NFC_CLEAR_MEN:
                        SharedPrefsUtil.putValue(curActivity, "clear_mem"+ProductRef.select_type, isChecked);
                        break;
                }
                // Recorded for every id, so getView can restore the box when the row is bound
                // again.
                ProductRef.isSelected.put( buttonView.getId(), isChecked );
            }
        };

        public int getAlarmSelect()
        {
            int Select = 0;
            for( INIT_ITEM idx : INIT_ITEM.values() )
            {
                switch( idx )
                {
                    case CLOCK:    break;
                }
            }

            return Select;
        }

        /**
         * Holds the row's looked-up views and its two background drawables, so a recycled row
         * skips findViewById and resource loading.
         */
        private class ViewHolder {
            TextView textViewAlarmTime, dataTextView, kPaTextView;
            ImageView titelImageView;
            CheckBox selectCheck, unitCheck;
            RelativeLayout background;
            Drawable dr1;
            Drawable dr2;
        }

        private LayoutInflater mInflater;
        private Vector<AlarmDataBase> data;

        // ---------------------------------------------------------//
        // - Constructor - //
        // ---------------------------------------------------------//

        public ListAdapter(  Context context, Vector<AlarmDataBase> profiles, int ststus)
        {
            mInflater = LayoutInflater.from(context);
            data = profiles;

            activity = (Activity) context;

            // Seeds isSelected for every ordinal, so the lookup in getView always finds a value.
            // Text rows get false, CLOCK follows bit 0x80 of ststus, and the NFC rows read their
            // saved flags with true as the default.
            for( INIT_ITEM idx :INIT_ITEM.values() )
            {
                boolean ckecked = false;
                switch( idx )
                {
                    case CLOCK:
                    {
                        // Only the top bit counts: 0x81 & 0x80 is 0x80, so the box is checked,
                        // while 0x7F & 0x80 is 0, so it is not.
                        if( (ststus & 0x80) == 0x80)
                            ckecked = true;
                    }
                    break;
                    case NFC_READ_MEM:
                    {
                        ckecked = SharedPrefsUtil.getValue(curActivity, "read_mem"+ProductRef.select_type, true);
                    }break;
                    case NFC_CLEAR_MEN:
                    {
                        ckecked = SharedPrefsUtil.getValue(curActivity, "clear_mem"+ProductRef.select_type, true);
                    }break;
                }
                ProductRef.isSelected.put( idx.ordinal() , ckecked);
            }
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get( position );
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {

            AlarmDataBase dataprofile = data.get(position);
            ViewHolder holder = null;
            // A new row is inflated and set up once. A recycled row reuses the holder stored in
            // its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.kp_view_list_alarm_item, null);

                holder = new ViewHolder();
                holder.textViewAlarmTime = (TextView)convertView.findViewById(R.id.TextViewAlarmTime);
                holder.selectCheck = (CheckBox)convertView.findViewById(R.id.checkBoxSelect);
                holder.unitCheck = (CheckBox)convertView.findViewById(R.id.checkBoxCF);
                holder.titelImageView = (ImageView)convertView.findViewById(R.id.imageViewTitle);
                holder.dataTextView = (TextView)convertView.findViewById(R.id.textViewData);
                holder.kPaTextView = (TextView)convertView.findViewById(R.id.textViewUnit);
                holder.background = (RelativeLayout) convertView.findViewById(R.id.itemList);

                holder.dr1 =  parent.getResources().getDrawable(R.drawable.history_bg1);
                holder.dr2 = parent.getResources().getDrawable(R.drawable.history_bg2);


                // init

                holder.textViewAlarmTime.setTextSize( ProductRef.litTitleSize);
                // Text and image sizes from ProductRef are applied only on inflation, since they
                // are the same for every row.
                holder.dataTextView.setTextSize( ProductRef.litTitleSize);
                holder.kPaTextView.setTextSize(ProductRef.litTitleSize);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( ProductRef.titleImg[0] , ProductRef.titleImg[1] );
                holder.titelImageView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Everything from here runs on every bind, because a recycled view may still carry
            // another row's icon, text and visibility.
            holder.titelImageView.setImageResource(dataprofile.getResId());
            holder.dataTextView.setTextColor( Color.BLUE );

            // Backgrounds alternate: positions 0, 2 and 4 use dr1, and positions 1, 3 and 5 use
            // dr2.
            if (position % 2 == 0) {
                holder.background.setBackgroundDrawable(holder.dr1);
            } else {
                holder.background.setBackgroundDrawable(holder.dr2);
            }

            INIT_ITEM cinit = INIT_ITEM.values()[ position];

            // Each branch sets the visibility of every view it uses, so a view recycled from a
            // checkbox row does not keep a visible checkbox.
            switch( cinit ) {
                case DATE:
                    holder.textViewAlarmTime.setText( dataprofile.dateString() );
                    holder.dataTextView.setText("DATE :");
                    holder.dataTextView.setVisibility( View.VISIBLE );
                    holder.textViewAlarmTime.setVisibility( View.VISIBLE );
                    holder.unitCheck.setVisibility( View.INVISIBLE );
                    holder.selectCheck.setVisibility( View.INVISIBLE );
                    holder.kPaTextView.setVisibility( View.INVISIBLE );
                    break;
                case TIME:
                    holder.textViewAlarmTime.setText( dataprofile.alarmString(ProductRef.is24Hour) );
                    holder.dataTextView.setText("TIME :");
                    holder.dataTextView.setVisibility( View.VISIBLE );
                    holder.textViewAlarmTime.setVisibility( View.VISIBLE );
                    holder.unitCheck.setVisibility( View.INVISIBLE );
                    holder.selectCheck.setVisibility( View.INVISIBLE );
                    holder.kPaTextView.setVisibility( View.INVISIBLE );
                    break;
                case  UNIT: // unit
                    holder.dataTextView.setText("SCALE :");
                    holder.dataTextView.setVisibility( View.VISIBLE );
                    holder.textViewAlarmTime.setVisibility( View.VISIBLE );
                    holder.selectCheck.setVisibility( View.INVISIBLE );
                    holder.unitCheck.setVisibility( View.INVISIBLE );
                    holder.kPaTextView.setVisibility( View.INVISIBLE );
                    // The symbol follows ProductRef.Scale, the flag that a click on this row
                    // toggles.
                    if( ProductRef.Scale)
                        holder.textViewAlarmTime.setText("\u2103");
                    else
                        holder.textViewAlarmTime.setText("\u2109");
                    break;

                case CLOCK:
                case NFC_READ_MEM:
                case NFC_CLEAR_MEN:{
                    // The three checkbox rows share one layout and differ only in their label.
                    switch (cinit)
                    {
                        case CLOCK:
                            holder.dataTextView.setText( "CLOCK ON:" );
                            break;
                        case NFC_READ_MEM:
                            holder.dataTextView.setText("READ DATA:");
                            break;
                        case NFC_CLEAR_MEN:
                            holder.dataTextView.setText("CLEAR DATA:");
                            break;
                    }

                    holder.dataTextView.setVisibility( View.VISIBLE );
                    holder.textViewAlarmTime.setVisibility( View.INVISIBLE );
                    holder.selectCheck.setVisibility( View.VISIBLE );
                    holder.unitCheck.setVisibility( View.INVISIBLE );
                    holder.kPaTextView.setVisibility( View.INVISIBLE );
                }
                break;
                default:
                {
                    holder.dataTextView.setText( "FEVER ALARM:" );
                    holder.dataTextView.setVisibility( View.VISIBLE );
                    holder.selectCheck.setVisibility( View.INVISIBLE );
                    holder.unitCheck.setVisibility( View.INVISIBLE );
                    holder.kPaTextView.setVisibility( View.INVISIBLE );
                    int temperture = 995 ;
                    if( ProductRef.Scale ) {
                        temperture = SharedPrefsUtil.getValue(activity, "faver_alarm"+KdRef.SelectMode, 375);
                        if(KdRef.SelectMode==0) {
                            ProductRef.maxtmp = 433;
                            ProductRef.mintmp = 322;
                            ProductRef.defaultTmp = 375;
                        }
                        else {
                            ProductRef.maxtmp = 1000;
                            ProductRef.mintmp = 0;
                            ProductRef.defaultTmp = 375;
                        }
                    }
                    else {
                        temperture = SharedPrefsUtil.getValue(activity, "faver_alarm_f"+KdRef.SelectMode, 995);
                        if( ProductRef.Scale )
                        {
                            ProductRef.maxtmp = 1099;
                            ProductRef.mintmp = 899;
                            ProductRef.defaultTmp = 995;
                        }
                        else {
                            ProductRef.maxtmp = 2120;
                            ProductRef.mintmp = 320;
                            ProductRef.defaultTmp = 995;
                        }
                    }

                    // Clamps the stored value into the range chosen above and writes the clamped
                    // value back. For example, with Scale true and SelectMode 0, a stored 450
                    // becomes 433.
                    if( temperture > ProductRef.maxtmp )
                        temperture = ProductRef.maxtmp;
                    else if( temperture < ProductRef.mintmp )
                        temperture = ProductRef.mintmp;

                    if( ProductRef.Scale )
                    {
                        SharedPrefsUtil.putValue(activity, "faver_alarm"+KdRef.SelectMode, temperture);
                        // Values are kept in tenths, so a stored 375 is shown as 37.5.
                        holder.textViewAlarmTime.setText( (temperture/10.0) +" \ufffdJ" );
                    }
                    else
                    {
                        SharedPrefsUtil.putValue(activity, "faver_alarm_f" + KdRef.SelectMode, temperture);
                        holder.textViewAlarmTime.setText( (temperture/10.0) +" \ufffdK" );
                    }
                }
                break;
            }

            // The id is set before setChecked, so any listener call caused by restoring the state
            // writes to this row's entry rather than to the row the view showed last.
            holder.selectCheck.setOnCheckedChangeListener( myOnCheckedChangeListener );
            holder.selectCheck.setId( position );
            holder.unitCheck.setOnCheckedChangeListener( myOnCheckedChangeListener );
            holder.unitCheck.setId( position+10 );

            // setChecked fires the listener only when the state changes. In that case the listener
            // saves again the value just read from isSelected.
            holder.selectCheck.setChecked( ProductRef.isSelected.get( position ) );
            return convertView;
        }

    }

    /**
     * Draws nothing on the canvas, since the page content is the list.
     */
    @Override
    public void doDraw(Canvas c) {

    }

}
