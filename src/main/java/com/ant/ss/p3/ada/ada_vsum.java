/*
 * Builds the vehicle summary list. Each row shows a vehicle's name, address, last received time,
 * status and an icon for its type, and type "1" vehicles also get lock and unlock buttons.
 * onBindViewHolder fills the row from the newsummarypojo at the position and attaches click
 * handlers. Some handlers put the item's coordinates, id, address and the item itself into a
 * Bundle for MainActivity.displayView; others call MainActivity.sendSMSlu to lock or unlock. The
 * activity_po given to the three-argument constructor must therefore be a MainActivity.
 */
package com.ant.ss.p3.ada;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.pojo.newsummarypojo;

import java.util.List;

public class ada_vsum extends RecyclerView.Adapter<ada_vsum.MyViewHolder> {

    /**
     * This is the host activity for navigation and SMS calls. The one-argument constructor leaves
     * it null, so tapping any row control requires the three-argument constructor.
     */
    public Activity activity_po;
    public Context context;
    private List<newsummarypojo> ItemList;

    public ada_vsum(List<newsummarypojo> mItemList) {
        this.ItemList = mItemList;
    }

    public ada_vsum(List<newsummarypojo> mItemList, Context mcontext,Activity activity_po) {
        this.ItemList = mItemList;
        this.context = mcontext;
        this.activity_po = activity_po;
    }

    @Override
    public ada_vsum.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.ll_item_row, parent, false);

        // Return a new holder instance
        ada_vsum.MyViewHolder viewHolder = new ada_vsum.MyViewHolder(contactView);

        return viewHolder;
    }

    //It is invoked by the LayoutManager and replaces the views content with another
    @Override
    public void onBindViewHolder(ada_vsum.MyViewHolder holder, int position) {
        // The item is final so the click listeners below can capture it. Listeners are set again
        // on every bind, which replaces those a recycled holder carried for an earlier item.
        final newsummarypojo items = ItemList.get(position);

        holder.lin2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                System.err.println("+++++map+++");

                // getLatlon holds latitude and longitude joined by "#", so "12.97#77.59" splits
                // into lat "12.97" and lon "77.59". A value without "#" has no index 1, and the
                // split then throws.
                String s=items.getLatlon();
                Bundle b = new Bundle();
                String a= s.split("#")[0].toString();

                b.putString("lat", s.split("#")[0].toString());
                b.putString("lon", s.split("#")[1].toString());
                b.putString("vid", items.getVehicle_fk());
                b.putString("add", items.getAddr());
                // The whole item is stored under "key", so newsummarypojo must be Serializable;
                // "frm" tags the bundle as coming from this list.
                b.putSerializable("key", items);
                b.putString("frm","vsum");
                ((MainActivity)activity_po).displayView(2, b);

            }
        });

        // The details arrow and the layout around it build the same bundle as the row tap, but
        // they open view 5 instead of view 2.
        holder.ll_frd_arrow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                System.err.println("lImageButtonl");
                Bundle b = new Bundle();
                String s=items.getLatlon();
                b.putString("lat",s.split("#")[0].toString());
                b.putString("lon", s.split("#")[1].toString());
                b.putString("vid",items.getVehicle_fk());
                b.putString("add",items.getAddr());
                b.putSerializable("key", items);
                b.putString("frm","vsum");
                ((MainActivity)activity_po).displayView(5, b);
            }
        });
        holder.ll_frd_arrow1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                System.err.println("lImageButtonl");
                Bundle b = new Bundle();
                String s=items.getLatlon();
                b.putString("lat",s.split("#")[0].toString());
                b.putString("lon", s.split("#")[1].toString());
                b.putString("vid",items.getVehicle_fk());
                b.putString("add",items.getAddr());
                b.putSerializable("key", items);
                b.putString("frm","vsum");
                ((MainActivity)activity_po).displayView(5, b);
            }
        });
        holder.imblock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The lock button passes the vehicle number, the command "lock", a fixed "123" and
                // the vehicle key to sendSMSlu.
                System.err.println("++++"+items.getV_no());
                ((MainActivity)activity_po).sendSMSlu(items.getV_no(),"lock","123",items.getVehicle_fk());

            }
        });
        // This is the same call with "unlock". Both listeners are attached whether or not their
        // buttons are visible.
        holder.imbunlock.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                ((MainActivity)activity_po).sendSMSlu(items.getV_no(),"unlock","123",items.getVehicle_fk());

            }
        });
        holder.tv_veh_name.setText(items.getV_name());
        holder.tv_add.setText(items.getAddr());
        holder.tv_dt.setText(items.getlast_received());
        holder.tv_v_sts.setText(items.getvehiclestatus());

        // Only type "1" vehicles get the lock controls. The two checks below are independent:
        // locked "0" shows only unlock, locked "1" shows only lock, and any other value shows
        // both.
        if (items.getVehicle_type().equalsIgnoreCase("1")==true )
        {
            // The lock area is made visible again here because a recycled row may have been hidden
            // by the else branch.
            holder.ll_lu_ul.setVisibility(View.VISIBLE);
            if (items.getLocked().equalsIgnoreCase("0")==true )
            {
                holder.imblock.setVisibility(View.GONE);
                holder.ll_lck.setVisibility(View.GONE);
            }
            else
            {
                holder.imblock.setVisibility(View.VISIBLE);
                holder.ll_lck.setVisibility(View.VISIBLE);
            }
            if (items.getLocked().equalsIgnoreCase("1")==true )
            {
                holder.imbunlock.setVisibility(View.GONE);
                holder.ll_uck.setVisibility(View.GONE);
            }
            else
            {
                holder.imbunlock.setVisibility(View.VISIBLE);
                holder.ll_uck.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            // INVISIBLE hides the lock area but keeps its space in the layout, unlike GONE.
            holder.ll_lu_ul.setVisibility(View.INVISIBLE);
        }

        System.err.println(items.getVehicle_type() + "++++++++++++getVehicle_type++++++++++++");
        // Types "0" to "3" each show exactly one of the four type icons and hide the other three.
        // getVehicle_type must not be null.
        if (items.getVehicle_type().equalsIgnoreCase("0")==true )
        {
            holder.img_pro_imgd.setVisibility(View.VISIBLE);
            holder.img_pro_imgb.setVisibility(View.GONE);
            holder.img_pro_imgc.setVisibility(View.GONE);
            holder.img_pro_imgt.setVisibility(View.GONE);
        }
        if (items.getVehicle_type().equalsIgnoreCase("1")==true )
        {
            holder.img_pro_imgd.setVisibility(View.GONE);
            holder.img_pro_imgb.setVisibility(View.VISIBLE);
            holder.img_pro_imgc.setVisibility(View.GONE);
            holder.img_pro_imgt.setVisibility(View.GONE);
        }
        if (items.getVehicle_type().equalsIgnoreCase("2")==true )
        {
            holder.img_pro_imgd.setVisibility(View.GONE);
            holder.img_pro_imgb.setVisibility(View.GONE);
            holder.img_pro_imgc.setVisibility(View.VISIBLE);
            holder.img_pro_imgt.setVisibility(View.GONE);
        }
        if (items.getVehicle_type().equalsIgnoreCase("3")==true )
        {
            holder.img_pro_imgd.setVisibility(View.GONE);
            holder.img_pro_imgb.setVisibility(View.GONE);
            holder.img_pro_imgc.setVisibility(View.GONE);
            holder.img_pro_imgt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return ItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lin2;
        LinearLayout ll_lu_ul, ll_lck,ll_uck;
        /**
         * There is one icon per vehicle type, and onBindViewHolder toggles them so only the icon
         * matching the type is visible.
         */
        public ImageView img_pro_imgd, img_pro_imgb, img_pro_imgc, img_pro_imgt;
        public TextView tv_veh_name, tv_add, tv_dt, tv_v_sts;
        ImageButton ll_frd_arrow,imblock,imbunlock;
        LinearLayout ll_frd_arrow1;

        public MyViewHolder(View view) {
            super(view);


            tv_veh_name = (TextView) view.findViewById(R.id.tv_veh_name);
            lin2 = (LinearLayout) view.findViewById(R.id.lin2);
            tv_add = (TextView) view.findViewById(R.id.tv_add);
            tv_dt = (TextView) view.findViewById(R.id.tv_dt);
            tv_v_sts = (TextView) view.findViewById(R.id.tv_v_sts);
            img_pro_imgd = (ImageView) view.findViewById(R.id.img_pro_imgd);
            img_pro_imgb = (ImageView) view.findViewById(R.id.img_pro_imgb);
            img_pro_imgc = (ImageView) view.findViewById(R.id.img_pro_imgc);
            img_pro_imgt = (ImageView) view.findViewById(R.id.img_pro_imgt);
            ll_lu_ul =(LinearLayout) view.findViewById(R.id.ll_lu_ul);

           // These field names do not match their ids: ll_frd_arrow is the imb_view_details button
           // and ll_frd_arrow1 is a layout, yet both open the same view.
           ll_frd_arrow = (ImageButton) view.findViewById(R.id.imb_view_details);

           ll_frd_arrow1 = (LinearLayout) view.findViewById(R.id.ll_frd_arrow1);
           imblock = (ImageButton) view.findViewById(R.id.imblock);
           imbunlock = (ImageButton) view.findViewById(R.id.imbunlock);
           ll_lck =(LinearLayout) view.findViewById(R.id.ll_lck);
           ll_uck =(LinearLayout) view.findViewById(R.id.ll_uck);
        }
    }

}
