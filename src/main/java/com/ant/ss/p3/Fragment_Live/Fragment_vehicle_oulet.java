/*
 * Runs a device-purchase form: an IMEI is checked with a web call, the matching device's price is
 * shown with tax, and the user then picks a brand and model, confirms a sub-connector code, can
 * verify a phone number by one-time code and apply a coupon, and finally submits an order. Every
 * request goes through HttpAsyncTask_webcall with the single callback built in load_grid, which
 * dispatches on the response's "action" field and updates shared fields such as imeil, discountl,
 * conc, otp and the computed amounts. load_grid must run before any request, and discount() must
 * run before order_check() so the amounts it sends are filled in.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.MainActivity;
import com.ant.ss.p3.MerchantActivity;
import com.ant.ss.p3.R;
import com.ant.ss.p3.ada.ada_vsum;
import com.ant.ss.p3.ada.spinAdapter;
import com.ant.ss.p3.ada.spinner;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.brand;
import com.ant.ss.p3.pojo.discount_pojo;
import com.ant.ss.p3.pojo.driver_pojo;
import com.ant.ss.p3.pojo.imei;
import com.ant.ss.p3.pojo.outlet_pojo;
import com.ant.ss.p3.pojo.spin_pojo;
import com.ant.ss.p3.pojo.sub_connector_pojo;
import com.ant.ss.p3.pojo.v_sum_pojo;
import com.ant.ss.p3.pojo.veh_list_pojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_vehicle_oulet extends Fragment {
	Handler timerHandler;
	View rootView;
	/**
	 * Set by discount(): taxamount is the tax on the discounted price and amd_after_tax is that
	 * price plus tax; both are sent with the order and stay null until discount() first runs.
	 */
	Double taxamount, amd_after_tax;
	public static final String TAG = "Fragment_v_sum";
	Button but_vef_phone;
	AlertDialog alertDialog;

	Button btn_dev_goto, btn_dev_goto1;

	back_sql bb;
	int pastVisiblesItems;
	String act = "";
	/**
	 * Filled from the "key" argument only when "so" is "purchase"; its tax percent and outlet key
	 * are read by discount(), Device_a_u() and order_check().
	 */
	outlet_pojo out_pojo = null;

	private List<v_sum_pojo> ItemList = new ArrayList<>();
	private ArrayList<outlet_pojo> ItemListout = new ArrayList<>();
	private boolean loading = true;
	private RecyclerView recyclerView;
	private ada_vsum mAdapter;
	int visibleItemCount;
	int t = 0;
	LinearLayout ll_note, ll_disc;
	LinearLayout ll_driver, modl_ch, man_mod;
	EditText et_per_name, et_cnt_no, et_add, et_coupencode, ev_imei, ev_vehicle_name, ev_device_mobile_no, tv_dr_name, tv_dr_dl_no, tv_dr_dl_exp, tv_dr_address, tv_dr_phone1, tv_dr_phone2, tv_dr_phone3;
	TextView txtv_id, txtv_discount_type, txtv_discount_amt, txtv_tot_amt, txtv_devicename, et_email_id;
	TextView txtv_devicerate;
	Button btn_add_device, btn_coupens, btn_imei_recheck;
	Button check_con;
	LinearLayout llc;
	LinearLayout person_ll;
	int totalItemCount;
	/**
	 * limit and size both advance by csize on every web response, whatever its action; for
	 * example, after the first response limit is 10 and size is 15.
	 */
	int size = 5, csize = 10, limit = 0;
	/**
	 * conc is 1 once the sub-connector code has been accepted or the brand "others" was picked,
	 * and both order buttons require it; otp becomes 1 after a "gtpc" response and is read only by
	 * payv().
	 */
	int clearstatus, viewstatus = 1, otp = 0, conc = 0;
	/**
	 * con_v holds the sub-connector code of the selected model, which the Check button compares
	 * against the typed code.
	 */
	String search_str = "", con_v;
	TextView tv_driver_save;
	ImageView id_driv_save, image;
	EditText edt_subcode;
	Toolbar toolbar;
	EditText searchstring;
	ProgressDialog mProgressDialog;
	AsyncResponse asy;
	ImageButton refresh_button;
	ImageView imv_back;
	int onc = 0;
	private spinAdapter adapter;
	Spinner spin_drv_veh, spin_man, spin_mod;
	String so = "";
	List<veh_list_pojo> spinty = new ArrayList<veh_list_pojo>();
	int pk = 0, vfk = 0;
	private LinearLayout emptyView;
	SearchView search_item;
	driver_pojo items = null;
	/**
	 * Starts as an empty string, so the purchase-related branches (which test for non-null) apply
	 * unless arguments were supplied without a "purchase" entry, in which case getString returns
	 * null.
	 */
	String purchase = "";
	/**
	 * Devices returned by the last IMEI check; coupon and order logic read only the first entry.
	 */
	public List imeil = new ArrayList();
	/**
	 * Coupon rows from the last coupon check; check_discount() empties it when the coupon does not
	 * fit the device, so order_check() then sends coupon "0".
	 */
	public List discountl = new ArrayList();

	Context context;
	Resources res;
	String CHECKSUMHASH = "";
	String TXN_AMOUNT = "";
	String CUST_ID = "";
	String ORDER_ID = "";
	/**
	 * Despite its name, this holds the pk of the selected brand and is sent to the model lookup.
	 */
	String model_fk = "";
	/**
	 * Difference between the device rate and the discounted price, set by discount() and sent as
	 * "discnt".
	 */
	Double discount_amt;

	/**
	 * brandlst and val_brandlst are filled in the same order from the same response, so a spinner
	 * position indexes both lists.
	 */
	List<brand> brandlst = new ArrayList<brand>();
	public ArrayList<spin_pojo> val_brandlst = new ArrayList<spin_pojo>();
	/**
	 * modlst and val_mod are filled in parallel, so the model spinner's position picks the
	 * matching sub-connector row in modlst.
	 */
	List<sub_connector_pojo> modlst = new ArrayList<sub_connector_pojo>();
	public ArrayList<spin_pojo> val_mod = new ArrayList<spin_pojo>();
	spinner ada_spin_man;
	spinner ada_spin_mod;


	/**
	 * Remembered by order_check() so the "fn_order" response knows what to do next: 1 starts
	 * MerchantActivity, 2 reports payment via outlet and navigates back, any other value does
	 * nothing further.
	 */
	int ptype = 0;

	public Fragment_vehicle_oulet() {
		// Required empty public constructor

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Views are looked up and listeners attached here; onCreate has already read the
		// arguments, since the framework calls it before onCreateView.
		rootView = inflater.inflate(R.layout.add_new_outlet, container, false);

		mProgressDialog = new ProgressDialog(getActivity());
		btn_imei_recheck = (Button) rootView.findViewById(R.id.btn_imei_recheck);
		modl_ch = (LinearLayout) rootView.findViewById(R.id.modl_ch);
		btn_imei_recheck.setOnClickListener(clickLis);
		btn_coupens = (Button) rootView.findViewById(R.id.btn_coupens);
		btn_coupens.setOnClickListener(clickLis);
		ll_payno = (LinearLayout) rootView.findViewById(R.id.ll_payno);

		check_con = (Button) rootView.findViewById(R.id.check_con);
		check_con.setOnClickListener(clickLis);
		but_vef_phone = (Button) rootView.findViewById(R.id.but_vef_phone);
		but_vef_phone.setOnClickListener(clickLis);

		txtv_id = (TextView) rootView.findViewById(R.id.txtv_id);


		man_mod = (LinearLayout) rootView.findViewById(R.id.man_mod);

		spin_man = (Spinner) rootView.findViewById(R.id.spin_man);
		spin_mod = (Spinner) rootView.findViewById(R.id.spin_mod);
		res = getResources();

		// These adapters wrap val_brandlst and val_mod, which start empty; the response handler
		// fills the lists and then calls setAdapter on the spinners.
		ada_spin_man = new spinner(getActivity(), R.layout.spinner_rows, val_brandlst, res);
		ada_spin_mod = new spinner(getActivity(), R.layout.spinner_rows, val_mod, res);
		ll_note = (LinearLayout) rootView.findViewById(R.id.ll_note);

		spin_man.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				// Picking "others" hides the model row, shows the note and sets conc to 1, so the
				// order buttons go ahead without checking a sub-connector code.
				if (brandlst.get(position).getBrand().equalsIgnoreCase("others")) {
					modl_ch.setVisibility(View.GONE);

					ll_note.setVisibility(View.VISIBLE);
					conc = 1;
				} else {
					// Any other brand stores its pk, resets the sub-connector check to an
					// unconfirmed state and requests that brand's models.
					model_fk = brandlst.get(position).getBrand_pk();
					System.err.println("++++++++" + model_fk + "modelfk");
					modl_ch.setVisibility(View.VISIBLE);
					ll_note.setVisibility(View.GONE);
					conc = 0;
					check_con.setText("Check");
					edt_subcode.setEnabled(true);

					get_model();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

		spin_mod.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Selecting a model changes the expected code, so an earlier confirmation is
				// discarded and conc goes back to 0.
				con_v = modlst.get(position).getSub_connector();
				conc = 0;
				check_con.setText("Check");
				edt_subcode.setEnabled(true);


			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});


		ev_imei = (EditText) rootView.findViewById(R.id.ev_imei);
		btn_add_device = (Button) rootView.findViewById(R.id.btn_add_device);
		btn_add_device.setOnClickListener(clickLis);
		edt_subcode = (EditText) rootView.findViewById(R.id.edt_subcode);
		txtv_devicerate = (TextView) rootView.findViewById(R.id.txtv_devicerate);
		txtv_devicename = (TextView) rootView.findViewById(R.id.txtv_devicename);
		btn_dev_goto = (Button) rootView.findViewById(R.id.btn_dev_goto);
		btn_dev_goto.setOnClickListener(clickLis);

		btn_dev_goto1 = (Button) rootView.findViewById(R.id.btn_dev_goto1);
		btn_dev_goto1.setOnClickListener(clickLis);


		person_ll = (LinearLayout) rootView.findViewById(R.id.person_ll);
		llc = (LinearLayout) rootView.findViewById(R.id.llc);
		llc.setVisibility(View.GONE);

		et_coupencode = (EditText) rootView.findViewById(R.id.et_coupencode);

		ll_disc = (LinearLayout) rootView.findViewById(R.id.ll_disc);

		ll_disc.setVisibility(View.GONE);
		txtv_discount_type = (TextView) rootView.findViewById(R.id.txtv_discount_type);
		txtv_discount_amt = (TextView) rootView.findViewById(R.id.txtv_discount_amt);
		txtv_tot_amt = (TextView) rootView.findViewById(R.id.txtv_tot_amt);
		et_add = (EditText) rootView.findViewById(R.id.et_add);
		et_cnt_no = (EditText) rootView.findViewById(R.id.et_cnt_no);

		et_per_name = (EditText) rootView.findViewById(R.id.et_per_name);
		et_email_id = (EditText) rootView.findViewById(R.id.et_email_id);

		// A local database helper; other methods read stored values from it such as the user key
		// and the notification id.
		bb = new back_sql(getActivity().getApplicationContext());

		// Builds the shared response callback asy; no web call can be made before this line.
		load_grid(inflater, container);

		bb.open_db();
		if (so != null) {
			if (so.equalsIgnoreCase("purchase")) {
			}
		}
		return rootView;
	}

	/**
	 * Parses one response string: a "neterr" action shows its message, and "imei_check_av" appends
	 * each device to imeil without clearing it first and shows the rate and name of the last one.
	 */
	public void load_d(String vale) {
		show_prg(1);
		try {
			JSONObject j1 = new JSONObject(vale);
			String action = j1.getString("action");
			if (action.equalsIgnoreCase("neterr")) {
				String msg = j1.getString("msg");
				log.show_toast(getActivity().getApplicationContext(), msg, 1);
			} else if (action.equalsIgnoreCase("imei_check_av")) {
				// Parse errors are caught below and only printed, leaving any already-added
				// devices in imeil.
				JSONArray purc_data = j1.getJSONArray("imeil");

				for (int i = 0; i < purc_data.length(); i++) {
					JSONObject item = purc_data.getJSONObject(i);
					imei imei_pe = new imei(item.getString("pk_id"), item.getString("imei"), item.getString("outlet_fk"), item.getString("item_fk"), item.getString("status"), item.getString("imp_dt"), item.getString("lud"), item.getString("item_name"), item.getString("rate"), item.getString("itemhandling_fk"), item.getString("handlings"), item.getString("plan_fk"));
					imeil.add(imei_pe);
					txtv_devicerate.setText(imei_pe.getRate());
					txtv_devicename.setText(imei_pe.getItem_name());


				}
			}


		} catch (Exception e) {
			System.err.println("++++++++++" + e.toString());
		} finally {

		}
	}


	/**
	 * Adds the custom action-bar view to the toolbar and makes its navigation icon act like the
	 * back button.
	 */
	public void hbur_back() {
		View mCustomView = getActivity().getLayoutInflater().inflate(R.layout.action_bar_view, null);
		toolbar.addView(mCustomView);
		toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// When Fragment_Con.back reports 2, the host activity restores its own bar; the
				// cast requires that host to be MainActivity, otherwise a ClassCastException is
				// thrown.
				if (Fragment_Con.back(getActivity()) == 2) {

					((MainActivity) getActivity()).back_hber_show();

				}
				((MainActivity) getActivity()).hideSoftKeyboard();
			}
		});
	}

	/**
	 * Builds the single AsyncResponse shared by all requests in this fragment; preexecute shows
	 * the progress dialog and processFinish hides it, then routes on the JSON "action" value.
	 */
	public View load_grid(LayoutInflater inflater, ViewGroup container) {
		asy = new AsyncResponse() {
			JSONObject json = null;
			int rval;
			String errmsg;

			@Override
			public void processFinish(String output) {
				// The dialog is dismissed first, so it closes even when parsing below fails;
				// exceptions are printed and the response is dropped.
				show_prg(1);
				try {

					System.err.println("oo" + output);
					// Example: starting from limit 0 and size 5 with csize 10, the first response
					// moves these to 10 and 15.
					limit = limit + csize;
					size = size + csize;
					json = new JSONObject(output);
					String action = json.getString("action");
					if (action.equalsIgnoreCase("neterr")) {
						errmsg = json.getString("msg");
						log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
					} else if (action.equalsIgnoreCase("fn_order")) {
						errmsg = json.getString("msg");
						ORDER_ID = json.getString("ORDER_ID");
						CHECKSUMHASH = json.getString("CHECKSUMHASH");
						TXN_AMOUNT = json.getString("TXN_AMOUNT");
						CUST_ID = json.getString("CUST_ID");

						// ptype was stored by the order_check() call that produced this response.
						if (ptype == 1) {
							move_paytm();
						} else if (ptype == 2) {
							log.show_toast(getActivity(), "Payment via outlet has been intiated", 1);

							// Back navigation after an outlet payment works the same way as in
							// hbur_back().
							if (Fragment_Con.back(getActivity()) == 2) {

								((MainActivity) getActivity()).back_hber_show();

							}
							((MainActivity) getActivity()).hideSoftKeyboard();
						}

					} else if (action.equalsIgnoreCase("imei_check_av")) {
						JSONArray purc_data = json.getJSONArray("imeil");
						// Cleared so that only devices from this response remain; when several
						// come back, the views end up showing the last one.
						imeil.clear();
						if (purc_data.length() > 0) {
							for (int i = 0; i < purc_data.length(); i++) {
								JSONObject item = purc_data.getJSONObject(i);
								imei imei_pe = new imei(item.getString("pk_id"), item.getString("imei"), item.getString("outlet_fk"), item.getString("item_fk"), item.getString("status"), item.getString("imp_dt"), item.getString("lud"), item.getString("item_name"), item.getString("rate"), item.getString("itemhandling_fk"), item.getString("handlings"), item.getString("plan_fk"));
								imeil.add(imei_pe);
								txtv_devicerate.setText(imei_pe.getRate());
								txtv_devicename.setText(imei_pe.getItem_name());
								txtv_id.setText(imei_pe.getImei());
								llc.setVisibility(View.VISIBLE);
								ev_imei.setEnabled(false);
								btn_add_device.setVisibility(View.GONE);
								// purchase is non-null for both the empty default and any supplied
								// value, so the person details are shown only when arguments were
								// given without a "purchase" entry.
								if (purchase != null) {

									person_ll.setVisibility(View.GONE);

								} else {
									person_ll.setVisibility(View.VISIBLE);
								}


							}
							ev_imei.setEnabled(false);
							btn_add_device.setVisibility(View.GONE);
							log.show_toast(getActivity(), "IMEI Available", 1);

							// Prices the device with no coupon so the totals and amount fields are
							// filled before any order, then loads the brand list for the next
							// step.
							discount("none");
							getlst_brand();
						} else {

							ev_imei.setFocusable(true);

							log.show_toast(getActivity(), "Please check the IMEI", 1);
						}
					} else if (action.equalsIgnoreCase("check_coupen")) {
						JSONArray purc_data = json.getJSONArray("discountl");
						discountl.clear();
						if (purc_data.length() > 0) {
							for (int i = 0; i < purc_data.length(); i++) {
								JSONObject item = purc_data.getJSONObject(i);
								discount_pojo dis_pe = new discount_pojo(item.getString("discoupen_pk"), item.getString("ctype_fk"), item.getString("coupentype"), item.getString("dtype_fk"), item.getString("discount_type"), item.getString("coupen_code"), item.getString("vfrom"), item.getString("vto"), item.getString("qty"), item.getString("outlet_fk"), item.getString("oname"), item.getString("item_fk"), item.getString("item_name"), item.getString("stat"), item.getString("lud"), item.getString("val"));
								discountl.add(dis_pe);

							}
							// check_discount reads only the first coupon row, and on a match it
							// only opens a confirmation dialog; the discount itself is applied
							// when the user accepts.
							String msg = check_discount(discountl);
							log.show_toast(getActivity(), msg, 1);
						} else {

							et_coupencode.setFocusable(true);
							// An unknown coupon resets the price to the undiscounted total.
							discount("none");
							log.show_toast(getActivity(), "Please check the Coupen", 1);
						}
					} else if (action.equalsIgnoreCase("lst_brand")) {
						JSONArray purc_data = json.getJSONArray("brandlst");
						// Both lists are cleared together so they stay the same length and order.
						brandlst.clear();
						val_brandlst.clear();
						if (purc_data.length() > 0) {
							for (int i = 0; i < purc_data.length(); i++) {
								JSONObject item = purc_data.getJSONObject(i);
								brand dis_pe = new brand(item.getString("brand_pk"), item.getString("brand").toUpperCase());
								brandlst.add(dis_pe);
								spin_pojo s_p = new spin_pojo(item.getString("brand_pk"), item.getString("brand").toUpperCase());
								val_brandlst.add(s_p);
							}
						}
						// The spinner is given its adapter only after the list is filled; an empty
						// response leaves it with no items.
						spin_man.setAdapter(ada_spin_man);

					} else if (action.equalsIgnoreCase("lst_model")) {
						JSONArray purc_data = json.getJSONArray("lst_model");
						modlst.clear();
						val_mod.clear();
						if (purc_data.length() > 0) {
							for (int i = 0; i < purc_data.length(); i++) {
								JSONObject item = purc_data.getJSONObject(i);
								sub_connector_pojo dis_pe = new sub_connector_pojo(item.getString("pk"), item.getString("brand_fk"), item.getString("brand"), item.getString("model_fk"), item.getString("model"), item.getString("sitem_fk"), item.getString("sub_connector"), item.getString("ditem_fk"), item.getString("item"));
								modlst.add(dis_pe);

								spin_pojo s_p = new spin_pojo(item.getString("model_fk"), item.getString("model").toUpperCase());
								val_mod.add(s_p);
							}
						}
						// The model list is refilled for each brand selection, replacing the
						// previous brand's models.
						spin_mod.setAdapter(ada_spin_mod);
					} else if (action.equalsIgnoreCase("getotp")) {
						errmsg = json.getString("msg");
						log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
					} else if (action.equalsIgnoreCase("gtpc")) {
						errmsg = json.getString("msg");
						log.show_toast(getActivity().getApplicationContext(), errmsg, 1);
						// The flag is set whenever a "gtpc" response arrives; this code only shows
						// the server's message and does not inspect it.
						otp = 1;
					}

				} catch (Exception e) {
					System.err.println("++++++++++" + e.toString());
				} finally {

				}
			}

			@Override
			public void preexecute() {

				show_prg(0);
			}
		};

		return rootView;
	}


	/**
	 * Hands the order id, customer id, checksum and amount from the "fn_order" response to
	 * MerchantActivity, started from the host activity with request code acr_res.PAYTM.
	 */
	public void move_paytm() {
		Intent in = new Intent(getActivity().getApplicationContext(), MerchantActivity.class);
		in.putExtra("frm", "home");
		in.putExtra("ORDER_ID", ORDER_ID);
		in.putExtra("CUST_ID", CUST_ID);
		in.putExtra("CHECKSUMHASH", CHECKSUMHASH);
		in.putExtra("TXN_AMOUNT", TXN_AMOUNT);

		getActivity().startActivityForResult(in, acr_res.PAYTM);
	}

	/**
	 * Decides whether the first coupon fits the first checked device: "Generic" always fits,
	 * "Outlet based" needs the same outlet key, "Item based" needs the same item name, and "Outlet
	 * & Item" needs both, with each comparison ignoring case. It returns the message to show.
	 */
	public String check_discount(List discountl) {
		String discountt = "";
		String display = "";
		// The parameter hides the field of the same name; the caller passes that field, so
		// clearing it below also empties the field.
		String discount_code = ((discount_pojo) discountl.get(0)).getDiscount_type();
		String coupenttype = ((discount_pojo) discountl.get(0)).getCoupentype();
		String outlet = ((discount_pojo) discountl.get(0)).getOutlet_fk();
		String item = ((discount_pojo) discountl.get(0)).getItem_name();
		System.err.println(discountl);
		System.err.println("+" + discount_code + "+" + coupenttype + "+" + outlet + "+" + item);

		boolean act = false;
		// An unknown coupon type falls through to the final else and is rejected.
		if (coupenttype.equalsIgnoreCase("Generic")) {
			act = true;
		} else if (coupenttype.equalsIgnoreCase("Outlet based")) {
			// Needs at least one device in imeil, which the IMEI check fills before brands, and so
			// coupons, become reachable.
			if (((imei) imeil.get(0)).getOutlet_fk().equalsIgnoreCase(outlet)) {
				act = true;
			} else {
				act = false;
			}
		} else if (coupenttype.equalsIgnoreCase("Item based")) {
			if (((imei) imeil.get(0)).getItem_name().equalsIgnoreCase(item)) {
				act = true;
			} else {
				act = false;
			}
		} else if (coupenttype.equalsIgnoreCase("Outlet & Item")) {
			if (((imei) imeil.get(0)).getOutlet_fk().equalsIgnoreCase(outlet) && ((imei) imeil.get(0)).getItem_name().equalsIgnoreCase(item)) {
				act = true;
			} else {
				act = false;
			}
		} else {
			act = false;
		}
		// On a match only the confirmation dialog opens here; both the discount and an order
		// submission happen in its Yes handler.
		if (act) {
			show_alert(discount_code);
			discountt = "Coupen Applied Successfully";
			display = "Coupen Applied Successfully.";
		} else {
			// Emptying the list makes order_check() send coupon "0" and discount "0".
			discountl.clear();
			display = "Please check the Coupen";
		}
		System.err.println("+++++++" + discountt + display);


		return display;
	}

	/**
	 * Computes the discounted price amt from the rate in txtv_devicerate, then the discount, tax
	 * and total. Example with rate 1000 and 18% tax: "% Based" with val 10 gives amt 900, discount
	 * 100.0, tax 162 and total 1062; "Flat Amount" with val 150 gives amt 850, discount 150.0 and
	 * total 1003; "none" gives discount 0.0 and total 1180. An unknown type leaves amt at 0, so
	 * the whole rate counts as discount.
	 */
	public void discount(String type) {
		System.err.println("+++++++" + "dis" + type);
		Double amt = 0.0;
		// Both coupon branches read discountl's first row, so they need a coupon loaded; "none"
		// does not touch the list.
		if (type.equalsIgnoreCase("% Based")) {
			String val = ((discount_pojo) discountl.get(0)).getVal();

			// Every amount comes from parsing txtv_devicerate, so it must hold a number; a
			// NumberFormatException is not caught in this method.
			amt = Double.parseDouble(txtv_devicerate.getText().toString().trim()) - Double.parseDouble(txtv_devicerate.getText().toString().trim()) * Double.parseDouble(val) / 100;
			ll_disc.setVisibility(View.VISIBLE);
		} else if (type.equalsIgnoreCase("Flat Amount")) {
			String val = ((discount_pojo) discountl.get(0)).getVal();

			// A flat value larger than the rate gives a negative amt, which the code passes on
			// unchanged.
			amt = Double.parseDouble(txtv_devicerate.getText().toString().trim()) - Double.parseDouble(val);
			ll_disc.setVisibility(View.VISIBLE);
		} else if (type.equalsIgnoreCase("none")) {
			// The discount row stays hidden for "none"; it is made visible only by the two coupon
			// branches.
			amt = Double.parseDouble(txtv_devicerate.getText().toString().trim()) - Double.parseDouble("0");

		}
		// The type string itself is what is shown as the discount type.
		txtv_discount_type.setText(type);
		String discount_amount = String.valueOf(Double.parseDouble(txtv_devicerate.getText().toString().trim()) - amt);
		txtv_discount_amt.setText(discount_amount);
		discount_amt = Double.parseDouble(txtv_devicerate.getText().toString().trim()) - amt;

		// With any non-null purchase value the tax is fixed at 18%; only a null value uses the
		// outlet's own tax percent, which needs out_pojo to be set.
		if (purchase != null) {
			taxamount = (amt) * Double.parseDouble("18.00") / 100;
			amd_after_tax = amt + ((amt) * Double.parseDouble("18.00") / 100);

		} else {
			// Example: with taxp "5" and amt 900, taxamount is 45 and the total shown is 945.0.
			taxamount = (amt) * Double.parseDouble(out_pojo.getTaxp()) / 100;
			amd_after_tax = amt + ((amt) * Double.parseDouble(out_pojo.getTaxp()) / 100);

		}
		txtv_tot_amt.setText(String.valueOf(amd_after_tax));

	}

	/**
	 * Asks the user to confirm a coupon that has already matched; s is the coupon's discount type,
	 * passed on to discount().
	 */
	public void show_alert(final String s) {
		context = getActivity();
		android.support.v7.app.AlertDialog.Builder builder;
		// From Lollipop (API 21) on, the dialog uses the platform Material alert theme; older
		// versions use the default theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new android.support.v7.app.AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
		} else {
			builder = new android.support.v7.app.AlertDialog.Builder(context);
		}
		builder.setTitle("Coupen")
				.setMessage("Are you sure you want to apply this coupen")
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					// Accepting applies the discount and submits an order at once with ptype 3, so
					// no payment step starts after the response.
					public void onClick(DialogInterface dialog, int which) {
						discount(s);
						order_check(3);
					}
				})
				.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// do nothing
					}
				})
				.setIcon(android.R.drawable.ic_dialog_alert)
				.show();

	}


	/**
	 * Reads the launch arguments before any view exists: "so" selects the mode and "purchase" the
	 * pricing path.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = new driver_pojo();
		onc = 1;
		System.out.println("dummy+++++++driverae++++++++Create" + onc);
		// Without arguments, so, purchase and act keep their initial empty values, and
		// Device_a_u() then sends nothing.
		if (this.getArguments() != null) {
			so = this.getArguments().getString("so");
			purchase = this.getArguments().getString("purchase");
			System.err.println("so+++++driver ae+++" + so);
			if (so != null) {
				if (so.equalsIgnoreCase("insert")) {
					act = "insert";
				}
				if (so.equalsIgnoreCase("update")) {
					act = "update";
					// Update mode expects a driver_pojo under "key"; a missing entry makes the
					// logging line below throw.
					items = (driver_pojo) this.getArguments().getSerializable("key");
					System.err.println("so+++++driver ae+++" + items.getVehicle_fk());
				}
				// Purchase mode also sets act to "update" and expects an outlet_pojo under "key";
				// act is sent with the IMEI check and the order.
				if (so.equalsIgnoreCase("purchase")) {
					act = "update";
					System.err.println("so+++++getArguments().getSerializable(\"key\") ae+++" + this.getArguments().getSerializable("key"));
					out_pojo = (outlet_pojo) this.getArguments().getSerializable("key");


				}
			}
		}
	}


	Locale myLocale;

	/**
	 * 0 shows the spinner dialog and any other value dismisses it; preexecute and processFinish
	 * call it in pairs around each request.
	 */
	public void show_prg(int vale) {
		if (vale == 0) {
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show(); // Show Progress Dialog
		} else {
			mProgressDialog.dismiss(); // Dismiss Progress Dialog
		}

	}

	LinearLayout ll_payno;

	/**
	 * Requests a one-time code for the entered number and opens a dialog whose OK button sends the
	 * typed code for checking.
	 */
	public void show_OTP() {
		// Exactly 10 characters are required; the length is the only check made on the number.
		if (et_cnt_no.getText().length() == 10) {
			// The number is locked while a code is pending; the same button, now labelled
			// "Change", unlocks it and resets otp.
			et_cnt_no.setEnabled(false);
			but_vef_phone.setText("Change");
			getotp();
			LayoutInflater li = LayoutInflater.from(getActivity());
			View promptsView = li.inflate(R.layout.prompts, null);
			TextView tv = (TextView) promptsView.findViewById(R.id.tv_title);
			tv.setText("Enter the OTP");
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

			// set prompts.xml to alertdialog builder
			alertDialogBuilder.setView(promptsView);

			final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);

			// set dialog message
			alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						// The dialog cannot be cancelled, so OK is the only way to close it.
						public void onClick(DialogInterface dialog, int id) {
							// send the entered OTP for verification
							getotp_v(userInput.getText().toString().trim());
						}
					});


			// create alert dialog
			alertDialog = alertDialogBuilder.create();

			// show it
			alertDialog.show();
		} else {

			log.show_toast(getActivity(), "Enter the Phone Number", 1);
		}
	}

	/**
	 * One listener serves every button, switching on the view id.
	 */
	View.OnClickListener clickLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			System.err.println("aaaa" + v.getId());
			switch (v.getId()) {

				case R.id.btn_dev_goto: {
					// A non-null purchase skips the name and phone checks; either way an order is
					// placed only once conc is 1, with ptype 1.
					if (purchase != null) {
						if (conc == 1) {
							order_check(1);
						} else {
							edt_subcode.setError("Enter the Subconnector code..");
						}
					} else {
						if (et_per_name.getText().toString().length() > 0) {
							if (et_cnt_no.getText().length() == 10) {
								if (conc == 1) {
									order_check(1);
								} else {
									edt_subcode.setError("Enter the Subconnector code..");
								}

							} else {

								log.show_toast(getActivity(), "Enter the Phone Number", 1);
							}
						} else {

							log.show_toast(getActivity(), "Enter the Person Name", 1);
						}
					}
					break;
				}

				case R.id.btn_dev_goto1: {

					// The same rules as above written as combined conditions, placing the order
					// with ptype 2.
					if (purchase != null || et_per_name.getText().toString().length() > 0) {
						if (purchase != null || et_cnt_no.getText().length() == 10) {
							if (conc == 1) {
								order_check(2);
							} else {
								edt_subcode.setError("Enter the Subconnector code..");
							}

						} else {

							log.show_toast(getActivity(), "Enter the Phone Number", 1);
						}
					} else {

						log.show_toast(getActivity(), "Enter the Person Name", 1);
					}


					break;
				}

				case R.id.btn_add_device: {
					Device_a_u();

					break;
				}
				case R.id.imv_back: {
					if (Fragment_Con.back(getActivity()) == 2) {

						((MainActivity) getActivity()).back_hber_show();

					}
					((MainActivity) getActivity()).hideSoftKeyboard();
					break;
				}


				case R.id.but_vef_phone: {
					// The button's own label holds its state: "verify" starts code verification
					// and "change" undoes it.
					if (but_vef_phone.getText().toString().trim().equalsIgnoreCase("verify")) {
						show_OTP();
					} else if (but_vef_phone.getText().toString().trim().equalsIgnoreCase("change")) {
						// Resets otp to 0, so payv() no longer treats the number as verified.
						but_vef_phone.setText("verify");
						otp = 0;

						et_cnt_no.setEnabled(true);
					}
					break;
				}
				case R.id.btn_coupens: {
					check_coupen();

					break;
				}
				case R.id.check_con: {
					if (check_con.getText().toString().equalsIgnoreCase("check")) {
						System.err.println(edt_subcode.getText().toString().trim() + "++++" + con_v);
						// The typed code is compared with con_v ignoring case; picking "others" as
						// brand passes without any comparison.
						if (edt_subcode.getText().toString().trim().equalsIgnoreCase(con_v) || brandlst.get(spin_man.getSelectedItemPosition()).getBrand().equalsIgnoreCase("others")) {
							log.show_toast(getActivity(), "valid subconnector", 1);
							edt_subcode.setEnabled(false);
							check_con.setText("Recheck");
							conc = 1;
						} else {
							check_con.setText("Check");
							conc = 0;
							edt_subcode.setEnabled(true);
							edt_subcode.setError("Enter the valid sub connector");

						}
					} else if (check_con.getText().toString().equalsIgnoreCase("Recheck")) {
						conc = 0;
						edt_subcode.setEnabled(true);
						// The label is set in lower case; the comparisons above ignore case, so it
						// still reads as the Check state.
						check_con.setText("check");
					}
					break;
				}

				case R.id.btn_imei_recheck: {
					// Reopens IMEI entry; imeil and the shown price keep their old values until
					// the next check replaces them.
					llc.setVisibility(View.GONE);
					ev_imei.setEnabled(true);
					btn_add_device.setVisibility(View.VISIBLE);

					break;
				}


			}

		}

	};


	/**
	 * Shows the pay row when t is 1 and hides it when t is 0, but only after the sub-connector
	 * matches (or the brand is "others") and otp is 1; otherwise the row is left as it is.
	 */
	public void payv(int t) {

		if (edt_subcode.getText().toString().trim().equalsIgnoreCase(con_v) || brandlst.get(spin_man.getSelectedItemPosition()).getBrand().equalsIgnoreCase("others")) {
			if (otp == 1) {
				if (t == 0) {

					ll_payno.setVisibility(View.GONE);

				} else if (t == 1) {

					ll_payno.setVisibility(View.VISIBLE);

				}
			}
		}
	}

	/**
	 * Sends the IMEI check, but only in "purchase" mode; a null so throws inside the try and is
	 * only printed.
	 */
	public void Device_a_u() {
		try {
			// Opening the database here is needed for the stored user key that is logged below.
			if (so.equalsIgnoreCase("purchase")) {
				bb = new back_sql(getActivity().getApplicationContext());
				bb.open_db();

				JSONObject j1 = new JSONObject();
				j1.put("action", "imei_check_av");

				log.show(TAG, bb.get_log(acr_res.U_FK));

				j1.put("imei", ev_imei.getText().toString().trim());
				// The outlet key comes from out_pojo only when purchase is null; otherwise a fixed
				// literal is sent.
				if (purchase == null) {
					j1.put("outlet_fk", out_pojo.getOutlet_pk_id().toString().trim());
				} else {
					j1.put("outlet_fk", "2049");
				}
				j1.put("act", act);
				// Each request is built the same way: the JSON text is URL-encoded as UTF-8,
				// inserted into a config template with MessageFormat and added to
				// config.URLwebser.
				String data = URLEncoder.encode(j1.toString(), "UTF-8");
				String url = config.URLwebser + MessageFormat.format(config.imei_check_av, data);
				System.out.println("dummy" + url);

				new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);
			}
		} catch (Exception err) {

			System.err.println("err+driver" + err.toString());
		}
	}


	/**
	 * Requests all brands; the "lst_brand" response fills the manufacturer spinner.
	 */
	public void getlst_brand() {
		try {
			JSONObject j1 = new JSONObject();
			j1.put("action", "lst_brand");

			String data = URLEncoder.encode(j1.toString(), "UTF-8");
			String msg_url = config.URLwebser + MessageFormat.format(config.lst_brand, data);


			new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(msg_url);

		} catch (Exception err) {
			System.err.println("error in country" + err.toString());
		}
	}

	/**
	 * Asks the server to send a code to the number in et_cnt_no; the reply only produces a toast.
	 */
	public void getotp() {
		try {
			JSONObject j1 = new JSONObject();
			j1.put("action", "getotp");
			j1.put("mobile_no", et_cnt_no.getText().toString().trim());
			j1.put("action", "getotp");

			String data = URLEncoder.encode(j1.toString(), "UTF-8");
			String msg_url = config.URLwebser + MessageFormat.format(config.getotp, data);
			new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(msg_url);

		} catch (Exception err) {
			System.err.println("error in country" + err.toString());
		}
	}

	/**
	 * Sends the number together with the code the user typed; the "gtpc" reply sets otp to 1.
	 */
	public void getotp_v(String vale) {
		try {
			JSONObject j1 = new JSONObject();
			j1.put("action", "gtpc");
			j1.put("mobile_no", et_cnt_no.getText().toString().trim());
			j1.put("otp", vale);

			String data = URLEncoder.encode(j1.toString(), "UTF-8");
			String msg_url = config.URLwebser + MessageFormat.format(config.getotpcheck, data);


			new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(msg_url);

		} catch (Exception err) {
			System.err.println("error in country" + err.toString());
		}
	}

	/**
	 * Requests the models for the selected brand and the current device name; the reply fills the
	 * model spinner and its sub-connector codes.
	 */
	public void get_model() {
		try {
			JSONObject j1 = new JSONObject();
			j1.put("action", "lst_model");
			j1.put("item", txtv_devicename.getText().toString().trim());
			j1.put("model_fk", model_fk);


			String data = URLEncoder.encode(j1.toString(), "UTF-8");
			String msg_url = config.URLwebser + MessageFormat.format(config.lst_model, data);


			new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(msg_url);

		} catch (Exception err) {
			System.err.println("error in country" + err.toString());
		}
	}

	/**
	 * Builds and sends the order: one order record with person details and amounts, one item
	 * record for the checked device with quantity 1, and the IMEI, outlet and act values.
	 */
	public void order_check(int ptype) {
		try {

			// Stored so the "fn_order" response can pick the follow-up step.
			this.ptype = ptype;
			bb = new back_sql(getActivity().getApplicationContext());
			bb.open_db();

			JSONObject j1 = new JSONObject();
			JSONArray ja_order = new JSONArray();
			JSONArray ja_order_item = new JSONArray();

			JSONObject ob1 = new JSONObject();
			String tax_per = "";
			String outlet_pk_id = "";
			// Only the exact value "new" uses 18% and the fixed outlet literal; any other value,
			// including null, reads both from out_pojo.
			if ("new".equals(purchase)) {
				tax_per = "18.0";
				outlet_pk_id = "2049";
			} else {
				tax_per = out_pojo.getTaxp().toString().trim();
				outlet_pk_id = out_pojo.getOutlet_pk_id().toString().trim();
			}
			String pname = et_per_name.getText().toString();
			String pmob = et_cnt_no.getText().toString();
			String paddr = et_add.getText().toString();
			String finval1 = txtv_tot_amt.getText().toString();
			String ptype_id = String.valueOf(ptype);
			String gcm_id = bb.get_log(acr_res.GCM_ID);
			String coupon = "0";
			String dis_amt1 = "0";
			// The coupon key and discount text are sent only while discountl still holds a coupon.
			if (discountl.size() > 0) {
				coupon = ((discount_pojo) discountl.get(0)).getDiscoupen_pk();
				dis_amt1 = txtv_discount_amt.getText().toString();
			}
			String tot_amt = txtv_tot_amt.getText().toString();


			String tax_amt = String.valueOf((Double.parseDouble(tot_amt) * Double.parseDouble(tax_per) / 100));
			double f_val = Double.parseDouble(finval1) + Double.parseDouble(tax_amt) - Double.parseDouble(dis_amt1);
			String finval = String.valueOf(f_val);
			ob1.put("pk", "0");
			ob1.put("outlet_fk", outlet_pk_id);
			ob1.put("pname", pname);
			ob1.put("pmob", pmob);
			ob1.put("paddr", paddr);
			ob1.put("email", et_email_id.getText().toString().trim());
			ob1.put("pgst", tot_amt);
			ob1.put("value", "0");
			ob1.put("pgst", txtv_devicerate.getText().toString().trim());
			ob1.put("taxp", tax_per);
			// These three amounts come from the last discount() run; before it, the null Doubles
			// are sent as the text "null".
			ob1.put("taxamt", String.valueOf(taxamount));
			ob1.put("coupen_fk", coupon);
			ob1.put("discnt", String.valueOf(discount_amt));
			ob1.put("finval", String.valueOf(amd_after_tax));
			ob1.put("ptype_fk", ptype_id);
			ob1.put("pay_id", "");
			ob1.put("action", "insert");

			ob1.put("nofid", gcm_id);
			// orderdet and orderitemdet are arrays even though each holds a single object here.
			ja_order.put(ob1);

			JSONObject ob2 = new JSONObject();
			ob2.put("itemname", txtv_devicename.getText().toString().trim());
			ob2.put("rate", txtv_devicerate.getText().toString().trim());
			ob2.put("id", txtv_id.getText().toString().trim());
			ob2.put("qty", "1");
			ob2.put("action", "insert");
			ja_order_item.put(ob2);

			// The response carries action "fn_order", which the shared handler routes on.
			j1.put("action", "fn_order");
			j1.put("orderdet", ja_order);
			j1.put("orderitemdet", ja_order_item);
			j1.put("imei", ev_imei.getText().toString().trim());
			j1.put("outlet_fk", outlet_pk_id);
			j1.put("act", act);
			String data = URLEncoder.encode(j1.toString(), "UTF-8");
			String url = config.URLwebser + MessageFormat.format(config.fn_order, data);
			System.out.println("dummy" + url);

			new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);

		} catch (Exception err) {

			System.err.println("err+driver" + err.toString());
		}
	}

	/**
	 * Sends the typed coupon code for lookup; an empty field only shows an error on the input.
	 */
	public void check_coupen() {
		try {
			// The length is tested before trimming, so a code made only of spaces is still sent,
			// as an empty string.
			if (et_coupencode.getText().length() > 0) {
				bb = new back_sql(getActivity().getApplicationContext());
				bb.open_db();

				JSONObject j1 = new JSONObject();
				j1.put("action", "check_coupen");

				log.show(TAG, bb.get_log(acr_res.U_FK));

				j1.put("coupen", et_coupencode.getText().toString().trim());
				String data = URLEncoder.encode(j1.toString(), "UTF-8");
				String url = config.URLwebser + MessageFormat.format(config.discount, data);
				System.out.println("dummy" + url);
				new HttpAsyncTask_webcall(asy, getActivity().getApplicationContext()).execute(url);
			} else {
				et_coupencode.setError("Enter the Coupen code...");
			}
		} catch (Exception err) {

			System.err.println("err+driver" + err.toString());
		}
	}

	/**
	 * Only logs the resume and defers to the framework; no state is reloaded here.
	 */
	@Override
	public void onResume() {
		System.err.println("fragmentresume+++++++++++++++");

		super.onResume();
	}


}
