/*
 * Fetches an FAQ list from a web service and shows it in a RecyclerView, with a back button and a
 * spinner dialog while a request runs. onCreateView inflates the layout, opens the local database
 * and calls load_grid, which wires the list, the scroll listener and the response handler;
 * getdata_faq then sends a JSON request carrying the stored user key through
 * HttpAsyncTask_webcall. The response handler caches the raw reply in offline slot 3, rebuilds
 * ItemList and notifies the adapter. Scrolling to the end requests again. The document-row methods
 * build plain views from document_pojo lists, choosing a layout by the origin argument read in
 * onCreate.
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
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ant.ss.p3.ada.ClickListener;
import com.ant.ss.p3.ada.DividerItemDecoration;
import com.ant.ss.p3.ada.RecyclerTouchListener;
import com.ant.ss.p3.ada.ada_faq;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.document_pojo;
import com.ant.ss.p3.pojo.faq_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_faq extends Fragment {

	View rootView;
	ImageView image,imv_doc_add,imv_back;
	private RecyclerView recyclerView;
	Context context;
	/**
	 * Scroll metrics refreshed on every downward scroll event and compared to decide when the end
	 * of the list is reached.
	 */
	int pastVisiblesItems,totalItemCount,visibleItemCount;
	private ada_faq mAdapter;
	private LinearLayout emptyView;
	SearchView search_item;
	back_sql sqlHelper;
	public static final String TAG = "Fragment_v_sum";
	private List<faq_pojo> ItemList = new ArrayList<faq_pojo>();
	ImageButton refresh_button;
	AsyncResponse responseHandler;
	Handler timerHandler;
	/**
	 * Gate for end-of-list requests: cleared just before a scroll-triggered request and set back
	 * only after a reply whose msg is not "failed", so scroll events in between start no duplicate
	 * request.
	 */
	private boolean loading=true;
	/**
	 * Request code passed with the CALL_PHONE permission request.
	 */
	public static final int stor_c =2;
	ProgressDialog mProgressDialog;
	Locale myLocale;
	TextView text_too;
	int pageOffset=0;
	/**
	 * size and limit both grow by csize (10) on every reply the handlers parse: limit goes 0, 10,
	 * 20 and size 5, 15, 25.
	 */
	int size=5;
	int csize=10;
	int limit=0;
	String search_str="";
	EditText searchstring;
	/**
	 * clearstatus 1 means the next parsed reply replaces ItemList. getdata_faq sets it to 1 and
	 * each handler resets it to 0, so a later reply without a new getdata_faq call would append.
	 */
	int clearstatus=1,viewstatus=1,created=0;
	LinearLayout llv_doc; 
	/**
	 * Copied from the "frm" argument in onCreate; add_row uses it to choose "home" or "veh" rows.
	 */
	String origin="";
	int vehicleFk=0;
	
	/**
	 * Both arguments are ignored. Because getdata_faq resets clearstatus to 1, the reply replaces
	 * the whole list rather than adding a page.
	 */
	private void prepareData(int offset,int pagesize) {
		getdata_faq();
	}
	@Override
	public View onCreateView(
			final LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		System.err.println("FAQ");
		rootView = inflater.inflate(R.layout.list_faq,container, false);
		context = getActivity();
		mProgressDialog = new ProgressDialog(getActivity());
		recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
		imv_back=(ImageView)rootView.findViewById(R.id.imv_back);
		imv_back.setOnClickListener(clickLis);
		text_too=(TextView)rootView.findViewById(R.id.text_too);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
		// The database supplies the user key for the request and receives the offline copy of each
		// reply.
		sqlHelper = new back_sql(getActivity().getApplicationContext());
		sqlHelper.open_db();
		// load_grid must run before getdata_faq, because it creates the responseHandler that the
		// web call is given.
		this.load_grid(inflater, container);
		((MainActivity) getActivity()).hidemore();
		getdata_faq();
		return rootView;
	}
	/**
	 * Dispatches on the clicked view's id, so one listener can serve the refresh, back and add
	 * buttons.
	 */
	View.OnClickListener clickLis=new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			System.err.println("aaaa" + arg0.getId());
			switch (arg0.getId()) { 
			case R.id.imv_drv_ref:
				getdata_faq();
				break;
			case R.id.imv_back:
				// Back navigation goes through Fragment_Con.back; afterwards the activity's header
				// is restored and the soft keyboard hidden.
				if(Fragment_Con.back(getActivity())==2)
				{
				((MainActivity) getActivity()).back_hber_show();
				}
				((MainActivity) getActivity()).back_hber_show();
				((MainActivity) getActivity()).hideSoftKeyboard();
				break;
			case R.id.imv_doc_add:
				// Opens screen 11 in insert mode with the vehicle key as text; it is "0" unless
				// the fragment was opened with origin "veh".
				Bundle b=new Bundle();
				b.putString("so","insert");
				b.putString("vfk",String.valueOf(vehicleFk));
				((MainActivity)getActivity()).displayView(11, b);
				break;
			default:
				break;
			}

		}
	};
	
	public View load_grid(final LayoutInflater inflater, final ViewGroup container) {
		((MainActivity) getActivity()).hbur_back();
		
		mAdapter = new ada_faq(ItemList,getActivity().getApplicationContext());
		recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // This second manager replaces the one set above, and the scroll listener reads its
        // counts, so it must remain the attached manager.
        final LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager1);
        
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position)
            {
            }

            @Override
            public void onLongClick(View view, int position) {
            	System.err.println("++++long+++++"+position);
            }
        }));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			
		    @Override
		    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		        // Example: 4 rows on screen, the first visible at position 6 and 10 items in total
		        // give 4 + 6 >= 10, so the last row is showing and a new request starts.
		        visibleItemCount =mLayoutManager1.getChildCount();
		        totalItemCount = mLayoutManager1.getItemCount();
		        pastVisiblesItems = mLayoutManager1.findFirstVisibleItemPosition();
		        mLayoutManager1.findFirstVisibleItemPosition();

		        // Only downward scrolls (dy > 0) can trigger a request; upward scrolls and layout
		        // passes with dy 0 cannot.
		        if(dy > 0) //check for scroll down
		        {
		            if (loading) {
		                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
		                    loading = false;
		                    prepareData(pageOffset,0);
		                }
		            }
		        }
		    }

		});
        
        // preexecute shows the spinner and processFinish dismisses it first, so the dialog closes
        // whatever the reply contains.
        responseHandler = new AsyncResponse() {
			
			@Override
			public void preexecute() {
				show_prg(0);
			} 
				
			@Override
			public void processFinish(String output) {
				JSONObject json=null;
				 String errmsg;
				 show_prg(1);
				try {
					System.err.println("oo"+output);
					// The counters are advanced before parsing, so even an unparseable reply moves
					// them on.
					limit=limit+csize;
		        	size=size+csize;
					json=new JSONObject(output);
					String action=json.getString("action");
					 // A "neterr" action carries a message that is shown as a toast; the list is
					 // left untouched.
					 if(action.equalsIgnoreCase("neterr"))
			    	 {
			    		errmsg=json.getString("msg");
			    		log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
			    	 }
					 else if(action.equalsIgnoreCase("faq"))
					 {
						 // The raw reply text is saved to offline slot 3 before its list is read.
						 sqlHelper.update_OFFLINE(3, output);
						 JSONArray json_arr=json.getJSONArray("faq_list");
						 if(clearstatus==1)
						 {
							 ItemList.clear();
						 }
						 clearstatus=0;
						   for(int i=0;i<json_arr.length();i++)
						 	{
				    	   
				    	   JSONObject jsono=json_arr.getJSONObject(i);
				    	   // Each entry must have faq_pk, category_fk, qus and ans. A missing key
				    	   // throws into the catch below, leaving the earlier entries in ItemList
				    	   // without an adapter notification, and loading stays false.
				    	   faq_pojo dp=new faq_pojo(jsono.getString("faq_pk"),jsono.getString("category_fk"), jsono.getString("qus"), jsono.getString("ans"));
				    		ItemList.add(dp);
						 	}
						   // If msg is "failed", ItemList has still been rebuilt, but the adapter
						   // is not told and further scroll requests stay blocked.
						   if(!json.getString("msg").equalsIgnoreCase("failed"))
						   {
						    	
						    mAdapter.notifyDataSetChanged();
						    loading = true;
						   }
					 }
				} catch (Exception e) {
					// Any JSON or parsing error is only logged; the spinner has already been
					// dismissed.
					System.err.println("++++++++++"+e.toString());
				}
		      }
				
				};
		return rootView;
	}
	
	/**
	 * Parses a reply string the same way as processFinish, including the counter updates and the
	 * offline save, but hands the rebuilt list to add_row instead of notifying the adapter.
	 */
	public void load_d(String output) {

		show_prg(1);
		JSONObject json=null;
		 String errmsg; 
		try {
			System.err.println("load_d+++++oo"+output);
			limit=limit+csize;
        	size=size+csize;
			json=new JSONObject(output);
			String action=json.getString("action");
			 if(action.equalsIgnoreCase("neterr"))
	    	 {
	    		errmsg=json.getString("msg");
	    		log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
	    	 }
			 else if(action.equalsIgnoreCase("faq"))
			 {
				 sqlHelper.update_OFFLINE(3, output);
				 JSONArray json_arr=json.getJSONArray("faq_list");
				 if(clearstatus==1)
				 {
					 ItemList.clear();
				 }
				 clearstatus=0;
				   for(int i=0;i<json_arr.length();i++)
				 	{
		    	   
		    	   JSONObject jsono=json_arr.getJSONObject(i);
		    	   faq_pojo dp=new faq_pojo(jsono.getString("faq_pk"),jsono.getString("category_fk"), jsono.getString("qus"), jsono.getString("ans"));
		    		ItemList.add(dp);
				 }
				add_row(ItemList);
			 }
			
		} catch (Exception e) {
			System.err.println("++++++++++"+e.toString());
		}
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		created=1;
		System.out.println("dummy+++++++++++++++Create"+created);
		// When arguments are present, "frm" must be set. When it is "veh", "vfk" must hold a
		// decimal integer, or parseInt throws and creation fails.
		if(getArguments()!=null)
    	{
    		origin=getArguments().getString("frm");
			if(origin.equalsIgnoreCase("veh"))
			{
				vehicleFk=Integer.parseInt(getArguments().getString("vfk"));
			}
    		System.err.println("frm++++++++"+origin);
    	}
	 }
	
	/**
	 * Rebuilds llv_doc from the list and hides the add button. A header row showing the due value
	 * is inserted whenever a row's due differs from the previous one (ignoring case), so dues A,
	 * A, B get headers before the first and third rows. An empty list leaves the container empty.
	 */
	public void add_row_doc_home(List doclsit)
	{
		imv_doc_add.setVisibility(View.GONE);
		String veh_due="";
		llv_doc.removeAllViews();
		for(int i=0;i<doclsit.size();i++)
		{
			final LayoutInflater minflater = (LayoutInflater) getActivity()
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final document_pojo dp1=(document_pojo)doclsit.get(i);
			final View vw=minflater.inflate(R.layout.list_document_single_home, null);
			if(!veh_due.equalsIgnoreCase(dp1.getDue()))
			{
				System.err.println(veh_due+"++++++++veh_dueiii++++++"+dp1.getDue());
				View vw_head=minflater.inflate(R.layout.list_document_vehicle, null);
				TextView tv=(TextView)vw_head.findViewById(R.id.tv_vehicle);
				tv.setText(dp1.getDue());
				llv_doc.addView(vw_head);
			}
			LinearLayout llv_doc_single=(LinearLayout)vw.findViewById(R.id.ll_doc_single);
			// Tapping a row opens screen 11 in update mode with the document under "key" and frm
			// "driver".
			llv_doc_single.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Bundle b=new Bundle();
					b.putString("frm","driver");
					b.putString("so","update");
					b.putSerializable("key",dp1);
					((MainActivity)getActivity()).displayView(11, b);
				}
			});
			System.err.println(veh_due+"++++++++veh_due++++++"+dp1.getDue());
			veh_due=dp1.getDue();
			TextView  tv_type=(TextView)vw.findViewById(R.id.tv_document_type);
			tv_type.setText(dp1.getDoctype());
			TextView  tv_due=(TextView)vw.findViewById(R.id.tv_due_date);
			tv_due.setText(dp1.getDue());
			TextView  tv_company=(TextView)vw.findViewById(R.id.tv_company_name);
			tv_company.setText(dp1.getIssuer());
			TextView  tv_amount=(TextView)vw.findViewById(R.id.tv_amount);
			tv_amount.setText(dp1.getAmount());
			TextView  tv_vane=(TextView)vw.findViewById(R.id.tv_doc_veh_name);
			tv_vane.setText(dp1.getName());
			llv_doc.addView(vw);
			
		}
	}
	
	public void add_row(List doclsit)
	{
		// Origins other than "home" or "veh" add no rows.
		if(origin.equalsIgnoreCase("home"))
		{
			add_row_doc_home(doclsit);
		}
		else if(origin.equalsIgnoreCase("veh"))
		{
			add_row_doc_sub(doclsit);
		}
		
	}
	/**
	 * Shows only documents whose vehicle_fk parses to vehicleFk; vehicle_fk must be numeric or
	 * parseInt throws. The title is set from each match in turn, so it ends with the last match's
	 * name.
	 */
	public void add_row_doc_sub(List doclsit)
	{
		String veh_due="";
		llv_doc.removeAllViews();
		for(int i=0;i<doclsit.size();i++)
		{
			final LayoutInflater minflater = (LayoutInflater) getActivity()
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			final document_pojo dp1=(document_pojo)doclsit.get(i);
			if(vehicleFk==Integer.parseInt(dp1.getVehicle_fk()))
			{
			text_too.setText(dp1.getName());
			final View vw=minflater.inflate(R.layout.list_document_single, null);
			LinearLayout llv_doc_single=(LinearLayout)vw.findViewById(R.id.ll_doc_single);
			llv_doc_single.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Bundle b=new Bundle();
					b.putString("frm","driver");
					b.putString("so","update");
					b.putSerializable("key",dp1);
					((MainActivity)getActivity()).displayView(11, b);
				}
			});
			if(!veh_due.equalsIgnoreCase(dp1.getDue()))
			{
				System.err.println(veh_due+"++++++++veh_dueiii++++++"+dp1.getDue());
				View vw_head=minflater.inflate(R.layout.list_document_vehicle, null);
				TextView tv=(TextView)vw_head.findViewById(R.id.tv_vehicle);
				tv.setText(dp1.getDue());
			}
			System.err.println(veh_due+"++++++++veh_due++++++"+dp1.getDue());
			veh_due=dp1.getDue();
			TextView  tv_type=(TextView)vw.findViewById(R.id.tv_document_type);
			tv_type.setText(dp1.getDoctype());
			TextView  tv_due=(TextView)vw.findViewById(R.id.tv_due_date);
			tv_due.setText(dp1.getDue());
			TextView  tv_company=(TextView)vw.findViewById(R.id.tv_company_name);
			tv_company.setText(dp1.getIssuer());
			TextView  tv_amount=(TextView)vw.findViewById(R.id.tv_amount);
			tv_amount.setText(dp1.getAmount());
			llv_doc.addView(vw);
			}
		}
	}
	 /**
	  * The call starts only if the permission is already granted; otherwise a permission request
	  * is raised and the number is not dialled.
	  */
	 public void makecall(final String mob)
		{
		 if(checkPermission_call())
		 { 
			 Intent callIntent = new Intent(Intent.ACTION_CALL);
			 callIntent.setData(Uri.parse("tel:" + mob));
			 startActivity(callIntent);
			
		 }
		}
	 /**
	  * Below API 23 this returns true, since permissions are granted at install time. On 23 and
	  * later a missing CALL_PHONE permission is requested with code stor_c and the method returns
	  * false, whichever rationale branch runs. It casts context to Activity, so it needs
	  * onCreateView to have run.
	  */
	 public boolean checkPermission_call() {
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		 {
		        int currentAPIVersion = Build.VERSION.SDK_INT;
		        if (currentAPIVersion >= Build.VERSION_CODES.M)
		        {
		            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
		            {
		                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CALL_PHONE)) {
		                    ActivityCompat.requestPermissions((Activity) context,
		                            new String[]{Manifest.permission.CALL_PHONE},
		                            stor_c);
		                } else {
		                    ActivityCompat.requestPermissions((Activity) context,
		                            new String[]{Manifest.permission.CALL_PHONE},
		                            stor_c);
		                }
		                return false;
		            } else {
		                return true;
		            }
		        } else {
		            return true;
		        }
		    }
		 return true;
		 }
		    
	 /**
	  * Sends {"action":"faq","ufk":<user key>} URL-encoded in UTF-8 as argument 0 of the
	  * config.faq pattern, appended to config.URLwebser. Any exception before execute is logged
	  * and no request is sent.
	  */
	 public void getdata_faq()
		{
	    	JSONObject json=null;
		try {
			// Set before the request so that its reply replaces the list instead of appending to
			// it.
			clearstatus=1;
			sqlHelper = new back_sql(getActivity().getApplicationContext());
			sqlHelper.open_db();
			json = new JSONObject();
			json.put("action","faq");
			String userFk=sqlHelper.get_log(acr_res.U_FK);
			log.show(TAG,userFk);
			json.put("ufk",userFk);
			String urlString = config.URLwebser+ MessageFormat.format(config.faq, URLEncoder.encode(json.toString(), "UTF-8"));
			System.out.println("dummy"+urlString);
			new HttpAsyncTask_webcall(responseHandler,
					getActivity().getApplicationContext()).execute(urlString);
		} catch (Exception e) {
			System.err.println("+++++++error in faq get"+e.toString());
		}
		
		}
	 /**
	  * 0 shows the indeterminate-style spinner with "Loading..."; any other value dismisses it.
	  */
	 public void show_prg(int a)
	 {
		if(a==0)
		{
			mProgressDialog.setMessage("Loading...");
	        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        mProgressDialog.setIndeterminate(false);
	    	mProgressDialog.show();
		}
		 else
		 {
		    	mProgressDialog.dismiss();
		 }
	 }
	
	 
}
