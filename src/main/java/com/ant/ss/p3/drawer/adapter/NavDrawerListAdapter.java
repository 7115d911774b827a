/*
 * Supplies the rows of a navigation drawer list from a list of NavDrawerItem. Position 0 is drawn
 * from a separate home layout, and every later position is drawn from an item layout that shows
 * the item's icon and title. Item ids are simply positions.
 */
package com.ant.ss.p3.drawer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ant.ss.p3.R;
import com.ant.ss.p3.drawer.model.NavDrawerItem;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<NavDrawerItem> navDrawerItems;

	/**
	 * Keeps the given list itself, not a copy, so later changes to it show up in getCount and
	 * getView. The list must not be null, because getCount calls size on it.
	 */
	public NavDrawerListAdapter(Context context,
			ArrayList<NavDrawerItem> navDrawerItems) {
		this.context = context;
		this.navDrawerItems = navDrawerItems;
	}

	@Override
	public int getCount() {
		return navDrawerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return navDrawerItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Using the position as the id means an id moves with its row when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.err.println("+++++++++++++++++++++" +position);

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Row 0 is inflated fresh on every call and never reuses convertView; rows after 0 reuse
		// convertView unless it is a row-0 header view (which has no tag).
		if (position == 0) {
			// the first row always uses the home layout
			convertView = mInflater
					.inflate(R.layout.drawer_list_home, null);
		}
		else if (position > 0) {
		
			if (convertView == null || convertView.getTag() == null) {
				convertView = mInflater
						.inflate(R.layout.drawer_list_item, null);
				// The tag holds the layout resource id, but the check above only tests whether a
				// tag is present.
				convertView.setTag(R.layout.drawer_list_item);
			}

			// Both lookups need views with ids icon and title in drawer_list_item; without them
			// these are null and the next lines throw.
			ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
			TextView title = (TextView) convertView.findViewById(R.id.title);

			icon.setImageResource(navDrawerItems.get(position).getIcon());
			title.setText(navDrawerItems.get(position).getTitle());

			navDrawerItems.get(position).getCounterVisibility();
		}

		// For a negative position neither branch runs, and the incoming convertView, possibly
		// null, is returned unchanged.
		return convertView;
	}

}
