/*
 * Fragment form of the same pager. onCreate loads the string array, and because it runs before
 * onCreateView, pageData is ready when the adapter is attached. onCreateView inflates act_ma
 * without attaching it to the container, keeps the supplied inflater for the adapter, and returns
 * the view.
 */
package com.ant.ss.p3;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fragment variant of m_act: one page per string in R.array.desserts.
 */
public class m_act_f extends Fragment {
    
    ViewPager viewPager;
    String[] pageData;
    LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCount reads pageData's length directly, so the array must be loaded before the pager
        // gets its adapter.
        pageData = getResources().getStringArray(R.array.desserts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.act_ma, container, false);

        // The parameter shadows the field, so this.inflater is needed to keep it for later page
        // inflation.
        this.inflater = inflater;
        viewPager = (ViewPager)view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyPagesAdapter());
        return view;

    }

    /**
     * For each position this adapter adds a text page to the container.
     */
    class MyPagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count is the array length, so an empty array shows no pages.
            return pageData.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            //inflate a new page layout
            View myPage = inflater.inflate(R.layout.page, null);

            //write on that view

            TextView textMessage
                    = (TextView)myPage.findViewById(R.id.textMessage);
            // position indexes pageData directly, so a page shows the string at its own position.
            textMessage.setText(pageData[position]);

            //add it to the ViewPager
            ((ViewPager)container).addView(myPage,0);
            // The page view itself is the key object that the pager passes back to
            // isViewFromObject and destroyItem.
            return myPage;

        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Identity comparison works because each key is the page view returned by
            // instantiateItem.
            return view == ((View)o);
        }

        /**
         * Removes the page view that instantiateItem added, once the pager no longer keeps this
         * position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View) object);
        }
    }
}
