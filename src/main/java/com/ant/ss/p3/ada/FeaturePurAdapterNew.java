/*
 * RecyclerView adapter that uses the same row layout as FeaturePurAdapter but binds both the name
 * and the image of each SingleUnitModel. Taps are sent to the CallBackLstere passed to the
 * constructor, with the position as decimal text: row 3 arrives as "3". setOnClickListen only
 * stores an AddTouchListen, and the list is held by reference, so changes to it need a notify call
 * from the owner.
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

public class FeaturePurAdapterNew extends RecyclerView.Adapter<FeaturePurAdapterNew.MyViewHolder> {
    AddTouchListen addTouchListen;
    public Context context;
    public Activity activity_po;

    public void setOnClickListen(AddTouchListen addTouchListen) {
        this.addTouchListen = addTouchListen;
    }

    private List<SingleUnitModel> ItemList;
    /**
     * Set once by the constructor and called on every tap with no null check, so it must be
     * non-null.
     */
    CallBackLstere  callBackLstere ;

    public FeaturePurAdapterNew(List<SingleUnitModel> list, Context context, Activity activity_po,CallBackLstere  callBackLstere) {
        this.ItemList = list;
        this.context = context;
        this.activity_po = activity_po;
        this.callBackLstere = callBackLstere;

    }

    @NonNull
    public FeaturePurAdapterNew.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row; the parent supplies layout
        // params.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.feature_purpose_layout, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public void onBindViewHolder(@NonNull FeaturePurAdapterNew.MyViewHolder myViewHolder, final int position) {
        SingleUnitModel itemModel = this.ItemList.get(position);
        myViewHolder.feature_vehicle_name.setText(itemModel.getName());
        // getImage is passed to setImageResource, so it must be a valid drawable resource id.
        myViewHolder.feature_vehicle_img.setImageResource(itemModel.getImage());


        myViewHolder.ll_eng_hrs_row.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
             // Concatenating with "" turns the int into text, so position 2 becomes "2"; a
             // receiver that needs a number must parse it back.
             callBackLstere.calllcheck(position+"");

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
            this.ll_eng_hrs_row = (LinearLayout) view.findViewById(R.id.ll_feature_unit);
        }
    }

    public interface AddTouchListen {
        void onClick(int position);
    }


    /**
     * Receives the tapped row's position as a String, not an int.
     */
    public interface CallBackLstere {
        void calllcheck(String position);
    }
}
