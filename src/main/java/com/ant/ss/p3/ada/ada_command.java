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

/**
 * Display-only list that shows getDis_cmd for each Commands_pojo. Rows have no click handling.
 */
public class ada_command extends RecyclerView.Adapter<ada_command.MyViewHolder> {
    public Context context;
    private List<Commands_pojo> ItemList;


    public ada_command(List<Commands_pojo> path_follow_pojoList, Context context2) {
        this.ItemList = path_follow_pojoList;
        this.context = context2;
    }

    /**
     * With this constructor, context stays null.
     */
    public ada_command(List<Commands_pojo> path_follow_pojoList) {
        this.ItemList = path_follow_pojoList;

    }

    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.command_row, viewGroup, false);;
        return new MyViewHolder(inflate);
    }

    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // ItemList is the caller's list, not a copy. Notify the adapter after changing it.
        Commands_pojo pathfollowPojo = this.ItemList.get(i);
        myViewHolder.tv_row.setText(pathfollowPojo.getDis_cmd());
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
