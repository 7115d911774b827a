/*
 * RecyclerView adapter that lists SingleUnitModel entries with a name and an image. A tap opens a
 * screen chosen by the stored map_slider_selection preference. If the preference is absent or
 * "false" in any case, the tap writes map_frm_name and map_type_name to preferences and starts
 * SixthActivity from context. Otherwise it sends the same two values as intent extras and starts
 * maps_f for a result from activity_po with request code acr_res.LOGIN, so that activity's
 * onActivityResult gets the reply.
 */
package com.ant.ss.p3.ada;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.ss.p3.PrefConnect;
import com.ant.ss.p3.R;
import com.ant.ss.p3.SixthActivity;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.maps_f;
import com.ant.ss.p3.pojo.SingleUnitModel;

import java.util.List;

public class SingleUnitAdapter extends RecyclerView.Adapter<SingleUnitAdapter.MyViewHolder> {
    public Context context;
    public Activity activity_po;
    private List<SingleUnitModel> ItemList;
    String vfk;

    public SingleUnitAdapter(List<SingleUnitModel> list, Context context, Activity activity_po) {
        this.ItemList = list;
        this.context = context;
        this.activity_po = activity_po;
    }

    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_unit_purpose_layout, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // final so the click listener can read this item's type when the row is tapped.
        final SingleUnitModel items = this.ItemList.get(position);
        myViewHolder.single_vehicle_name.setText(items.getName());
        myViewHolder.single_vehicle_img.setImageResource(items.getImage());


        myViewHolder.ll_eng_hrs_row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Read on each tap, not at bind time, so a preference change applies to rows
                // already on screen; "false" is the default when nothing is stored.
                String string = PrefConnect.readString(context, PrefConnect.map_slider_selection, "false");
                Log.e("slider value", string+"hi");
                // equalsIgnoreCase sends "FALSE" down this branch too; any other value, such as
                // "true", opens maps_f.
                if (string.equalsIgnoreCase("false")) {
                    PrefConnect.writeString(context, PrefConnect.map_frm_name, "home");
                    PrefConnect.writeString(context, PrefConnect.map_type_name, items.getType());
                    // Starting an activity from a Context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK, which is not set here, so context has to be an
                    // Activity.
                    context.startActivity(new Intent(context, SixthActivity.class));
                    return;
                } else {
                    Intent intent = new Intent(context, maps_f.class);
                    intent.putExtra("frm", "home");
                    intent.putExtra("type", items.getType());
                    // The result returns to activity_po tagged with acr_res.LOGIN, so activity_po
                    // must handle that request code.
                    activity_po.startActivityForResult(intent, acr_res.LOGIN);
                    return;
                }
            }
        });
    }

    public int getItemCount() {
        return this.ItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView single_vehicle_name;
        ImageView single_vehicle_img;
        LinearLayout ll_eng_hrs_row;

        public MyViewHolder(View view) {
            super(view);
            this.single_vehicle_name = (TextView) view.findViewById(R.id.single_vehicle_name);
            this.single_vehicle_img = (ImageView) view.findViewById(R.id.single_vehicle_img);
            // The row container has the id ll_single_unit; this is the view that receives taps.
            this.ll_eng_hrs_row = (LinearLayout) view.findViewById(R.id.ll_single_unit);
        }
    }
}
