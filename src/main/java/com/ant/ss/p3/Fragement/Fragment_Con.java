package com.ant.ss.p3.Fragement;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;

import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;

/**
 * Static helpers that swap fragments in R.id.frame_container. The manager and transaction live in
 * static fields shared by every caller, so back and backall use whichever manager add stored last.
 */
public class Fragment_Con {
    static FragmentManager fragmentManager;
    static FragmentTransaction ft;
    static MainActivity mainActivity=new MainActivity();

    public static void add(Context con,Fragment f,String frag_name){
        fragmentManager = ((Activity)con).getFragmentManager();
        ft = fragmentManager.beginTransaction();
        if (fragmentManager==null){
            ft.add(R.id.frame_container, f,frag_name);
        }else
        {
            ft.replace(R.id.frame_container, f,frag_name);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        ft.addToBackStack(frag_name);
        ft.commit();
    }
    public static void add(Activity con,Fragment f,String frag_name){
        fragmentManager = con.getFragmentManager();
        ft = fragmentManager.beginTransaction();
        if (fragmentManager==null){
            ft.add(R.id.frame_container, f,frag_name);
        }else
        {
            // tag "1" clears the whole back stack first
            if (frag_name.equalsIgnoreCase("1")){
                fragmentManager.popBackStack(null,FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            ft.replace(R.id.frame_container, f,frag_name);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Each fragment is pushed under its own tag, so every add leaves exactly one back-stack
        // entry.
        ft.addToBackStack(frag_name);
        ft.commit();
    }
    /**
     * Pops one fragment and returns the entry count read right after popBackStack, which runs
     * later, so it is the count before the pop: 2 means the pop leaves the root. With one entry
     * or none, it finishes the activity instead and returns 0. It also returns 0 when add has
     * never run.
     */
    public static int back(Context context){
        Activity con = (Activity) context;
        System.err.println("+++" + context);
        if (fragmentManager != null) {
            if (fragmentManager.getBackStackEntryCount() > 1) {
                System.err.println("+++++cc++++++");
                fragmentManager = con.getFragmentManager();
                fragmentManager.popBackStack();
                int c = fragmentManager.getBackStackEntryCount();
                System.err.println("++++cc+++++++" + c);
                return c;
            } else {
                con.finish();
            }
        }
        return 0;
    }
    /**
     * Requires a prior add, since fragmentManager is read directly. Calls back once per entry
     * counted at the start and returns the last result, or 0 for an empty stack.
     */
    public static int backall(Context con){
        int count=fragmentManager.getBackStackEntryCount();
        int s=0;
        for (int i=0;i<count;i++){
            s=back(con);
        }
        return s;
    }
}
