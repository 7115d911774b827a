/*
 * A spinner adapter for vehicles. It reads rows from the list passed to its constructor and shows
 * each veh_list_pojo's getValue text in black, both in the closed spinner and in its drop-down.
 */
package com.ant.ss.p3.ada;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ant.ss.p3.pojo.veh_list_pojo;

import java.util.List;

public class spinAdapter extends ArrayAdapter<veh_list_pojo> {

    private Context context;
    private List<veh_list_pojo> veh_list;
    private veh_list_pojo[] values;

    public spinAdapter(Context context, int textViewResourceId, List<veh_list_pojo>veh_listvalues) {
        super(context, textViewResourceId, veh_listvalues);
        this.veh_list = veh_listvalues;
        this.context = context;
    }

    @Override
    public int getCount() {
        return veh_list.size();
    }

    @Override
    public veh_list_pojo getItem(int position) {
        return veh_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on every call instead of reusing convertView, so no state
        // carries over from a recycled row.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(veh_list.get(position).getValue());
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        // Drop-down rows are built the same way as the closed spinner view, from the same list
        // entry.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(veh_list.get(position).getValue());
        return label;
    }
}
