/*
 * RecyclerView adapter that shows each SingleUnitModel's name in a feature_purpose_layout row and
 * passes a tap on the row to an optional AddTouchListen with the bound position. The listener is
 * set after construction through setOnClickListen and checked for null only when a tap happens, so
 * taps before it is set do nothing. The list is held by reference, so the owner must call
 * RecyclerView's notify methods after changing it.
 */
package com.ant.ss.p3.ada;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.ss.p3.R;
import com.ant.ss.p3.pojo.SingleUnitModel;

import java.util.List;

public class FeaturePurAdapter extends RecyclerView.Adapter<FeaturePurAdapter.MyViewHolder> {

    /**
     * Null until setOnClickListen is called; onBindViewHolder checks it on each tap.
     */
    AddTouchListen addTouchListen;
    public Context context;
    public Activity activity_po;

    public void setOnClickListen(AddTouchListen addTouchListen) {
        this.addTouchListen = addTouchListen;
    }

    private List<SingleUnitModel> ItemList;


    public FeaturePurAdapter(List<SingleUnitModel> list, Context context, Activity activity_po) {
        this.ItemList = list;
        this.context = context;
        this.activity_po = activity_po;

    }

    @NonNull
    public FeaturePurAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row gets the right layout params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feature_purpose_layout, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public void onBindViewHolder(@NonNull FeaturePurAdapter.MyViewHolder myViewHolder, final int position) {
        SingleUnitModel itemModel = this.ItemList.get(position);
        // Only the name is bound; the image view keeps whatever the layout gives it.
        myViewHolder.feature_vehicle_name.setText(itemModel.getName());


        // A new listener replaces the old one on every bind, so a recycled holder reports the
        // position it was last bound to.
        myViewHolder.ll_eng_hrs_row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (addTouchListen != null) {
                    // position is the one at the time the row was bound.
                    addTouchListen.onClick(position);
                }
            }
        });
    }

    public int getItemCount() {
        return this.ItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView feature_vehicle_name;
        ImageView feature_vehicle_img;
        LinearLayout ll_eng_hrs_row;

        public MyViewHolder(View view) {
            super(view);
            this.feature_vehicle_name = (TextView) view.findViewById(R.id.feature_vehicle_name);
            this.feature_vehicle_img = (ImageView) view.findViewById(R.id.feature_vehicle_img);
            // The row container has the id ll_feature_unit; this is the view whose taps are
            // forwarded.
            this.ll_eng_hrs_row = (LinearLayout) view.findViewById(R.id.ll_feature_unit);
        }
    }

    /**
     * Single-method callback that receives the adapter position of the tapped row.
     */
    public interface AddTouchListen {
        void onClick(int position);
    }
}
