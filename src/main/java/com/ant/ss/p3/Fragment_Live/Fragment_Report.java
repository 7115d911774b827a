/*
 * Shows a list of report commands for one vehicle and opens the matching report screen when a row
 * is tapped. onCreate reads the arguments and, when "frm" is "frg_sing_ass", takes the vehicle
 * summary from "key". onCreateView uses that summary for the title and calls load_grid, which
 * binds the RecyclerView to ItemList and fills it from the JSON string in config.reportd. Each tap
 * passes the same summary on to MainActivity.displayView. A shared click listener handles the back
 * image and a set of buttons that send SMS commands for the vehicle's number through MainActivity.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ClickListener;
import com.ant.ss.p3.ada.DividerItemDecoration;
import com.ant.ss.p3.ada.RecyclerTouchListener;
import com.ant.ss.p3.ada.ada_command;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.inter.OnTaskCompleted;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.pojo.Commands_pojo;
import com.ant.ss.p3.pojo.driver_pojo;
import com.ant.ss.p3.pojo.newsummarypojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Report extends Fragment implements OnTaskCompleted {
    private RecyclerView recyclerView;
    ProgressDialog                           mProgressDialog;
    private ada_command  mAdapter;
    /**
     * Backing list handed to ada_command by reference, so changes here reach the adapter after
     * notifyDataSetChanged. Because the instance is retained, it survives view rebuilds.
     */
    private List<Commands_pojo> ItemList = new ArrayList<Commands_pojo>();
    View                    rootView;
    AlertDialog         alertDialog;
    public static final String TAG = "Fragment_command";
    String latitude = "0",
            longitude = "0";
    LinearLayout ll_driverlist;
    int t = 0;
    int size = 5, csize = 10, limit = 0;
    String          search_str="";
    AsyncResponse asy;
    public TextView tv_end_date_time,tv_starting_date_time;
    public TextView tv_driver_name,text_too;
    Context context;
    JSONArray     json_mar_ll_m;
    ImageButton refresh_button;
    Handler timerHandler;
    back_sql bb;
    SearchView search_item;
    int     visibleItemCount, totalItemCount, pastVisiblesItems,viewstatus=1;
    ImageView image;
    EditText searchstring;
    int onc = 0;
    Button but_p,but_sec,but_on,but_off;
    ImageView imv_back;
    /**
     * 0 until the first parse and 1 afterwards, so only later calls to load_grid empty ItemList
     * before refilling. With 3 commands, a second call leaves 3 rows instead of 6.
     */
    int clearstatus;
    String so = "";
    List<driver_pojo> ItemListdriver = new ArrayList<driver_pojo>();
    Locale myLocale;
    TextView  kilometer_traveled,
            no_of_over_speed,
            over_speed_km,
            no_of_stop,
            total_stop_time,
            total_engine_hours,total_engine_idle_hours;
    String frm="",vid="";
    /**
     * Vehicle summary set in onCreate only when "frm" equals "frg_sing_ass". onCreateView, the row
     * taps and the SMS actions all read it.
     */
    newsummarypojo v_sum;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.report_sel,container,false);
        mProgressDialog=new ProgressDialog(getActivity());
        bb=new back_sql(getActivity().getApplicationContext());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
        imv_back=(ImageView)rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);
        context=getActivity();
        text_too=(TextView)rootView.findViewById(R.id.text_too);
        // Requires v_sum from the arguments; the title is built from its vehicle name.
        text_too.setText("Reports of " + v_sum.getV_name());
        ((MainActivity)getActivity()).hidemore();
        load_grid(inflater, container);
        return rootView;
    }

    /**
     * Sets up the list's layout manager, divider, animator, adapter and touch listener, then
     * parses the commands. It returns the same rootView that onCreateView inflated.
     */
    public View load_grid(LayoutInflater inflater, final ViewGroup container) {
        JSONObject json;
        ((MainActivity)getActivity()).hbur_back();
        // The adapter keeps the ItemList reference rather than a copy of the rows, so the later
        // notifyDataSetChanged shows the parsed items.
        mAdapter = new ada_command(ItemList, getActivity().getApplicationContext());
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        RecyclerView.LayoutManager mLayoutManagerm = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManagerm);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Open the report screen matching the command type, passing the vehicle summary
                Bundle fra=null;
                // Type is compared ignoring case. "1" opens view 32 and "2" opens view 31. Any
                // other type leaves fra null and the tap does nothing.
                String al_rep_data=ItemList.get(position).getType();
                  if(al_rep_data.equalsIgnoreCase("1"))
                {
                    fra = new Bundle();
                    fra.putSerializable("key", v_sum);

                    fra.putString("frm", "frg_sing_ass");
                    ((MainActivity) getActivity()).displayView(32, fra);
                }
                  else if(al_rep_data.equalsIgnoreCase("2"))
                                {
                                    fra = new Bundle();
                                    fra.putSerializable("key", v_sum);
                                    fra.putString("frm", "frg_sing_ass");
                                    ((MainActivity) getActivity()).displayView(31, fra);

                                }
            }

            @Override
            public void onLongClick(View view, int position) {

                System.err.println("++++long+++++"+position);
            }

        }));
        try {
            // Expects an object whose "action" is "commands" and whose "cmdlst" holds objects with
            // "cmd", "type" and "cmd_dis". Any other action leaves ItemList as it was.
            json=new JSONObject(config.reportd);
            JSONArray cmdlstArray;
            if (json.getString("action").equalsIgnoreCase("commands")) {
                cmdlstArray = json.getJSONArray("cmdlst");
                if(clearstatus==1){
                    ItemList.clear();
                }
                // Set before the loop, so even a parse failure part-way counts as a first load.
                // Rows added before the failing entry stay in the list.
                clearstatus=1;
                for (int i = 0; i < cmdlstArray.length(); i++) {
                    JSONObject finalObject = cmdlstArray.getJSONObject(i);
                    // The id is the entry's index as text, for example "0" for the first entry.
                    // "cmd_dis" fills two fields and the last field is empty.
                    Commands_pojo item = new Commands_pojo(String.valueOf(i),
                            finalObject.getString("cmd"),
                            finalObject.getString("type"),
                            finalObject.getString("cmd_dis"),
                            finalObject.getString("cmd_dis"),
                            "");
                    ItemList.add(item);
                }
                mAdapter.notifyDataSetChanged();
            }
        }catch (JSONException e){
            // A missing key or bad JSON is only printed. The list keeps whatever rows it already
            // held, and notifyDataSetChanged is skipped.
            e.printStackTrace();
        }

        return rootView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onc = 1 ;
        System.out.println("dummy+++++++++++++++Create" + onc);
        if (getArguments() != null) {
            so = getArguments().getString("so");
            System.err.println("so++++++++"+so);
        }
        // The fragment object is kept across configuration changes, so ItemList, clearstatus and
        // v_sum survive while the view is recreated.
        setRetainInstance(true);
        if (getArguments() != null) {
            frm = getArguments().getString("frm");
            // Only this "frm" value loads v_sum from "key". Any other value leaves v_sum unset.
            if (frm.equalsIgnoreCase("frg_sing_ass")) {
                v_sum=(newsummarypojo)getArguments().getSerializable("key");
}
            System.out.println("dummy+++++++++++++++vid"+vid);
        }
        System.out.println("dummy+++++++++++++++Create"+frm);
    }

    /**
     * 0 shows an indeterminate-looking spinner with "Loading..."; any other value dismisses the
     * dialog.
     */
    public void show_prg(int show_hid){
        if(show_hid==0) {
            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }else{
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onTaskCompleted(String message){
        System.err.println(tv_driver_name+"++++++++++++++++++++++++++implements OnTaskCompleted+++"+message);

    }

    /**
     * One listener shared by several views, dispatched on view id. The two phone-number buttons
     * open the input dialog. The ON and OFF buttons send those words directly to the vehicle
     * number with the extra argument "11".
     */
    View.OnClickListener clickLis =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.err.println("aaaa"+v.getId());
            switch (v.getId()) {
                case R.id.but_pr:
                    set_cmd("Set Primary");
                    break;
                case R.id.but_sec:
                    set_cmd("Set Secondary");
                    break;

                case R.id.but_on:
                    ((MainActivity) getActivity()).sendSMS(v_sum.getV_no(),"ON","11");
                    break;
                case R.id.but_off:
                    ((MainActivity) getActivity()).sendSMS(v_sum.getV_no(),"OFF","11");
                    break;
                case R.id.imv_back:

                    // MainActivity.back_hber_show runs only when Fragment_Con.back returns 2. The
                    // soft keyboard is hidden in every case.
                    if(Fragment_Con.back(getActivity())==2){
                        ((MainActivity) getActivity()).back_hber_show();
                    }
                    ((MainActivity) getActivity()).hideSoftKeyboard();
                    break;
            }

        }
    };

    /**
     * Builds a dialog from the prompts layout with the given text as its title. Pressing OK
     * validates the typed number and sends it to the vehicle as an SMS, and Cancel just closes the
     * dialog. The dialog cannot be dismissed any other way because it is not cancelable.
     */
    public void set_cmd(String m_cmd){
        LayoutInflater li = LayoutInflater.from(context);
        View prompt  = li.inflate(R.layout.prompts, null);
        // Copied to a final local so the OK handler can use it in its error toast.
        final String    titlex    = m_cmd;
        ((TextView)prompt.findViewById(R.id.tv_title)).setText(m_cmd);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setView(prompt);
         // Final so the anonymous OK handler can read the typed text when the button is pressed.
         final EditText    userInput = (EditText) prompt.findViewById(R.id.editTextDialogUserInput);
        alertDialogBuilder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String m_phno = userInput.getText().toString().trim();
                // Only input that is exactly 10 characters after trimming is sent, trimmed. For
                // example, " 9876543210" is sent as "p=+919876543210". Any other length shows an
                // error toast naming the dialog title.
                if (m_phno.trim().length() == 10) {
                    ((MainActivity) getActivity()).sendSMS(v_sum.getV_no(), "p=+91" +m_phno,"11");
                } else {
                    log.show_toast(context, "Error in " + titlex, 1);
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
         alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Puts "Loading..." into all seven summary text views. Each of those views must be bound
     * before this is called.
     */
    public void showloading(){
        kilometer_traveled.setText("Loading...");
        no_of_over_speed.setText("Loading...");
        over_speed_km.setText("Loading...");
        no_of_stop.setText("Loading...");
        total_stop_time.setText("Loading...");
        total_engine_hours.setText("Loading...");
        total_engine_idle_hours.setText("Loading...");
                }

}
