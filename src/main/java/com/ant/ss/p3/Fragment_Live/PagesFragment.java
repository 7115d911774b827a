/*
 * A page with one button that checks network access. When offline, it hides the action bar, locks
 * the drawer closed and shows a toast. When online and Fragment_Con.back returns 2, it unlocks the
 * drawer and restores the hamburger bar and action bar.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.log.log;

public class PagesFragment extends Fragment implements View.OnClickListener {

    Button post;
    Toolbar toolbar;

    public PagesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pages, container, false);
        post = (Button) rootView.findViewById(R.id.retrive);
        post.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (view == post) {
            displayfun();
        }
    }

    public void displayfun() {
        System.err.println("back_____________Resume" + log.isNetworkAvailable(getActivity().getApplicationContext()));
        // The network check whose result decides the branch is stored here. The prints around it
        // call isNetworkAvailable again separately.
        Boolean vl1 = log.isNetworkAvailable(getActivity().getApplicationContext());
        System.err.println(vl1 + "back_____________Resume" + log.isNetworkAvailable(getActivity().getApplicationContext()));
        // A drawer locked closed cannot be swiped open, and it stays locked until a later online
        // press reaches the unlock below.
        if (vl1 == false) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
            ((MainActivity) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            log.show_toast(getActivity().getApplicationContext(), "No Internet Please Check Your Connection", 1);
        } else {
            int vl = Fragment_Con.back(getActivity());
            System.err.println("+++++++++++++++++++fr" + vl);
            // Only a return of 2 restores navigation. Other values leave the drawer and bar as
            // they were, for example still locked from an earlier offline press.
            if (vl == 2) {
                ((MainActivity) getActivity()).drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                ((MainActivity) getActivity()).back_hber_show();
                ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            }
        }
    }
}
