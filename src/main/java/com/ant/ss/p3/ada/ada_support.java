/*
 * Displays support ticket rows, each showing three text values from a support_tickets entry.
 * onCreateViewHolder inflates the row layout, and MyViewHolder finds its three text views once.
 * onBindViewHolder writes the entry at the bound position into them, and getItemCount follows the
 * list size.
 */
package com.ant.ss.p3.ada;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.ss.p3.R;
import com.ant.ss.p3.pojo.support_tickets;

import java.util.List;

public class ada_support extends RecyclerView.Adapter<ada_support.MyViewHolder> {

    TextView tv_dl_veh_num;
    TextView tv_latu;
    TextView tv_v_name;
    public Context context;
    private List<support_tickets> ItemList;

    public ada_support(List<support_tickets> mItemList) {
        this.ItemList = mItemList;
    }

    /**
     * Only this constructor stores a context, but rows are inflated with the parent view's context
     * either way.
     */
    public ada_support(List<support_tickets> mItemList, Context mcontext) {
        this.ItemList = mItemList;
        this.context = mcontext;
    }

    @Override
    public ada_support.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.support_single, parent, false);

        // Return a new holder instance
        ada_support.MyViewHolder viewHolder = new ada_support.MyViewHolder(contactView);

        return viewHolder;
    }

    //It is invoked by the LayoutManager and replaces the views content with another
    @Override
    public void onBindViewHolder(ada_support.MyViewHolder holder, int position) {
        final support_tickets items = ItemList.get(position);

        // getCdt goes to tv_latu and getDname goes to tv_dl_veh_num, so these pairings do not
        // follow the view names; keep them in step with the layout when changing either side.
        holder.tv_latu.setText(items.getCdt());
        holder.tv_v_name.setText(items.getV_name());
        holder.tv_dl_veh_num.setText(items.getDname());
    }

    @Override
    public int getItemCount() {
        return ItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        /**
         * These views are found once per holder, so each bind reuses them without calling
         * findViewById again.
         */
        TextView tv_latu, tv_v_name, tv_dl_veh_num;

        public MyViewHolder(View view) {
            super(view);
            tv_latu = (TextView) view.findViewById(R.id.tv_latu);
            tv_v_name = (TextView) view.findViewById(R.id.tv_v_name);
            tv_dl_veh_num = (TextView) view.findViewById(R.id.tv_dl_veh_num);
        }
    }

}
