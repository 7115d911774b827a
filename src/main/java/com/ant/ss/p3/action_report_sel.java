/*
 * Fragment for picking a time window and, outside map mode, a vehicle, then handing both to the
 * main activity to show a report. onCreate reads optional arguments, where frm "map" supplies the
 * vehicle id and hides the l1 layout. onCreateView fills the start and end fields with defaults
 * and starts a web call in getdata_sp, whose callback loads the vehicle spinner. The picker
 * dialogs overwrite the start fields (mYear…) and end fields (mYear1…), and getdata formats them
 * into a Bundle for MainActivity.displayView(2, b).
 */
package com.ant.ss.p3;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ant.ss.p3.ada.spinAdapter;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.veh_list_pojo;
import com.ant.ss.p3.sqllite.back_sql;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class action_report_sel extends Fragment implements View.OnClickListener {
	public static final String TAG = "action_report_sel";
	int clearstatus;
	LinearLayout topLayout;
	Button but_show;

	private spinAdapter adapter;
	Spinner veh_s_spin;
	/**
	 * Backing list for the spinner adapter; the response callback refills it, and getdata stops
	 * early while it is empty.
	 */
	List<veh_list_pojo> spinty = new ArrayList<veh_list_pojo>();

	back_sql database;
	Context con;
	ProgressDialog mProgressDialog;
	AsyncResponse responseCallback;

	int size = 5;
	int csize = 10;
	int limit = 0;
	int pastVisiblesItems, visibleItemCount, totalItemCount;

	String search_str = "";
	int viewstatus = 1;
	int onc = 0;

	private Button mButton;
	/**
	 * Start of the window; the month is 0-based as in Calendar, so January is 0.
	 */
	private int mYear, mMonth, mDay, mHour, mMinute;
	/**
	 * End of the window, using the same 0-based month convention as the start fields.
	 */
	private int mYear1, mMonth1, mDay1, mHour1, mMinute1;

	private SimpleDateFormat mFormatter = new SimpleDateFormat(
			"MMMM dd yyyy hh:mm aa");

	SearchView search_item;
	/**
	 * Stays "" when no arguments are given, which means the spinner chooses the vehicle; "map"
	 * means vid comes from the arguments.
	 */
	String frm = "";
	String vid = "";

	/**
	 * Shows the chosen date-time as a toast, formatted with the full month name, day, year and
	 * 12-hour time with an AM/PM marker.
	 */
	private SlideDateTimeListener listener = new SlideDateTimeListener() {
		@Override
		public void onDateTimeSet(Date date) {
			Toast.makeText(con, mFormatter.format(date), Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void onDateTimeCancel() {
			Toast.makeText(con, "Canceled", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept because the picker dialogs and toasts need a context after this method returns.
		con = getActivity();
		View view = inflater.inflate(R.layout.action_report_sel, container,
				false);
		topLayout = (LinearLayout) view.findViewById(R.id.l1);

		// initialise button variable
		but_frm_d = (Button) view.findViewById(R.id.but_s_frm_d);
		but_frm_t = (Button) view.findViewById(R.id.but_s_frm_t);
		but_to_d = (Button) view.findViewById(R.id.but_s_to_d);
		but_to_t = (Button) view.findViewById(R.id.but_s_to_t);
		but_show = (Button) view.findViewById(R.id.but_show);
		but_show.setOnClickListener(this);

		but_frm_d.setOnClickListener(this);
		but_frm_t.setOnClickListener(this);
		but_to_d.setOnClickListener(this);
		but_to_t.setOnClickListener(this);

		// start defaults to this time yesterday, end to now
		final Calendar c = Calendar.getInstance();
		// Calendar.add rolls over month and year boundaries, so on the 1st of a month the start
		// becomes the last day of the previous month.
		c.add(Calendar.DATE, -1);
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		// set start date into button
		but_frm_d.setText(new StringBuilder()
				// Month is 0 based, just add 1
				.append(mDay).append("/").append(mMonth + 1).append("/")
				.append(mYear));

		// Parts are not zero-padded, so 9:05 is shown as "9 : 5".
		but_frm_t.setText(new StringBuilder()
				.append(mHour).append(" : ").append(mMinute));
		// Adding the day back gives the same instant that was first read, so the end is now and
		// both times share the same hour and minute.
		c.add(Calendar.DATE, 1);
		mYear1 = c.get(Calendar.YEAR);
		mMonth1 = c.get(Calendar.MONTH);
		mDay1 = c.get(Calendar.DAY_OF_MONTH);
		mHour1 = c.get(Calendar.HOUR_OF_DAY);
		mMinute1 = c.get(Calendar.MINUTE);
		// set end date into button
		but_to_d.setText(new StringBuilder()
				// Month is 0 based, just add 1
				.append(mDay1).append("/").append(mMonth1 + 1).append("/")
				.append(mYear1));
		but_to_t.setText(new StringBuilder()
				.append(mHour1).append(" : ").append(mMinute1));

		veh_s_spin = (Spinner) view.findViewById(R.id.spinner_veh);
		// The adapter wraps spinty itself, so entries added to the list later appear once the
		// adapter is attached.
		adapter = new spinAdapter(getActivity().getApplicationContext(),
				android.R.layout.simple_spinner_item, spinty);

		mProgressDialog = new ProgressDialog(getActivity());
		// Receives the response text of the web call started in getdata_sp.
		responseCallback = new AsyncResponse() {
			JSONObject json = null;
			String errmsg;

			@Override
			public void preexecute() {
			}

			@Override
			public void processFinish(String output) {
				// Any value other than 0 dismisses the progress dialog.
				show_prg(1);

				try {
					System.err.println("oo" + output);
					// Every parsed response, including errors, advances both counters by csize
					// (10), so limit goes 0 to 10 and size 5 to 15 after the first one.
					limit += csize;
					size += csize;

					json = new JSONObject(output);

					// A missing key or malformed JSON throws; the catch below only logs it, so the
					// spinner is left unchanged.
					String action = json.getString("action");

					// For "neterr" the message is only stored in errmsg and nothing is shown.
					if (action.equalsIgnoreCase("neterr"))
						errmsg = json.getString("msg");
					else if (action.equalsIgnoreCase("v_spin")) {
						JSONArray ob = json.getJSONArray("v_spin");
						// Cleared first so that a repeated response replaces the entries instead
						// of adding to them.
						spinty.clear();
						for (int i = 0; i < ob.length(); i++) {
							JSONObject jb = ob.getJSONObject(i);
							System.err.println("++++++++++ value+"
									+ jb.getString("value"));
							veh_list_pojo v = new veh_list_pojo(
									jb.getString("id"), jb.getString("value"));
							spinty.add(v);
						}

						// Attached only after the list is filled; selecting position 0 with
						// animate false shows the first vehicle without animation.
						veh_s_spin.setAdapter(adapter);
						veh_s_spin.setSelection(0, false);
					}

				} catch (Exception e) {
					System.err.println("++++++++++" + e.toString());
				}
			}
		};
		getdata_sp();
		// frm is already set here because onCreate runs before onCreateView.
		if (frm.equalsIgnoreCase("map"))
			topLayout.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			frm = getArguments().getString("frm");
			if (frm.equalsIgnoreCase("map"))
				vid = getArguments().getString("vid");
		}
		System.out.println("dummy+++++++++++++++Create" + frm);
	}

	Button but_frm_d, but_frm_t, but_to_d, but_to_t;

	@Override
	public void onClick(View v) {
		// date from
		if (v == but_frm_d)
			new DatePickerDialog(con, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					mYear = year;
					mMonth = monthOfYear;
					mDay = dayOfMonth;
					but_frm_d.setText(new StringBuilder()
							// Month is 0 based, just add 1
							.append(mDay).append("/").append(mMonth + 1)
							.append("/").append(mYear));

				}
			}, mYear, mMonth, mDay).show();

		if (v == but_to_d)
			new DatePickerDialog(con, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					mYear1 = year;
					mMonth1 = monthOfYear;
					mDay1 = dayOfMonth;
					but_to_d.setText(new StringBuilder()
							// Month is 0 based, just add 1
							.append(mDay1).append("/").append(mMonth1 + 1)
							.append("/").append(mYear1));

				}
			}, mYear1, mMonth1, mDay1).show();
		else if (v == but_frm_t) {
			// The true argument makes the dialog use a 24-hour clock, matching the HOUR_OF_DAY
			// defaults.
			new TimePickerDialog(con, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {
					mHour = hourOfDay;
					mMinute = minute;
					but_frm_t.setText(new StringBuilder()
							.append(mHour).append(" : ").append(mMinute));
				}
			}, mHour, mMinute, true).show();
		} else if (v == but_to_t) {
			new TimePickerDialog(con, new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay,
						int minute) {
					mHour1 = hourOfDay;
					mMinute1 = minute;
					but_to_t.setText(new StringBuilder()
							.append(mHour1).append(" : ").append(mMinute1));
				}
			}, mHour1, mMinute1, true).show();
		}

		if (v == but_show)
			getdata();
	}

	/**
	 * 0 shows an indeterminate-style spinner dialog with "Loading...", and any other value
	 * dismisses it.
	 */
	public void show_prg(int action) {
		if (action == 0) {
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		} else {
			mProgressDialog.dismiss();
		}

	}

	public void getdata_sp() {
		try {
			// Opens the local database to read the user key stored under acr_res.U_FK.
			database = new back_sql(getActivity().getApplicationContext());
			database.open_db();
			JSONObject jsono = new JSONObject();

			// The request is {"action":"v_spin","ufk":…}, UTF-8 URL-encoded, substituted into the
			// config.v_spinner pattern and appended to config.URLwebser.
			jsono.put("action", "v_spin");
			String ufk = database.get_log(acr_res.U_FK);
			log.show(TAG, ufk);
			jsono.put("ufk", ufk);
			// web service url
			String url = config.URLwebser
					+ MessageFormat.format(config.v_spinner, URLEncoder
							.encode(jsono.toString(), "UTF-8"));

			System.out.println("dummy" + url);

			HttpAsyncTask_webcall task = new HttpAsyncTask_webcall(
					responseCallback, getActivity().getApplicationContext());
			// Runs asynchronously, and the result arrives in responseCallback; any exception
			// thrown while building the request is swallowed, leaving the spinner empty.
			task.execute(url);
		} catch (Exception e) {

		}
	}

	public void getdata() {
		// dates are sent as yyyy-M-d H:m:00

		String sd = mYear + "-" + (mMonth + 1) + "-" + mDay + " " + mHour + ":"
				+ mMinute + ":00";
		// Parts are not zero-padded, so month index 0, day 5, hour 9 and minute 3 give "-1-5
		// 9:3:00".
		String ed = mYear1 + "-" + (mMonth1 + 1) + "-" + mDay1 + " " + mHour1
				+ ":" + mMinute1 + ":00";

		// Outside map mode, the vehicle is whichever spinner item is selected; with no vehicle
		// listed nothing opens.
		if (!frm.equalsIgnoreCase("map")) {
			if (spinty.isEmpty())
				return;
			// The selected item id, cast to int, is used as the adapter position, and that item's
			// getId becomes vid.
			vid = adapter.getItem((int) veh_s_spin.getSelectedItemId())
					.getId();
		}

		// The frm value "ac_re_s" tells the next view where it was opened from; the activity must
		// be a MainActivity or the cast throws ClassCastException.
		Bundle b = new Bundle();
		b.putString("frmd", sd);
		b.putString("tod", ed);
		b.putString("vid", vid);
		b.putString("frm", "ac_re_s");
		((MainActivity) getActivity()).displayView(2, b);
	}

}
