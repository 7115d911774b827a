/*
 * Shows route summary rows with vehicle name, total minutes, optional idle and ignition figures,
 * and start and end times with addresses. onCreateViewHolder inflates the row, and MyViewHolder
 * finds its text views once. onBindViewHolder fills them from the vtrptRouteSum at the bound
 * position, showing the idle and ignition lines only when those values are non-empty. The row
 * count is the list's size.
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
import com.ant.ss.p3.pojo.vtrptRouteSum;

import java.util.List;

public class ada_routesummary extends RecyclerView.Adapter<ada_routesummary.MyViewHolder> {

    public Context context;
    private List<vtrptRouteSum> ItemList;

    public ada_routesummary(List<vtrptRouteSum> mItemList) {
        this.ItemList = mItemList;
    }

    public ada_routesummary(List<vtrptRouteSum> mItemList, Context mcontext) {
        this.ItemList = mItemList;
        this.context = mcontext;
    }

    @Override
    public ada_routesummary.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.ll_item_route_s_e, parent, false);

        // Return a new holder instance
        ada_routesummary.MyViewHolder viewHolder = new ada_routesummary.MyViewHolder(contactView);

        return viewHolder;
    }

    //It is invoked by the LayoutManager and replaces the views content with another
    @Override
    public void onBindViewHolder(ada_routesummary.MyViewHolder holder, int position) {
        final vtrptRouteSum items = ItemList.get(position);

        // Both optional lines are hidden first because a recycled holder may still show them from
        // its previous item. The checks below then reveal only the lines this item has values for.
        holder.tv_tot_idle.setVisibility(View.GONE);
        holder.tv_tot_ign.setVisibility(View.GONE);
        holder.tv_name.setText(items.getVname());
        holder.tv_tot_min.setText("Total    : " + items.getTimeinmin() + " ");

        // getIdl must not be null. An idle value of "12" makes the line read "Idle      : 12 ",
        // while an empty string keeps the line hidden.
        if (!items.getIdl().isEmpty())
        {
            holder.tv_tot_idle.setVisibility(View.VISIBLE);
            holder.tv_tot_idle.setText("Idle      : "+items.getIdl() + " ");
        }

        // The ignition line follows the same rule: it is shown only for a non-empty, non-null
        // getIgnition value.
        if (!items.getIgnition().isEmpty())
        {
            holder.tv_tot_ign.setVisibility(View.VISIBLE);
            holder.tv_tot_ign.setText("Ign       : "+items.getIgnition() + " ");
        }

        // Each line has the form "Ended on <time> at <address>" or "Started on <time> at
        // <address>". They are built by plain concatenation, so a null getter value appears as the
        // text null.
        holder.tv_en_dt.setText("Ended on " + items.getEtime() + " at " + items.getEaddr());
        holder.tv_st_dt.setText("Started on " + items.getStime() + " at " + items.getSaddr());
    }

    @Override
    public int getItemCount() {
        return ItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_pro_img;
        public TextView tv_rp_st_add, tv_rp_en_add, tv_name, tv_tot_min, tv_tot_ign, tv_tot_idle, tv_en_dt, tv_st_dt ;

        public MyViewHolder(View view) {
            super(view);
            tv_rp_st_add = (TextView) view.findViewById(R.id.tv_rp_st_add);
            tv_rp_en_add = (TextView) view.findViewById(R.id.tv_rp_en_add);
            tv_name = (TextView) view.findViewById(R.id.tv_veh_name);

            tv_tot_min = (TextView) view.findViewById(R.id.tv_tot_min);
            tv_tot_idle = (TextView) view.findViewById(R.id.tv_tot_idle);
            tv_tot_ign = (TextView) view.findViewById(R.id.tv_tot_ign);

            tv_en_dt = (TextView) view.findViewById(R.id.tv_en_dt);
            tv_st_dt = (TextView) view.findViewById(R.id.tv_st_dt);
        }
    }

}
