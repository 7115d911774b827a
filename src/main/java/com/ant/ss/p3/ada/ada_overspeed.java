/*
 * Lists speed report entries, one row per rptspeedpojo, showing address, position time, vehicle
 * name and speed. onCreateViewHolder inflates the row layout, and MyViewHolder looks up its four
 * text views once. onBindViewHolder copies the entry at the bound position into them, and
 * getItemCount follows the list size.
 */
package com.ant.ss.p3.ada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.ss.p3.R;
import com.ant.ss.p3.pojo.rptspeedpojo;

import java.util.List;

public class ada_overspeed extends RecyclerView.Adapter<ada_overspeed.MyViewHolder> {

    public Context context;
    private List<rptspeedpojo> ItemList;

    public ada_overspeed(List<rptspeedpojo> mItemList) {
        this.ItemList = mItemList;
    }

    /**
     * The context argument is only stored; inflation takes its context from the parent view.
     */
    public ada_overspeed(List<rptspeedpojo> mItemList, Context mcontext) {
        this.ItemList = mItemList;
        this.context = mcontext;
    }

    @Override
    public ada_overspeed.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.ll_item_speed, parent, false);

        // Return a new holder instance
        ada_overspeed.MyViewHolder viewHolder = new ada_overspeed.MyViewHolder(contactView);

        return viewHolder;
    }

    //It is invoked by the LayoutManager and replaces the views content with another
    @Override
    public void onBindViewHolder(ada_overspeed.MyViewHolder holder, int position) {
        final rptspeedpojo items = ItemList.get(position);
        holder.tv_addr.setText(items.getAddr());
        holder.tv_dt.setText(items.getPosition_time());
        holder.tv_name.setText(items.getVehicle_name());
        // Concatenating with an empty string turns the speed into a String, so the CharSequence
        // overload of setText is always used; an int passed straight to setText would be read as a
        // resource id.
        holder.tv_speed.setText("" + items.getSpeed());
    }

    @Override
    public int getItemCount() {
        return ItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_pro_img;
        public TextView tv_addr, tv_dt, tv_name, tv_speed;

        public MyViewHolder(View view) {
            super(view);
            // The address field is bound to the view with id tv_add, whose name differs from the
            // field's name.
            tv_addr = (TextView) view.findViewById(R.id.tv_add);
            tv_dt = (TextView) view.findViewById(R.id.tv_dt);
            tv_name = (TextView) view.findViewById(R.id.tv_veh_name);
            tv_speed = (TextView) view.findViewById(R.id.tv_sh_speed);

        }
    }

}
