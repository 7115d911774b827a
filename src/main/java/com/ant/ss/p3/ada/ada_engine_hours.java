/*
 * RecyclerView adapter for an engine-hours report. Each Engine_hours_pojo row shows the start and
 * end time, the start and end address, and the getDist and getOdo values. Tapping a row whose
 * getOdo parses above 1.0 builds a Bundle with the time range, the getVfk value and frm "ac_re_s",
 * and asks MainActivity to show view 2 with it; rows at or below 1.0 ignore the tap. Only the
 * three-argument constructor sets activity_po, which the tap path casts to MainActivity.
 */
package com.ant.ss.p3.ada;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.pojo.Engine_hours_pojo;

import java.util.List;

public class ada_engine_hours extends RecyclerView.Adapter<ada_engine_hours.MyViewHolder> {
    public Context context;
    public Activity activity_po;

    private List<Engine_hours_pojo> ItemList;
    String vfk;


    /**
     * Leaves activity_po null, which the tap path dereferences, so use this constructor only where
     * no row has getOdo above 1.0.
     */
    public ada_engine_hours(List<Engine_hours_pojo> list) {
        this.ItemList = list;
    }

    /**
     * activity_po must be a MainActivity; a tap casts it to MainActivity to call displayView.
     */
    public ada_engine_hours(List<Engine_hours_pojo> list, Context context,Activity activity_po) {
        this.ItemList = list;
        this.context = context;
        this.activity_po= activity_po;
    }

    @NonNull
    public ada_engine_hours.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.engine_hours_report_single, viewGroup, false);;
        return new MyViewHolder(itemView);
    }

    public void onBindViewHolder(@NonNull ada_engine_hours.MyViewHolder myViewHolder, int position) {
        final Engine_hours_pojo items = this.ItemList.get(position);
        // All six values are set as text straight from the getters, with no formatting here.
        myViewHolder.tv_engine_on_time.setText(items.getStdt());
        myViewHolder.tv_engine_on_location.setText(items.getS_adr());
        myViewHolder.tv_engine_off_time.setText(items.getEndt());
        myViewHolder.tv_engine_off_location.setText(items.getE_adr());
        myViewHolder.tv_engine_hrs.setText(items.getDist());
        myViewHolder.tv_runnung_distance.setText(items.getOdo());

        myViewHolder.ll_eng_hrs_row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // getOdo is parsed when the row is tapped: "1.0" does nothing and "1.5" navigates.
                // Text that is not a number makes parseDouble throw NumberFormatException.
                if (Double.parseDouble(items.getOdo()) > 1.0d) {
                    Bundle bundle = new Bundle();
                    // Prefixing "" turns a null start time into the text "null", not a null
                    // extra. The end time below works the same way.
                    bundle.putString("frmd", "" + items.getStdt());
                    bundle.putString("tod", "" + items.getEndt());
                    // No "" prefix here, so a null getVfk stays null in the bundle.
                    bundle.putString("vid", items.getVfk());
                    bundle.putString("frm", "ac_re_s");
                    ((MainActivity) activity_po).displayView(2, bundle);
                }
            }
        });
    }

    public int getItemCount() {
        return this.ItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_engine_on_time;
        public TextView tv_engine_on_location;
        public TextView tv_engine_off_time;
        public TextView tv_engine_off_location;
        public TextView tv_engine_hrs;
        public TextView tv_runnung_distance;

        LinearLayout ll_eng_hrs_row;

        public MyViewHolder(View view) {
            super(view);
            this.tv_engine_on_time = (TextView) view.findViewById(R.id.tv_engine_on_time);
            this.tv_engine_on_location = (TextView) view.findViewById(R.id.tv_engine_on_location);
            this.tv_engine_off_time = (TextView) view.findViewById(R.id.tv_engine_off_time);
            this.tv_engine_off_location = (TextView) view.findViewById(R.id.tv_engine_off_location);
            this.tv_engine_hrs = (TextView) view.findViewById(R.id.tv_engine_hrs);
            this.tv_runnung_distance = (TextView) view.findViewById(R.id.tv_runnung_distance);
            // The row container with the id ll_eng_hrs_row is the tap target.
            this.ll_eng_hrs_row = (LinearLayout) view.findViewById(R.id.ll_eng_hrs_row);
        }
    }

}
