/*
 * Shows one swipeable text page per string in R.array.desserts. onCreate loads the array and a
 * layout inflater before attaching the adapter. For each position the adapter inflates
 * R.layout.page, writes that position's string into it and adds it to the pager.
 */
package com.ant.ss.p3;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class m_act extends AppCompatActivity {

    ViewPager viewPager;
    String[] pageData;
    LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ma);
        pageData = getResources().getStringArray(R.array.desserts);

        inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        viewPager.setAdapter(new MyPagesAdapter());


    }

    /**
     * Uses each page's View as its key object, so adding, matching and removing pages all work on
     * that same view.
     */
    class MyPagesAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // The page count is the array length; an empty array gives an empty pager.
            return pageData.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            //inflate a new page layout
            View myPage = inflater.inflate(R.layout.page, null);

            //write on that view

            TextView textMessage
                    = (TextView)myPage.findViewById(R.id.textMessage);
            textMessage.setText(pageData[position]);

            //add it to the ViewPager
            ((ViewPager)container).addView(myPage,0);

            // The returned view is the key that isViewFromObject and destroyItem later receive.
            return myPage;

        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Matches by identity, because instantiateItem returned the page view itself as the
            // key.
            return view == ((View)o);
        }

        /**
         * Removes the view that instantiateItem added when the pager drops this position.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager)container).removeView((View) object);
        }
    }

}
