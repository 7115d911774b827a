/*
 * RecyclerView adapter that fills one driver_list_single row per driver_pojo: the driver name, the
 * first phone and the getName value in the vehicle-number field. Binding reads only the list, so
 * the context argument is optional and either constructor works. There are no click handlers.
 */
package com.ant.ss.p3.ada;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.ss.p3.R;
import com.ant.ss.p3.pojo.driver_pojo;

import java.util.List;

public class ada_driver extends RecyclerView.Adapter<ada_driver.MyViewHolder> {
    public Context context;

    private List<driver_pojo> ItemList;

    /**
     * Leaves context null; binding never reads it.
     */
    public ada_driver(List<driver_pojo> list) {
        this.ItemList = list;
    }
    public ada_driver(List<driver_pojo> list, Context context) {
        this.ItemList = list;
        this.context = context;
    }

    @NonNull
    public ada_driver.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.driver_list_single, viewGroup, false);;
        return new MyViewHolder(itemView);
    }

    public void onBindViewHolder(@NonNull ada_driver.MyViewHolder myViewHolder, int position) {
        // Each bind sets all three text fields, so a recycled row shows no data from its previous
        // driver.
        driver_pojo driver = this.ItemList.get(position);
        myViewHolder.tv_dl_driver_name.setText(driver.getDriver_name());
        myViewHolder.tv_dl_phone.setText(driver.getPhone1());
        myViewHolder.tv_dl_veh_num.setText(driver.getName());
    }

    public int getItemCount() {
        return this.ItemList.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Never assigned in the holder constructor, so it stays null until something calls
         * findViewById for it.
         */
        public ImageView img_pro_img;
        public TextView tv_dl_driver_name;
        public TextView tv_dl_phone;
        public TextView tv_dl_veh_num;

        public MyViewHolder(View view) {
            super(view);
            this.tv_dl_driver_name = (TextView) view.findViewById(R.id.tv_dl_driver_name);
            this.tv_dl_phone = (TextView) view.findViewById(R.id.tv_dl_phone);
            this.tv_dl_veh_num = (TextView) view.findViewById(R.id.tv_dl_veh_num);

        }
    }


}
