/*
 * RecyclerView adapter that shows the getDis_cmd text of each Commands_pojo in a command_row
 * layout. Either constructor works, because binding reads only the list and never the context.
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
import com.ant.ss.p3.pojo.Commands_pojo;

import java.util.List;

public class ada_command extends RecyclerView.Adapter<ada_command.MyViewHolder> {
    public Context context;
    private List<Commands_pojo> ItemList;


    public ada_command(List<Commands_pojo> commands, Context context) {
        this.ItemList = commands;
        this.context = context;
    }

    /**
     * Leaves context null; nothing in this adapter reads it.
     */
    public ada_command(List<Commands_pojo> commands) {
        this.ItemList = commands;

    }

    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.command_row, viewGroup, false);;
        return new MyViewHolder(itemView);
    }

    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        Commands_pojo command = this.ItemList.get(position);
        // Each bind overwrites the text, so a recycled holder never shows a stale command.
        myViewHolder.tv_row.setText(command.getDis_cmd());
    }

    public int getItemCount() {
        return this.ItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_row;

        public MyViewHolder(View view) {
            super(view);
            this.tv_row = (TextView) view.findViewById(R.id.tv_row);
        }
    }
}
