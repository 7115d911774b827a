/*
 * RecyclerView adapter over a fixed String array of language names. Each row shows one entry, and
 * a tap passes that same string to CallSelectLang. Rows use layout_dialoge_item, whose divider
 * view is shown or hidden by position.
 */
package com.ant.ss.p3.ada;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.ss.p3.R;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {
    /**
     * Held by reference; its length is the item count, and a tap reads it again to get the value.
     */
    String[] lang;
    public Context context;

    /**
     * Called on every tap with no null check, so the constructor must receive a non-null callback.
     */
    CallSelectLang callSelectLang ;
    public LanguageAdapter(String[] lang, Context context , CallSelectLang callSelectLang) {
        this.lang = lang;
        this.context = context;
        this.callSelectLang = callSelectLang;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dialoge_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txt_lang.setText(lang[position]);

        // Hides the divider only at position 4, which is the last row when lang has five entries;
        // a reused holder shows it again on other rows.
        if(position == 4)
        {
            holder.view1.setVisibility(View.GONE);
        }
        else
        {
            holder.view1.setVisibility(View.VISIBLE);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the array when the tap happens, so the value is whatever lang holds at
                // that index then; for example, a tap on position 2 sends lang[2].
                String selectedValue = lang[position];
                callSelectLang.selectLang(selectedValue);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lang.length;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_lang;
        View view1;

        public MyViewHolder(View view) {
            super(view);
            txt_lang = (TextView) view.findViewById(R.id.txt_lang);
            // Found by the plain id view; this is the divider that onBindViewHolder hides or
            // shows.
            view1 = view.findViewById(R.id.view);
        }
    }


    public interface CallSelectLang {
        void selectLang(String value);
    }
}
