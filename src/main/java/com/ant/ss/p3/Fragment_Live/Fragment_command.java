/*
 * Shows one vehicle's command screen, built from the serialized newsummarypojo that onCreate reads
 * from the arguments. onCreateView fills the header from that object, builds the command list from
 * the JSON in config.cmds, and reads the SMS thread for the vehicle's number through
 * MainActivity.readsms. Tapping a command chooses by its type whether to confirm it, prompt for
 * extra text or send it at once, each through MainActivity.sendSMS. After a tap the thread is read
 * and redrawn again three seconds later. v_sum is read by every one of these paths, so it must be
 * set before the view is created.
 */
package com.ant.ss.p3.Fragment_Live;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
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
import com.ant.ss.p3.ada.ada_msg;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.inter.OnTaskCompleted;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.pojo.Commands_pojo;
import com.ant.ss.p3.pojo.driver_pojo;
import com.ant.ss.p3.pojo.msg_pojo;
import com.ant.ss.p3.pojo.newsummarypojo;
import com.ant.ss.p3.sqllite.back_sql;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_command extends Fragment implements OnTaskCompleted {

	ProgressDialog mProgressDialog;
	AsyncResponse asy;
	public TextView tv_starting_date_time, tv_end_date_time;
	TextView kilometer_traveled, no_of_over_speed, over_speed_km, no_of_stop;
	TextView total_stop_time, total_engine_hours, total_engine_idle_hours;
	public TextView txtv_device_mob;
	Locale myLocale;
	back_sql bb;
	public TextView tv_driver_name;
	Handler timerHandler = new Handler();
	Button but_p, but_on, but_off, but_sec;
	int onc = 0;
	String so = "";
	View rootView;
	List<driver_pojo> ItemListdriver = new ArrayList<>();
	public static final String TAG = "Fragment_command";
	SearchView search_item;
	AlertDialog alertDialog;
	int totalItemCount, pastVisiblesItems, visibleItemCount;
	public TextView text_too;
	private List<Commands_pojo> ItemList = new ArrayList<>();
	private List<msg_pojo> ItemList_msg = new ArrayList<>();

	String latitude = "0", longitude = "0";
	ImageButton refresh_button;
	ImageView image;
	int t = 0, size = 5, csize = 10;;
	int limit = 0;;
	String search_str = "";
	int viewstatus = 1;
	int clearstatus;
	Context context;
	EditText searchstring;
	private ada_command mAdapter;
	private ada_msg mAdapter_msg;
	private RecyclerView recyclerView, post_con_recy_m;
	LinearLayout ll_driverlist, ll_v_cmd_msg;
	newsummarypojo v_sum;
	ImageView imv_back, imv_ref;
	String frm = "", vid = "";
	JSONArray json_mar_ll_m;

	/**
	 * The on and off cases text the fixed words "ON" and "OFF" to the vehicle's number. The back
	 * case calls back_hber_show only when Fragment_Con.back returns 2, and hides the keyboard in
	 * every case.
	 */
	View.OnClickListener clickLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			System.err.println("aaaa" + v.getId());
			switch (v.getId()) {
			case R.id.but_sec:
				break;
			case R.id.but_on:
				((MainActivity) getActivity()).sendSMS(v_sum.getV_no(), "ON",
						"11");
				break;
			case R.id.but_off:
				((MainActivity) getActivity()).sendSMS(v_sum.getV_no(), "OFF",
						"11");
				break;
			case R.id.imv_back:
				if (Fragment_Con.back(getActivity()) == 2) {
					((MainActivity) getActivity()).back_hber_show();
				}
				((MainActivity) getActivity()).hideSoftKeyboard();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.command_disp, container, false);
		mProgressDialog = new ProgressDialog(getActivity());

		bb = new back_sql(getActivity().getApplicationContext());
		ll_v_cmd_msg = (LinearLayout) rootView
				.findViewById(R.id.ll_v_cmd_msg);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.post_con_recy);
		post_con_recy_m = (RecyclerView) rootView
				.findViewById(R.id.post_con_recy_m);

		imv_back = (ImageView) rootView.findViewById(R.id.imv_back);
		imv_back.setOnClickListener(clickLis);
		txtv_device_mob = (TextView) rootView.findViewById(R.id.txtv_device_mob);
		imv_ref = (ImageView) rootView.findViewById(R.id.imv_ref);
		imv_ref.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The spinner shown here is closed by the dismissal that msgref itself posts three
				// seconds later.
				show_prg(0, "Refreshing.");
				msgref();

			}
		});

		((MainActivity) getActivity()).hidemore();
		context = getActivity();
		text_too = (TextView) rootView.findViewById(R.id.text_too);
		// v_sum is read without a check, so the arguments must have supplied it in onCreate.
		text_too.setText(v_sum.getV_name());
		txtv_device_mob.setText(v_sum.getV_no());

		// A recreated view lists the commands afresh instead of appending them again.
		clearstatus = 1;
		load_grid(inflater, container);
		msgref();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A refresh still pending from a command tap is dropped; a new view reads the
		// messages again in onCreateView.
		timerHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Rebuilds ItemList_msg from the cursor for the vehicle's number and redraws the bubbles. It
	 * also posts a dismissal of the progress dialog 3000 ms later, whether or not a dialog is
	 * showing, and any show_prg(0) made just before this call relies on that dismissal.
	 */
	public void msgref() {

		// A fresh Handler is used here, not timerHandler, so onDestroyView does not cancel this
		// dismissal.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				show_prg(1, "Refreshing");
			}
		}, 3000);

		Cursor cursor = ((MainActivity) getActivity()).readsms(v_sum.getV_no());
		if (cursor.moveToFirst()) { // must check the result to prevent
									// exception

			int add = cursor.getColumnIndex("address");
			int person = cursor.getColumnIndex("person");
			int body = cursor.getColumnIndex("body");
			int date = cursor.getColumnIndex("date");
			int type = cursor.getColumnIndex("type");

			// The list is cleared only when the cursor has rows. An empty result leaves the
			// previous messages and views in place.
			ItemList_msg.clear();
			do {
				String strAddress = cursor.getString(add);
				cursor.getInt(person);
				String strbody = cursor.getString(body);
				long d_ti = cursor.getLong(date);
				int i_type = cursor.getInt(type);
				System.err.println(strbody + "stradd+++" + i_type + "+++add"
						+ strAddress);
				// The type column follows the Android SMS provider, where 1 is a received message
				// and 2 is a sent one. The date is kept as epoch milliseconds in text form.
				msg_pojo cm = new msg_pojo(String.valueOf(i_type), strbody,
						strAddress, String.valueOf(d_ti));
				ItemList_msg.add(cm);
			} while (cursor.moveToNext());

			add_command_msg(ItemList_msg);
			if (!cursor.isClosed()) {
				cursor.close();
			}
		} else {
			System.err.println("no result");
			cursor.close();
		}
	}

	/**
	 * Empties the container and adds one inflated row per message. Every element must be a
	 * msg_pojo, because the raw list is cast item by item.
	 */
	public void add_command_msg(List msg_list) {
		ll_v_cmd_msg.removeAllViews();
		for (int i = 0; i < msg_list.size(); i++) {
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			msg_pojo msg = (msg_pojo) msg_list.get(i);
			View customView = inflater.inflate(R.layout.command_msg, null);
			View customView2 = inflater.inflate(R.layout.command_msg2, null);

			System.err.println("++++++++veh_dueiii++++++" + msg.getMsg());
			// Sent messages (type "2") use the command_msg layout and received ones (type "1") use
			// command_msg2. Any other type, such as a draft, adds no row.
			if (msg.getType().equalsIgnoreCase("2")) {
				TextView marqueuText = ((TextView) customView.findViewById(R.id.tv_row));
				marqueuText.setText(msg.getMsg());
				ll_v_cmd_msg.addView(customView);
			}

			if (msg.getType().equalsIgnoreCase("1")) {
				TextView marqueuText = ((TextView) customView2.findViewById(R.id.tv_row));
				marqueuText.setText(msg.getMsg());
				ll_v_cmd_msg.addView(customView2);
			}

		}
	}

	/**
	 * Wires the message and command RecyclerViews to adapters that share ItemList_msg and
	 * ItemList, then fills ItemList from config.cmds. The returned view is the one already
	 * inflated in onCreateView, not a new one.
	 */
	public View load_grid(LayoutInflater inflater, ViewGroup container) {

		((MainActivity) getActivity()).hbur_back();

		mAdapter_msg = new ada_msg(ItemList_msg, getActivity()
				.getApplicationContext());
		RecyclerView.LayoutManager mLayoutManager_msg = new LinearLayoutManager(
				getActivity());
		post_con_recy_m.setLayoutManager(mLayoutManager_msg);
		post_con_recy_m.addItemDecoration(new DividerItemDecoration(
				getActivity(), 1));
		post_con_recy_m.setItemAnimator(new DefaultItemAnimator());
		post_con_recy_m.setAdapter(mAdapter_msg);

		RecyclerView.LayoutManager mLayoutManager_h = new LinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(mLayoutManager_h);

		mAdapter = new ada_command(ItemList, getActivity().getApplicationContext());
		recyclerView.setHasFixedSize(true);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
				1));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(mAdapter);

		RecyclerView.LayoutManager mLayoutManager_h2 = new LinearLayoutManager(
				getActivity());
		recyclerView.setLayoutManager(mLayoutManager_h2);

		// The command's type decides the action: "2" asks for confirmation, "0" prompts for a
		// parameter and "3" sends at once. Any other type sends nothing but still schedules the
		// refresh below.
		recyclerView.addOnItemTouchListener(new RecyclerTouchListener(
				getActivity(), recyclerView, new ClickListener() {
					@Override
					public void onClick(View view, int position) {
						String t_cmdtype = ItemList.get(position).getType();
						Commands_pojo cp = ItemList.get(position);
						if (t_cmdtype.equalsIgnoreCase("2")) {
							send_sms_con(cp, v_sum);
						} else if (t_cmdtype.equalsIgnoreCase("0")) {
							set_cmd(cp);
						} else if (t_cmdtype.equalsIgnoreCase("3")) {
							set_cmd_3(cp);
						}
						// Posted on timerHandler so that onDestroyView can drop it. As a worked
						// case, a tap at 0 s shows the spinner and rereads the thread at 3 s, and
						// msgref's own posted dismissal closes the spinner at 6 s.
						timerHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								show_prg(0, "Refreshing");
								msgref();
							}
						}, 3000);

					}

					@Override
					public void onLongClick(View view, int position) {
						System.err.println("++++long+++++" + position);
					}
				}));

		// config.cmds must be an object whose "action" is "commands" and whose "cmdlst" entries
		// carry "cmd", "type", "cmd_dis" and "cmd_lb". With any other action the list is left
		// untouched. A missing key throws here, and entries added before the failing one stay in
		// the list.
		try {
			// commands
			JSONObject json = new JSONObject(config.cmds);
			if (json.getString("action").equalsIgnoreCase(
					"commands")) {
				JSONArray cmdlst = json.getJSONArray("cmdlst");
				// setRetainInstance keeps ItemList alive across view recreation, so without this
				// clear the commands would be appended twice. The flag is reset so that only the
				// first load after onCreateView clears the list.
				if (clearstatus == 1) {
					ItemList.clear();
				}
				clearstatus = 0;
				for (int i = 0; i < cmdlst.length(); i++) {
					JSONObject items = cmdlst.getJSONObject(i);
					// The entry's index, turned into text, becomes the command's first field.
					Commands_pojo cm = new Commands_pojo(String.valueOf(i),
							items.getString("cmd"),
							items.getString("type"),
							items.getString("cmd_dis"),
							items.getString("cmd_lb"),
							items.getString("cmd_lb"));
					ItemList.add(cm);

				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rootView;
	}

	/**
	 * Puts a "Loading..." placeholder in each of the seven summary fields.
	 */
	public void showloading() {
		kilometer_traveled.setText("Loading...");
		no_of_over_speed.setText("Loading...");
		over_speed_km.setText("Loading...");
		no_of_stop.setText("Loading...");
		total_stop_time.setText("Loading...");
		total_engine_hours.setText("Loading...");
		total_engine_idle_hours.setText("Loading...");

	}

	/**
	 * Sends the command text only when Yes is pressed. No does nothing and the dialog simply
	 * closes. It uses the context saved in onCreateView, so it must not run before the view
	 * exists.
	 */
	public void send_sms_con(final Commands_pojo c, final newsummarypojo v_sum) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					((MainActivity) getActivity()).sendSMS(v_sum.getV_no(),
							c.getCmd(), "11");
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// No button clicked
					break;
				}

			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Are you sure do you want " + c.getCmd() + " ?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener).show();

	}

	/**
	 * setRetainInstance(true) keeps this instance, including its fields and lists, across
	 * configuration changes, while the view is rebuilt each time.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onc = 1;
		System.out.println("dummy+++++++++++++++Create" + onc);
		if (getArguments() != null) {
			so = getArguments().getString("so");
			System.err.println("so++++++++" + so);
		}
		setRetainInstance(true);

		if (getArguments() != null) {
			frm = getArguments().getString("frm");
			// v_sum is taken from the "key" argument only when the source is "frg_sing_ass". No
			// other code shown here assigns it.
			if (frm.equalsIgnoreCase("frg_sing_ass")) {
				v_sum = (newsummarypojo) getArguments().getSerializable("key");
			}
			System.out.println("dummy+++++++++++++++vid" + vid);
		}
		System.out.println("dummy+++++++++++++++Create" + frm);

	}

	/**
	 * An n of 0 shows an indeterminate-style spinner whose text has "...." appended, so
	 * "Refreshing" appears as "Refreshing....". Any other value dismisses the dialog.
	 */
	public void show_prg(int n, String msg) {
		if (n == 0) {
			mProgressDialog.setMessage(msg + "....");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();

		} else {
			mProgressDialog.dismiss();
		}

	}

	/**
	 * Only logs the result together with the driver-name view.
	 */
	@Override
	public void onTaskCompleted(String result) {
		System.err.println(tv_driver_name
				+ "++++++++++++++++++++++++++implements OnTaskCompleted+++"
				+ result);
	}

	/**
	 * Opens a non-cancelable prompt titled with getDis_cmd and prefilled with getDis, so only OK
	 * or Cancel closes it.
	 */
	public void set_cmd(final Commands_pojo result) {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.prompts, null);
		TextView tv_cmd = (TextView) promptsView.findViewById(R.id.tv_title);
		tv_cmd.setText(result.getDis_cmd());
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		userInput.setText(result.getDis());

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								// The edited text is appended directly to the command with no
								// separator, so a command "ABC" with the input "12" sends "ABC12".
								String msg = userInput.getText().toString();
								((MainActivity) getActivity()).sendSMS(
										v_sum.getV_no(), result.getCmd() + msg,
										"11");
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();

	}

	/**
	 * Unlike the other types, this one sends the bare command to the vehicle's number at once,
	 * before any prompt is built. The prompt built afterwards is only stored in alertDialog.
	 */
	public void set_cmd_3(final Commands_pojo result) {
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.prompts, null);
		TextView tv_cmd = (TextView) promptsView.findViewById(R.id.tv_title);
		tv_cmd.setText(result.getDis_cmd());
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);
		((MainActivity) getActivity()).sendSMS(v_sum.getV_no(),
				result.getCmd(), "11");

		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView
				.findViewById(R.id.editTextDialogUserInput);
		userInput.setText(result.getDis());

		// set dialog message
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								userInput.getText().toString();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {
								dialog.cancel();
							}
						});

		// create alert dialog
		alertDialog = alertDialogBuilder.create();

	}

}
