/*
 * Shows a list of documents from a web service and redraws them into a LinearLayout, keeping the
 * last good reply in a local SQLite offline slot. onCreate reads the "frm" and "vfk" arguments.
 * onCreateView binds the views, draws the cached reply through load_d, builds the reply callback
 * in load_grid, and then calls getdata_doc, whose async request hands its reply to that callback.
 * Both load_d and the callback parse the same JSON, write it back to the offline slot, rebuild
 * ItemList and pass it to add_row, which picks the home layout or the per-vehicle layout. Tapping
 * a row or the add icon asks MainActivity to show view 11 with a Bundle.
 */
package com.ant.ss.p3.Fragment_Live;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ada_driver;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.document_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_doc_view extends Fragment {

	/**
	 * Tag passed to log.show when getdata_doc logs the user key.
	 */
	public static final String TAG = "Fragment_v_sum";
	/**
	 * Rows shared by load_d and the reply callback; it is cleared only while clearstatus is 1.
	 */
	private List<document_pojo> ItemList = new ArrayList<document_pojo>();
    ImageView imv_doc_add,imv_drv_ref,imv_back,image;
    ImageView imv_drv_add;
    TextView text_too;
    ImageButton refresh_button;
    EditText searchstring;
    Locale myLocale;
	View rootView;
	AsyncResponse asy;
	Context context;
	ProgressDialog mProgressDialog;
	private RecyclerView recyclerView;
	private ada_driver mAdapter;
	private boolean loading = true;
	back_sql bb;
	/**
	 * Each parsed reply adds csize (10) to limit and size, so size goes 5, 15, 25 and limit goes
	 * 0, 10, 20.
	 */
	int pastVisiblesItems, visibleItemCount, totalItemCount, t = 0,size = 5,csize=10,limit=0;
	String search_str="";
	SearchView search_item;
	/**
	 * While clearstatus is 1, the next "v_doc" reply replaces ItemList instead of appending to it;
	 * parsing resets it to 0, and getdata_doc and v_doc_u set it back to 1. onc is set to 1 in
	 * onCreate.
	 */
	int clearstatus=1,viewstatus=1,onc = 0;
    Handler timerHandler;
    /**
     * "home" or "veh" picks the renderer in add_row; with any other value, including the default
     * empty string, nothing is drawn.
     */
    String frm="";
    /**
     * Vehicle key that rows must match in "veh" mode; it is also sent to the add screen.
     */
    int vfk = 0;


    LinearLayout llv_doc;

    // offline storage slot for the document list
    public static final int stor_c = 2;



    private LinearLayout emptyView;

    @Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.list_document, container,
				false);

        imv_doc_add = (ImageView)rootView.findViewById(R.id.imv_doc_add);
        imv_doc_add.setOnClickListener(clickLis);

		mProgressDialog = new ProgressDialog(getActivity());
		recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);


        imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
        imv_back.setOnClickListener(clickLis);

        text_too = (TextView)rootView.findViewById(R.id.text_too);
        llv_doc = (LinearLayout) rootView.findViewById(R.id.llv_doc);

		// The database must be open before the cached slot is read on the next line.
		bb = new back_sql(getActivity().getApplicationContext());
		bb.open_db();

        // Draws the stored reply at once, before the network answers; text that fails to parse is
        // caught and logged inside load_d, and nothing is drawn.
        load_d(bb.get_OFFLINE(stor_c));

		// Must run before getdata_doc, because it assigns asy, the callback that the web call
		// reports to.
		load_grid(inflater, container);

        getdata_doc();


        return rootView;
	}


    // Starts a periodic reload of the documents every 30 seconds
    public void v_doc_u() {
        clearstatus = 1;
        System.err.println("Fragment_v_sum++++++++++++" + timerHandler);
        // The null check allows only one repeating runnable per fragment, so repeated calls don't
        // stack timers.
        if(timerHandler == null) {

            timerHandler = new Handler();
            Runnable r = new Runnable() {
                public void run() {

                    getdata_doc();

                    // The runnable reposts itself after each fetch, so fetches keep coming every
                    // 30000 ms.
                    timerHandler.postDelayed(this, 30000);
                }
            };
            timerHandler.postDelayed(r, 30000);
        }
    }


	/**
	 * Only assigns the response callback asy and returns the rootView that is already inflated.
	 */
	public View load_grid(LayoutInflater inflater, final ViewGroup container) {

		asy = new AsyncResponse() {

			JSONObject json = null;
			String errmsg;
			
			@Override
			public void processFinish(String output) {
				// Dismisses the progress dialog on every reply, whatever its action.
				show_prg(1);
				try {
                    System.err.println("oo"+output);
					limit = limit + csize;
					size = size + csize;
					json = new JSONObject(output);

                    // A missing "action" key throws, and the catch below only logs it, so nothing
                    // is redrawn.
                    String action = json.getString("action");
					if (action.equalsIgnoreCase("neterr")) {

						errmsg = json.getString("msg");
						log.show_toast(getActivity().getApplicationContext(),
								errmsg, 1);

					} else if (action.equalsIgnoreCase("v_doc")) {
                        // A good reply overwrites the offline slot, so the next onCreateView shows
                        // this data before any fetch.
                        bb.update_OFFLINE(stor_c,output);

						JSONArray resary = json.getJSONArray("v_document_list");
						if (clearstatus == 1) {
							ItemList.clear();
						}
						clearstatus = 0;

						for (int i = 0; i < resary.length(); i++) {


							JSONObject tmp = resary.getJSONObject(i);

                            // Each field is read with getString, so one missing key throws and
                            // stops the loop; ItemList is then left partly filled and add_row is
                            // not called.
                            document_pojo br = new document_pojo(
                                    tmp.getString("vdoc_pk_id"),
                                    tmp.getString("doctype"),
                                    tmp.getString("doc_fk"),
                                    tmp.getString("due"),
                                    tmp.getString("notify"),
                                    tmp.getString("intervalmon"),
                                    tmp.getString("issuer"),
                                    tmp.getString("amount"),
                                    tmp.getString("note"),
                                    tmp.getString("lud"),
                                    tmp.getString("vehicle_fk"),
                                    tmp.getString("name"),
                                    tmp.getString("user_fk")
                            );


							ItemList.add(br);
						}

                        add_row(ItemList);
					}

				} catch (Exception je) {

                    System.err.println("++++++++++"+je.toString());

				}

			}

			@Override
			public void preexecute() {

			}
		};

		return rootView;
	}

	/**
	 * Does the same parsing as the reply callback, but on cached text; on success it also writes
	 * the same text back to the slot.
	 */
	public void load_d(String output) {

		show_prg(1);
		try {
            System.err.println("load_d+++++oo"+output);
            limit = limit + csize;
            size = size + csize;
            JSONObject json = new JSONObject(output);
            String action = json.getString("action");
            if (action.equalsIgnoreCase("neterr")) {

                String errmsg = json.getString("msg");
                log.show_toast(getActivity().getApplicationContext(),
                        errmsg, 1);

            } else if (action.equalsIgnoreCase("v_doc")) {
                bb.update_OFFLINE(stor_c,output);

                JSONArray resary = json.getJSONArray("v_document_list");
                if (clearstatus == 1) {
                    ItemList.clear();
                }
                clearstatus = 0;

                for (int i = 0; i < resary.length(); i++) {


                    JSONObject tmp = resary.getJSONObject(i);

                    document_pojo br = new document_pojo(
                            tmp.getString("vdoc_pk_id"),
                            tmp.getString("doctype"),
                            tmp.getString("doc_fk"),
                            tmp.getString("due"),
                            tmp.getString("notify"),
                            tmp.getString("intervalmon"),
                            tmp.getString("issuer"),
                            tmp.getString("amount"),
                            tmp.getString("note"),
                            tmp.getString("lud"),
                            tmp.getString("vehicle_fk"),
                            tmp.getString("name"),
                            tmp.getString("user_fk")
                    );


                    ItemList.add(br);
                }

                add_row(ItemList);
            }

        } catch (Exception je) {

            System.err.println("++++++++++"+je.toString());

        }

	}
	

	/**
	 * Home mode lists the documents of every vehicle and hides the add controls. A due-date header
	 * is put in whenever the due value changes from the previous row, so grouping holds only for
	 * runs of equal dates in server order. For example, dues A, A, B give header A, row, row,
	 * header B, row.
	 */
	public void add_row_doc_home(List<document_pojo> ItemList) {


        imv_doc_add.setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_doc_add).setVisibility(View.GONE);

        String veh_due="";
        // Clears earlier rows so that each refresh redraws the list instead of adding to it.
        llv_doc.removeAllViews();

            for (int i = 0; i < ItemList.size(); i++) {

                LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final document_pojo doc = ItemList.get(i);

                final View addView_1 = inflater.inflate(R.layout.list_document_single_home, null);


                if(!veh_due.equalsIgnoreCase(doc.getDue())) {

                    System.err.println(veh_due+"++++++++veh_dueiii++++++"+ doc.getDue());

                    View addView_veh = inflater.inflate(R.layout.list_document_vehicle, null);
                    TextView tv_document_type = (TextView) addView_veh.findViewById(R.id.tv_vehicle);
                    tv_document_type.setText(doc.getDue());


                    llv_doc.addView(addView_veh);
                }

                LinearLayout ll_doc_single = (LinearLayout) addView_1.findViewById(R.id.ll_doc_single);

                ll_doc_single.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        // The tapped document goes into the Bundle under "key" with "so" set to
                        // "update", for the edit screen shown as view 11.
                        Bundle args = new Bundle();
                        args.putString("frm", "driver");
                        args.putString("so", "update");
                        args.putSerializable("key", doc);
                        ((MainActivity) getActivity()).displayView(11, args);
                    }
                });


                System.err.println(veh_due+"++++++++veh_due++++++"+ doc.getDue());
                // Remembers this due value so the next row adds a header only if its date differs,
                // ignoring case.
                veh_due = doc.getDue();


                TextView tv_document_type = (TextView) addView_1.findViewById(R.id.tv_document_type);
                TextView tv_due_date = (TextView) addView_1.findViewById(R.id.tv_due_date);
                TextView tv_company_name = (TextView) addView_1.findViewById(R.id.tv_company_name);
                TextView tv_amount = (TextView) addView_1.findViewById(R.id.tv_amount);
                TextView tv_doc_veh_name = (TextView) addView_1.findViewById(R.id.tv_doc_veh_name);



                tv_document_type.setText(doc.getDoctype());
                tv_due_date.setText(doc.getDue());
                tv_company_name.setText(doc.getIssuer());
                tv_amount.setText(doc.getAmount());
                tv_doc_veh_name.setText(doc.getName());


                llv_doc.addView(addView_1);
            }

	}
	
	/**
	 * Sends the list to the renderer for the mode read from the arguments in onCreate.
	 */
	public void add_row(List<document_pojo> ItemList) {

        if(frm.equalsIgnoreCase("home")){
            add_row_doc_home(ItemList);
        }else if(frm.equalsIgnoreCase("veh")){
            add_row_doc_sub(ItemList);
        }

    }


    /**
     * Draws only documents whose vehicle_fk equals vfk; a non-numeric vehicle_fk throws
     * NumberFormatException out to the caller's catch and ends the redraw.
     */
    public void add_row_doc_sub(List<document_pojo> ItemList) {

        String veh_due="";
        llv_doc.removeAllViews();

        for (int i = 0; i < ItemList.size(); i++) {

            LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final document_pojo doc = ItemList.get(i);

            if(vfk==Integer.parseInt(doc.getVehicle_fk())){
                // The title shows the name carried by the matching document, which ends up as the
                // last match drawn.
                text_too.setText(doc.getName());

                final View addView_1 = inflater.inflate(R.layout.list_document_single, null);


                LinearLayout ll_doc_single = (LinearLayout) addView_1.findViewById(R.id.ll_doc_single);

                ll_doc_single.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {



                        Bundle args = new Bundle();
                        args.putString("frm", "driver");
                        args.putString("so", "update");
                        args.putSerializable("key", doc);
                        ((MainActivity) getActivity()).displayView(11, args);
                    }
                });


                // Headers are judged only among matching documents, because veh_due changes only
                // inside this branch.
                if(!veh_due.equalsIgnoreCase(doc.getDue())) {

                    System.err.println(veh_due+"++++++++veh_dueiii++++++"+ doc.getDue());

                    View addView_veh = inflater.inflate(R.layout.list_document_vehicle, null);
                    TextView tv_document_type = (TextView) addView_veh.findViewById(R.id.tv_vehicle);
                    tv_document_type.setText(doc.getDue());
                    llv_doc.addView(addView_veh);
                }


                System.err.println(veh_due+"++++++++veh_due++++++"+ doc.getDue());
                veh_due = doc.getDue();


                TextView tv_document_type = (TextView) addView_1.findViewById(R.id.tv_document_type);
                TextView tv_due_date = (TextView) addView_1.findViewById(R.id.tv_due_date);
                TextView tv_company_name = (TextView) addView_1.findViewById(R.id.tv_company_name);
                TextView tv_amount = (TextView) addView_1.findViewById(R.id.tv_amount);



                tv_document_type.setText(doc.getDoctype());
                tv_due_date.setText(doc.getDue());
                tv_company_name.setText(doc.getIssuer());
                tv_amount.setText(doc.getAmount());


                llv_doc.addView(addView_1);
            }

        }
    }

    /**
     * Runs before onCreateView, so frm and vfk are set before any reply is drawn.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        onc = 1;
        System.out.println("dummy+++++++++++++++Create"+onc);
        if (getArguments() != null) {
            frm = getArguments().getString("frm");
            if(frm.equalsIgnoreCase("veh")){
                // vfk is parsed from a string argument, and only in vehicle mode.
                vfk = Integer.parseInt(getArguments().getString("vfk"));
            }

            System.err.println("frm++++++++"+frm);
        }
	}

    /**
     * Delegates to getdata_doc; the request it builds carries only the action and the user key,
     * not limit or size.
     */
    private void prepareData(int limit, int size) {
        getdata_doc();
    }

	/**
	 * Dials only when checkPermission_call returns true; if the permission is not granted, the
	 * permission is requested instead and no call is made.
	 */
	public void makecall(String mobile) {

		if (checkPermission_call()) {
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + mobile));
			startActivity(intent);
		}
	}

	
	/**
	 * On API 23 and later, returns false and requests CALL_PHONE with request code 2 when it is
	 * not granted; both branches make the same request. Below 23 the permission is granted at
	 * install, so it returns true.
	 */
	public boolean checkPermission_call() {

		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(context,
					Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

				if (ActivityCompat.shouldShowRequestPermissionRationale(
						(Activity) context, Manifest.permission.CALL_PHONE)) {

					ActivityCompat.requestPermissions((Activity) context,
							new String[] { Manifest.permission.CALL_PHONE }, 2);
				} else {
					ActivityCompat.requestPermissions((Activity) context,
							new String[] { Manifest.permission.CALL_PHONE }, 2);
				}
				return false;
			} else {

				return true;
			}
		} else {
			return true;
		}
	}


	/**
	 * Builds {"action":"v_doc","ufk":<logged-in user key>}, URL-encodes it as UTF-8, puts it into
	 * the config.v_doc pattern after the service base URL, and starts the async call. Any
	 * exception here is swallowed, so the list stays as it was.
	 */
	public void getdata_doc() {
		try
		{
			
			// Makes the coming reply replace ItemList rather than append to it.
			clearstatus = 1;
			// Opens a new back_sql each time and assigns it to bb; the reply callback then writes
			// the offline slot through it.
			bb = new back_sql(getActivity().getApplicationContext());
			bb.open_db();

			JSONObject jb = new JSONObject();
			jb.put("action", "v_doc");
			String u_fk = bb.get_log(acr_res.U_FK);
            log.show(TAG,u_fk);
			jb.put("ufk",u_fk);
			

			String url = config.URLwebser
					+ MessageFormat.format(config.v_doc,
							URLEncoder.encode(jb.toString(), "UTF-8"));
			System.out.println("dummy"+url);
			// Returns at once; the reply later reaches asy.processFinish, so asy must already be
			// set by load_grid.
			new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);
		}
		catch(Exception e)
		{

		}
	}

    /**
     * Passing 0 shows an indeterminate "Loading..." spinner; any other value dismisses the dialog.
     */
    public void show_prg(int i) {

        if (i == 0) {

            mProgressDialog.setMessage("Loading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        else {

            mProgressDialog.dismiss();

        }

    }
	
	
	/**
	 * Shared listener that switches on the clicked view's id: back navigation, the add screen, or
	 * a refetch.
	 */
	View.OnClickListener clickLis = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			System.err.println("aaaa"+arg0.getId());

            switch (arg0.getId()) {
                case R.id.imv_back:

                    // When Fragment_Con.back returns 2, MainActivity's back_hber_show is also
                    // called; the keyboard is hidden in every case.
                    if (Fragment_Con.back(getActivity()) == 2) {

                        ((MainActivity)getActivity()).back_hber_show();
                    }
                    ((MainActivity)getActivity()).hideSoftKeyboard();
                    break;


                case R.id.imv_doc_add:

                    // Opens view 11 in insert mode with vfk as a string, which is "0" when the
                    // screen was not opened for a vehicle.
                    Bundle args = new Bundle();
                    args.putString("so", "insert");
                    args.putString("vfk",String.valueOf(vfk));

                    ((MainActivity)getActivity()).displayView(11, args);
                    break;


                case R.id.imv_drv_ref:

                    // Refetches at once, without waiting for the 30-second timer.
                    getdata_doc();
                    break;


            }
		}
	};


}
