/*
 * Builds a support-ticket form: it loads the categories from a web service into a spinner, loads
 * the FAQ questions for the chosen category, and sends the ticket with a Yes/No answer for each
 * question. Every request goes through HttpAsyncTask_webcall with the single shared callback asy,
 * which branches on the response's "action" field. So load_grid must build asy before any request
 * is made. The selected category's pk is kept in category_fk by get_ques and read back by sup_sub.
 * The question rows in ll_qus_ans are both the display and the source of the submitted answers.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ada_driver;
import com.ant.ss.p3.ada.spinner;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.document_pojo;
import com.ant.ss.p3.pojo.faq_pojo;
import com.ant.ss.p3.pojo.spin_pojo;
import com.ant.ss.p3.pojo.veh_list_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_support_ae extends Fragment {
	View rootView;
	public static final String TAG = "Fragment_v_sum";

	
	back_sql bb;
	Context context;

	
	ImageView imv_drv_add;
	TextView tv_doc_save;
	ImageView imv_back;
	ImageView image;
 	EditText searchstring;

	 Button submit;
	  Spinner spin_category;
    EditText et_msg;
	document_pojo items = null;
	
 LinearLayout ll_qus_ans ; 
 LinearLayout ll_msg;
	private RecyclerView recyclerView;
	private ada_driver mAdapter;
	private boolean loading = true;
	int pastVisiblesItems, visibleItemCount, totalItemCount,t=0,size=5,csize=10;
 ProgressDialog mProgressDialog;

	ImageButton refresh_button;

	Handler timerHandler;
	int limit = 0;
	String search_str = "";
	int clearstatus=1,viewstatus=1,onc =0;
	private spinner adapter;
	String so = "";
	SearchView search_item;
	  private LinearLayout emptyView;
Locale myLocale;
	/**
	 * Filled in step with spinty from the same category response, holding the same pk/name pairs
	 * but without the placeholder entry.
	 */
	List<veh_list_pojo> spin_doc_ty = new ArrayList<>();
	List<faq_pojo> qus_list = new ArrayList<>();
	int pk = 0;
	/**
	 * Set only when the "so" argument is "insert", and sent as a string with the ticket; it stays
	 * 0 in every other case.
	 */
	int vfk=0;
	String act = "";
	
	 ImageView imv_drv_ref;
	
	 /**
	  * Pk of the most recently selected category, written by get_ques. Choosing the placeholder
	  * sets it to "0".
	  */
	 String category_fk="";
	/**
	 * Backing list of the spinner adapter. After categories load, index 0 is always the "select"
	 * placeholder and the server categories follow in response order.
	 */
	ArrayList<spin_pojo> spinty = new ArrayList<>();
	/**
	 * One callback shared by the category, question and submit requests, so each response is told
	 * apart only by its "action" value.
	 */
	AsyncResponse asy;
	/**
	 * Shared click handler routed by view id; ids with no matching case do nothing.
	 */
	View.OnClickListener clickLis = new View.OnClickListener() {
		public void onClick(View v) {
			System.err.println("aaaa"+v.getId());
			switch (v.getId()) {
			
			
			case R.id.imv_back:
                // The header is restored only when Fragment_Con.back reports 2, but the keyboard
                // is hidden in every case.
                if(Fragment_Con.back(getActivity()) == 2) {
                    ((MainActivity) getActivity()).back_hber_show();
                }
                ((MainActivity) getActivity()).hideSoftKeyboard();
				break;
				
			// Refetching categories rebuilds spinty and moves the spinner back to the placeholder.
			case R.id.imv_drv_ref:
				get_category();
				break;
				
			case R.id.submit:
				// Submit is blocked while the placeholder is selected, or while no category has
				// arrived yet. The "others" category also needs a non-empty message, while other
				// categories send whatever the box holds.
				String ty = spin_category.getSelectedItem() == null ? "select" : ((spin_pojo) spin_category.getSelectedItem()).getValue();
	                        	if(ty.equalsIgnoreCase("select")) {
	                        		log.show_toast(getActivity(),
	                                        "Select the support type",
	                                        1);
	                        	}else if(ty.equalsIgnoreCase("others")) {
	                        		// The emptiness check runs on the untrimmed text, so a message
	                        		// of only spaces passes here; sup_sub trims it before sending.
	                        		if(!et_msg.getText().toString().isEmpty()){
	                        			sup_sub();
	                        		}else {
	                        			et_msg.setError("Enter the Value.");
	                        		}
	                        	}else {
	                        		sup_sub();
	                        	}
				break;

			}
		}
	};
	 


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.add_new_support, container, false);
		mProgressDialog = new ProgressDialog(getActivity());
		tv_doc_save=(TextView) rootView.findViewById(R.id.tv_doc_save);
		tv_doc_save.setOnClickListener(clickLis);
		ll_msg=(LinearLayout) rootView.findViewById(R.id.ll_msg);
		spin_category=(Spinner)rootView.findViewById(R.id.spin_category);
		// The adapter wraps spinty itself, so the category handler refills that list in place and
		// re-sets the adapter rather than building a new one.
		adapter = new spinner(getActivity(), R.layout.spinner_rows, spinty, getResources());
		ll_qus_ans=(LinearLayout) rootView.findViewById(R.id.ll_qus_ans);
		 submit=(Button) rootView.findViewById(R.id.submit);
		   submit.setOnClickListener(clickLis);
		   imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
			imv_back.setOnClickListener(clickLis);
			ll_qus_ans=(LinearLayout) rootView.findViewById(R.id.ll_qus_ans);
			et_msg=(EditText) rootView.findViewById(R.id.et_msg);
			((MainActivity) this.getActivity()).hidemore();
			// On each selection change the message box is cleared, shown only for "others", and
			// the questions for the chosen pk are requested.
			spin_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long rowId) {
					// For the placeholder at position 0 this is "0", so a question request still
					// goes out, with catfk "0".
					String id=spinty.get(position).getPk_id();
					if(spinty.get(position).getValue().equalsIgnoreCase("others")) {
						ll_msg.setVisibility(View.VISIBLE);
					}else {
						ll_msg.setVisibility(View.GONE);
					}
					et_msg.setText("");
					get_ques(id);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				
				}
			});
		
		bb = new back_sql(getActivity().getApplicationContext());
		bb.open_db();

		
		// Must run before get_category, because get_category hands asy to the web task and asy is
		// only assigned here.
		load_grid(inflater, container);

		  get_category();
	
		return rootView;
	}

	public View load_grid(LayoutInflater inflater, ViewGroup container) {
		
		 asy = new AsyncResponse() {
			public void processFinish(String output) {
				// Dismisses the progress dialog on every response, whatever its action.
				show_prg(1);

				try {
					String action = "";
					JSONObject json = null;
					String errmsg = "";
					try {
						System.err.println("oo"+output);

						// Both counters grow by csize on every response; with the starting values,
						// size goes 5 → 15 after the first reply.
						limit = limit + csize;
						size = size + csize;
						json = new JSONObject(output);
						// A missing "action" key or non-JSON output throws here; the catch below
						// only prints it, so the response is dropped.
						action = json.getString("action");
						
						if (action.equalsIgnoreCase("neterr")) {
							errmsg = json.getString("msg");
							 
									log.show_toast(getActivity().getApplicationContext(), errmsg,
											1);
								
						} else if (action.equalsIgnoreCase("v_cat")) {
							
							// The list is rebuilt from scratch with the placeholder first (pk "0",
							// value "select"), so repeated refreshes do not stack duplicates.
							spinty.clear();
							spin_pojo sp = new spin_pojo("0","select");
							spinty.add(sp);
							JSONArray qus = json.getJSONArray("category");
							spin_doc_ty.clear();
							for (int i = 0; i < qus.length(); i++) {
								JSONObject qd = qus.getJSONObject(i);
								 // Keys are read exactly as the server spells them; a missing key
								 // throws and aborts the whole loop.
								 veh_list_pojo cd=new veh_list_pojo(qd.getString("catergory_pk"), qd.getString("category"));
								spin_doc_ty.add(cd);
								 spin_pojo sp1 = new spin_pojo(qd.getString("catergory_pk"),qd.getString("category"));
									spinty.add(sp1);
							}
							     // Re-setting the adapter makes the spinner redraw from the
							     // refilled spinty, then the selection jumps to the placeholder
							     // without animation.
							     spin_category.setAdapter(adapter);
							     spin_category.setSelection(0, false);
						}  
						else if (action.equalsIgnoreCase("v_ques")) {
							JSONArray qus = json.getJSONArray("qus_list");
							  qus_list.clear();
							for (int i = 0; i < qus.length(); i++) {
								JSONObject qd = qus.getJSONObject(i);
								 faq_pojo cd=new faq_pojo(qd.getString("faq_pk"),
										 qd.getString("category_fk"),
										 qd.getString("qus"), qd.getString("ans"));
								 qus_list.add(cd);
							}
						// Replaces the question rows shown for the previous category.
						ll_qus_ans(qus_list);
						
						}else if(action.equalsIgnoreCase("v_sub")) {
						
							errmsg=json.getString("msg");
							   log.show_toast(getActivity(),
                                       "Support Tickert Added",
                                       1);
							   // After a successful submit, the back button's click is triggered
							   // programmatically to leave the form.
							   imv_back.callOnClick();
						}
						} catch (Exception e) {
						System.err.println("++++++++++" + e.toString());
					}
				} finally {
					
				}
			}

			public void preexecute() {

			}
		};
		return rootView;
	}


	
	/**
	 * Clears the container and inflates one row per faq_pojo. Each row stores the question text
	 * and its faq pk in tv_ques_id, which sup_sub reads back as the answer id. The list elements
	 * must be faq_pojo, or the cast throws.
	 */
	public void ll_qus_ans(List s) {
		ll_qus_ans.removeAllViews();
		

		for (int i = 0; i < s.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			final faq_pojo fp = (faq_pojo) s.get(i);
			final View addView = inflater.inflate(R.layout.list_support_qus, null);
			final TextView qus=((TextView) addView.findViewById(R.id.tv_ques));
			TextView qid=((TextView) addView.findViewById(R.id.tv_ques_id));
			qus.setText(fp.getQus());
			// The pk is kept in the view because sup_sub recovers answers from the rows, not from
			// qus_list.
			qid.setText(fp.getFaq_pk());
				
			ll_qus_ans.addView(addView);
			
			RadioButton    rbyes=(RadioButton)addView.findViewById(R.id.rbyes);
			RadioButton    rbno=(RadioButton)addView.findViewById(R.id.rbno);
			RadioGroup    rgrp=(RadioGroup)addView.findViewById(R.id.radg_yn);
			
			// Each question defaults to "No"
			rgrp.check(R.id.rbno);

		}

		
	}

	
	/**
	 * Parses a raw response like asy does, but for "v_cat" it refills only spin_doc_ty and leaves
	 * spinty, and so the spinner's entries, as they were.
	 */
	public void load_d(String output) {
		show_prg(1);
		
		try {
			String action = "";
			JSONObject json = null;
			String errmsg = "";
			try {
				System.err.println("++++doc++++++" + output);
				json = new JSONObject(output);
				action = json.getString("action");
				
				if (action.equalsIgnoreCase("neterr")) {
					errmsg = json.getString("msg");
					
					log.show_toast(getActivity()
							.getApplicationContext(), errmsg, 1);
					
				} else if (action.equalsIgnoreCase("v_cat")) {
					
					JSONArray qus = json.getJSONArray("category");
					 spin_doc_ty.clear();
					for (int i = 0; i < qus.length(); i++) {
						JSONObject qd = qus.getJSONObject(i);
						veh_list_pojo cd=new veh_list_pojo(qd.getString("catergory_pk"), qd.getString("category"));
						spin_doc_ty.add(cd);
					}
						spin_category.setAdapter(adapter);
						spin_category.setSelection(0, false);
					
				
				}
			} catch (Exception e) {
				System.err.println("++++doc++++++" + e.toString());
			}
		} finally {
			
		}
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to an empty document_pojo; it is replaced only when "so" is "update".
		items = new document_pojo();
		onc=1;
		System.out.println("dummy+++++++driverae++++++++Create"+onc);
		if (getArguments() != null) {
			so = getArguments().getString("so");
			
			System.err.println("so+++++driver ae+++" + so);
			if (so != null) {
				if (so.equalsIgnoreCase("insert")) {
					act = "insert";
					// The "vfk" argument must hold a decimal integer here, otherwise parseInt
					// throws and onCreate fails.
					vfk= Integer.parseInt(getArguments().getString("vfk"));
					System.err.println("so+++++support act+++" + act+vfk);
				}if (so.equalsIgnoreCase("update")) {
					act = "update";
					// Requires a "key" Serializable argument of type document_pojo; a null or
					// wrong type fails in the cast or the getter call below.
					items = (document_pojo) getArguments().getSerializable("key");
					System.err.println("so+++++driver ae+++" + items.getVehicle_fk());
				}
			}
		}
	}



	/**
	 * Builds {"action":"v_cat","ufk":<user fk>}, URL-encodes it, formats it into
	 * config.support_category and appends that to the base URL. The reply arrives in asy. Any
	 * exception is swallowed, so no request is sent and nothing is shown.
	 */
	public void get_category() {
		try {
			bb = new back_sql(getActivity().getApplicationContext());
			bb.open_db();
			JSONObject user = new JSONObject();
			user.put("action", "v_cat");
			// The user fk comes from the local SQLite login record, not from the fragment's
			// arguments.
			String uid = bb.get_log(acr_res.U_FK);
			log.show(TAG, uid);

			user.put("ufk", uid);
			String get_url = config.URLwebser
					+ MessageFormat.format(config.support_category,
							URLEncoder.encode(user.toString(), "UTF-8"));
			System.out.println("dummy" + get_url);
			new HttpAsyncTask_webcall(asy, getActivity()
					.getApplicationContext()).execute(get_url);

		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Records cid as the current category before the request, so a later submit uses it even if
	 * the question reply fails.
	 */
	public void get_ques(String cid) {
		try {this.category_fk=cid;
			bb = new back_sql(getActivity().getApplicationContext());
			bb.open_db();
			JSONObject user = new JSONObject();
			user.put("action", "v_ques");
			String uid = bb.get_log(acr_res.U_FK);
			log.show(TAG, uid);

			user.put("ufk", uid);
			user.put("catfk", cid);
			String get_url = config.URLwebser
					+ MessageFormat.format(config.support_faq,
							URLEncoder.encode(user.toString(), "UTF-8"));
			System.out.println("dummy" + get_url);
			new HttpAsyncTask_webcall(asy, getActivity()
					.getApplicationContext()).execute(get_url);

		} catch (Exception e) {
			
		}
	}

	
	/**
	 * 0 shows an indeterminate "Loading..." dialog; any other value dismisses it.
	 */
	public void show_prg(int sta) {
		if (sta == 0) {
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setIndeterminate(false);
			
			mProgressDialog.show();
		} else {
			mProgressDialog.dismiss();

		}
	}
	/**
	 * Sends user fk, vfk, category_fk, an empty subject, the trimmed message and one answer object
	 * per question row, all as strings. It reads the answers from the live views, so it reflects
	 * whatever the user toggled after the rows were built.
	 */
	public void sup_sub() {
		try {
			bb = new back_sql(getActivity().getApplicationContext());
			bb.open_db();
			JSONObject user = new JSONObject();
			user.put("action", "v_sub");
			String uid = bb.get_log(acr_res.U_FK);
			log.show(TAG, uid);
			user.put("user_fk", String.valueOf(uid));
			user.put("vfk", String.valueOf(vfk));
			user.put("category_fk", String.valueOf(category_fk));
			user.put("subj", "");
			user.put("msg", et_msg.getText().toString().trim());
			 // Number of question rows in the list
			 int childCount = ll_qus_ans.getChildCount();
			 JSONArray qus_ans=new JSONArray();
			 JSONObject usr;
			   // Loop through all the childs
			 for (int i=0; i<childCount;i++ )
			 {
				 // Stays "No" if neither radio button is checked.
				 String rbyn="No";
			  // The cast assumes each row's root is a LinearLayout; otherwise the exception is
			  // caught below and no ticket is sent.
			  LinearLayout childView =(LinearLayout) ll_qus_ans.getChildAt(i);
			  TextView rid =(TextView)childView.findViewById(R.id.tv_ques_id);
              System.err.println("+++++++"+rid.getText());
              RadioGroup radg_yn=(RadioGroup)childView.findViewById(R.id.radg_yn);
              System.err.println("checkedid"+radg_yn.getCheckedRadioButtonId());
              
              if(radg_yn.getCheckedRadioButtonId() == R.id.rbyes) {
            	  rbyn="Yes";
              }else if(radg_yn.getCheckedRadioButtonId() == R.id.rbno) {
            	  rbyn="No";
              }
			 usr = new JSONObject();
			 usr.put("rid", rid.getText().toString().trim());
			 usr.put("rbyn", rbyn.toString().trim());
			
			qus_ans.put(usr);
			 }
			
			// With two rows the array looks like
			// [{"rid":"12","rbyn":"Yes"},{"rid":"13","rbyn":"No"}].
			user.put("qus_ans", qus_ans);
			String get_url = config.URLwebser
					+ MessageFormat.format(config.support_tick,
							URLEncoder.encode(user.toString(), "UTF-8"));
			System.out.println("dummy" + get_url);
			// The server's reply comes back to asy with action "v_sub", which shows the toast and
			// leaves the screen.
			new HttpAsyncTask_webcall(asy, getActivity()
					.getApplicationContext()).execute(get_url);

		} catch (Exception e) {System.err.println("err+driver"+e.toString());
			
		}
	}
}
