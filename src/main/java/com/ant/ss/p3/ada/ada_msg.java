/*
 * Renders a chat-style list of messages, where the type of each message decides which side its row
 * sits on. Each row is inflated from one layout, and MyViewHolder keeps its single text view.
 * onBindViewHolder sets the text and aligns it to the start edge for type "1" or to the end edge
 * for type "2". The list's size is the row count.
 */
package com.ant.ss.p3.ada;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ant.ss.p3.R;
import com.ant.ss.p3.pojo.msg_pojo;

import java.util.List;

public class ada_msg extends RecyclerView.Adapter<ada_msg.MyViewHolder> {

    public Context context;
    private List<msg_pojo> ItemList;

    public ada_msg(List<msg_pojo> mItemList) {
        this.ItemList = mItemList;
    }
    public ada_msg(List<msg_pojo> mItemList, Context mcontext) {
        this.ItemList = mItemList;
        this.context = mcontext;
    }

    @Override
    public ada_msg.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.command_msg, parent, false);

        // Return a new holder instance
        ada_msg.MyViewHolder viewHolder = new ada_msg.MyViewHolder(contactView);

        return viewHolder;
    }

    //It is invoked by the LayoutManager and replaces the views content with another
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(ada_msg.MyViewHolder holder, int position) {
        // The TargetApi annotation marks setTextAlignment, used below, as an API level 17 call;
        // gravity and text alignment are set together for each case.
        final msg_pojo items = ItemList.get(position);
        // The type is compared as a string, ignoring case, so getType must not return null; type
        // "1" puts the message at the start edge.
        if (items.getType().equalsIgnoreCase("1") == true) {
            holder.tv_row.setText(items.getMsg());
            holder.tv_row.setGravity(Gravity.START);
            holder.tv_row.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);

        }
        // This is a separate check rather than an else, so type "2" moves the message to the end
        // edge; any other type value sets neither the text nor the alignment here.
        if (items.getType().equalsIgnoreCase("2") == true) {
            holder.tv_row.setText(items.getMsg());
            holder.tv_row.setGravity(Gravity.END);
            holder.tv_row.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }
    }

    @Override
    public int getItemCount() {
        return ItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {


        public TextView tv_row;

        public MyViewHolder(View view) {
            super(view);

            tv_row = (TextView) view.findViewById(R.id.tv_row);



        }
    }

}
