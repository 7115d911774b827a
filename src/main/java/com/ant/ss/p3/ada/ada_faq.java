/*
 * Shows a list of question-and-answer entries in a RecyclerView, one row per faq_pojo.
 * onCreateViewHolder inflates a row, and MyViewHolder caches its two text views once.
 * onBindViewHolder then fills them from the list entry at the bound position, and getItemCount
 * ties the row count to the list's size.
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
import com.ant.ss.p3.pojo.faq_pojo;

import java.util.List;

public class ada_faq extends RecyclerView.Adapter<ada_faq.MyViewHolder> {

    public Context context;
    private List<faq_pojo> ItemList;

    public ada_faq(List<faq_pojo> mItemList) {
        this.ItemList = mItemList;
    }

    /**
     * The stored context is never read by the binding code. Rows are inflated with the parent
     * view's context, so the one-argument constructor works the same way.
     */
    public ada_faq(List<faq_pojo> mItemList, Context mcontext) {
        this.ItemList = mItemList;
        this.context = mcontext;
    }

    @Override
    public ada_faq.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.faq_list_single, parent, false);

        // Return a new holder instance
        ada_faq.MyViewHolder viewHolder = new ada_faq.MyViewHolder(contactView);

        return viewHolder;
    }

    //It is invoked by the LayoutManager and replaces the views content with another
    @Override
    public void onBindViewHolder(ada_faq.MyViewHolder holder, int position) {
        final faq_pojo items = ItemList.get(position);
        // Both getters must return non-null strings because trim is called on them; trim drops
        // leading and trailing whitespace before display.
        holder.tv_faq_qus.setText(items.getQus().trim());
        holder.tv_faq_ans.setText(items.getAns().trim());
    }

    @Override
    public int getItemCount() {
        return ItemList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_pro_img;
        public TextView tv_faq_qus, tv_faq_ans;

        public MyViewHolder(View view) {
            super(view);
            tv_faq_qus = (TextView) view.findViewById(R.id.tv_faq_qus);
            tv_faq_ans = (TextView) view.findViewById(R.id.tv_faq_ans);
        }
    }

}
