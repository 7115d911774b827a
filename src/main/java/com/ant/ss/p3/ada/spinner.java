package com.ant.ss.p3.ada;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ant.ss.p3.R;
import com.ant.ss.p3.pojo.spin_pojo;

import java.util.ArrayList;

/**
 * Typed as String, but every element of objects must be a spin_pojo, since getCustomView casts to
 * it. Anything else throws ClassCastException.
 */
public  class spinner extends ArrayAdapter<String> {

    private Activity activity;
    private ArrayList data;
    public Resources res;
    spin_pojo tempValues=null;
    LayoutInflater inflater;

    public spinner(Activity a,int textViewResourceId, ArrayList  objects,Resources res)
    {
        super(a,textViewResourceId, objects);
        activity = a;
        data=objects;
        this.res=res;
        // The inflater is taken from the activity once and reused for every row.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public View getDropDownView(int position, View convertView,ViewGroup parent) {
        // Drop-down and closed rows share getCustomView, so both use the spinner_rows layout.
        return getCustomView(position, convertView, parent);
    }

    // Called for each row shown
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Builds the row view for the given position
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // Inflating the layout for the custom Spinner
        View layout = inflater.inflate(R.layout.spinner_rows, parent, false);

        // Declaring and Typecasting the textview in the inflated layout
        TextView tvLanguage = (TextView)layout.findViewById(R.id.value);
        // Setting the text using the array
        tempValues=null;
        // The layout is inflated afresh on each call, ignoring convertView. tempValues is a field
        // overwritten each time, so it holds only the last row built.
        tempValues = ( spin_pojo ) data.get(position);
        tvLanguage.setText(tempValues.getValue());
        System.err.println("++++++++++++"+tempValues.getPk_id());
        return layout;
    }
}
