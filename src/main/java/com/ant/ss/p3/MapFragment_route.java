/*
 * Shows one vehicle on a Google map, either as a live position refreshed every 10 seconds or as a
 * recorded route between two date-times, and animates a car marker along that route. onCreate
 * reads the "frm" argument, and onCreateView builds the views, sets a default time window from a
 * stored setting, defines the response handler asy, then branches on frm to send the first
 * request. Every web call (getdata, getdata_rp, getdata_rp_n) reports back to asy, which acts on
 * the response's "action": "vsum_ac" redraws the live marker, and "v_ruh_his_n" draws the route,
 * idle stops and totals, then calls markerarr. The route animation alternates animateCarMove and
 * animateCarTurn through nextTurnAnimation and nextMoveAnimation, which share mIndexCurrentPoint
 * and mPathPolygonPoints. The MapView must receive the fragment's lifecycle calls, which the
 * onResume, onPause, onDestroy and onLowMemory overrides forward.
 */
package com.ant.ss.p3;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ant.ss.p3.Fragement.Fragment_Con;
import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.config.config;
import com.ant.ss.p3.log.log;
import com.ant.ss.p3.net.AsyncResponse;
import com.ant.ss.p3.net.HttpAsyncTask_webcall;
import com.ant.ss.p3.pojo.newsummarypojo;
import com.ant.ss.p3.pojo.rplaypojo;
import com.ant.ss.p3.sqllite.back_sql;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapFragment_route extends Fragment implements OnMapReadyCallback, View.OnClickListener {
	/**
	 * Tag passed to log.show when a request is built.
	 */
	public static final String TAG = "Map";
	/**
	 * Camera target and marker position used by initMap.
	 */
	static final LatLng SomePos = new LatLng(37.7796354, -122.4159606);
	/**
	 * frm is set from the arguments in onCreate and picks which loading branch onCreateView runs;
	 * vid is the vehicle key sent in every request.
	 */
	String frm = "", vid = "";
	/**
	 * mtype holds the map type that the next tap on imv_map_type applies, not the type currently
	 * shown.
	 */
	int mtype = GoogleMap.MAP_TYPE_HYBRID, clearstatus;
	MapView mapView;
	GoogleMap map;
	/**
	 * mar_i is the live-position marker, replaced on each vsum_ac response; mCarMarker is the
	 * marker moved by the route animation.
	 */
	Marker mar_i, mCarMarker;
	/**
	 * frmd and tod are the start and end strings sent to the server; vname becomes the title of
	 * the animated marker.
	 */
	String vname,tod,frmd;
	/**
	 * One handler receives the results of all three request methods, so its branches must tell the
	 * responses apart by their "action" field.
	 */
	AsyncResponse asy;
	newsummarypojo vsum;
	TextView tv_veh_sts, tv_status_hr, tv_veh_name, tv_satellite_strength,
			tv_speed, tv_last_packet_time, tv_last_packet_date,tv_starting_date_time,tv_end_date_time;
	ImageView imv_map_type, more, imv_battery_level, imv_direction,
			imv_signal_strength;
	/**
	 * Picker state for the start (plain names) and end ("1" suffix) of the range; months are
	 * zero-based as in Calendar, so 0 is January.
	 */
	int viewstatus = 1,mYear,mMonth,mDay,mHour,mMinute,mYear1,mMonth1,mDay1,mHour1,mMinute1;
	/**
	 * Formatted picker values: dates as year/MM/dd and times as HH:mm, each zero-padded.
	 */
	public String but_frm_d, but_frm_t, but_to_d, but_to_t;
	/**
	 * latitude and longitude are rewritten by add_marker and add_markerr, so the navigation intent
	 * always targets the last marker added.
	 */
	String add = "",latitude = "0",longitude = "0";
	String lat1 = "0", lon1 = "0";
	private ArrayList<String> ItemList = new ArrayList<String>();
	/**
	 * Route points drawn as the polyline, and idle points drawn as separate pins; both lists are
	 * rebuilt for each route response.
	 */
	ArrayList<LatLng> arrayPoints = null,arrayIdlepoint=null;
	/**
	 * Summaries in the same order as the markers' snippets, so MyInfoWindowAdapter can find a
	 * marker's data by parsing its snippet as an index.
	 */
	private ArrayList<newsummarypojo> ItemList1 = new ArrayList<newsummarypojo>();
	/**
	 * Route records of the last response; markerarr places the car at the first one.
	 */
	private ArrayList<rplaypojo> ItemListr = new ArrayList<rplaypojo>();
	LatLng llo,start_ll,end_ll;
	Context context;
	Double lato,lono;
	TextView tv_start_add,tv_end_add,tv_tot_run,tv_idle_hr,tv_dis;
	ImageButton img_frw;
	JSONArray jso;
	ProgressDialog mProgressDialog;
	LinearLayout ll_but_pb,ll_btm_rp,rpll;
	back_sql bb;
	/**
	 * Points of the drawn polyline; the animation walks them pair by pair.
	 */
	List<LatLng> mPathPolygonPoints;
	/**
	 * Unrotated car icon; every animation frame rotates a copy of it rather than the previous
	 * rotation.
	 */
	Bitmap mMarkerIcon;
	/**
	 * Handler of the periodic refresh; null means no refresh loop is running.
	 */
	Handler timerMap;
	/**
	 * 0 shows the spinner, any other value dismisses it; preexecute passes 0 before a request and
	 * processFinish passes 1 when the reply arrives.
	 */
	public void show_prg(int i) {
		if (i == 0) {
			mProgressDialog.setMessage("Loading...");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.show();
		} else {
			mProgressDialog.dismiss();
		}
	}
	/**
	 * Shared listener that dispatches on the clicked view's id.
	 */
	View.OnClickListener clickLis = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			System.err.println("aaaa"+v.getId());
			switch (v.getId()) {
			case R.id.imv_back:
				// When Fragment_Con.back returns 2, back_hber_show is also called; the keyboard is
				// hidden in either case.
				if (Fragment_Con.back(getActivity()) == 2) {
					((MainActivity) getActivity()).back_hber_show();	
				}
				((MainActivity) getActivity()).hideSoftKeyboard();
				break;
			case R.id.img_frw:
				// The pickers show minutes only, so ":00" adds the seconds; text ending "14:05" is
				// sent as "14:05:00".
				frmd=tv_starting_date_time.getText().toString() + ":00";
				tod=tv_end_date_time.getText().toString() + ":00";
				// Loads the route again for the chosen range; the reply goes to the v_ruh_his_n
				// branch of asy.
				getdata_rp_n();
				break;
			case R.id.engine_hours_detail_report:
				// Hands the chosen range, with seconds added, the vehicle key and two source tags
				// to screen 14 of MainActivity.
				Bundle b=new Bundle();
				b.putString("stdt", tv_starting_date_time.getText().toString() + ":00");
				b.putString("endt",tv_end_date_time.getText().toString() + ":00");
				b.putString("vfk", vid);
				b.putString("frm", "singleasset");
				b.putString("so","ind");					
				((MainActivity) getActivity()).displayView(14,b);
				break;
			case R.id.imv_doc:
				b=new Bundle();
				b.putString("vfk", vid);
				b.putString("frm", "veh");
				b.putString("so","insert");					
				((MainActivity) getActivity()).displayView(10,b);
				break;
			case R.id.imv_nav_location:
				// Opens a navigation view with the position of the last marker added as the
				// destination.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
				            Uri.parse("http://maps.google.com/maps?daddr="+latitude+","+longitude));
				            startActivity(intent);
				break;
			case R.id.tv_starting_date_time:
				// The time dialog is built first but shown only from the date callback, so the
				// user picks the date and then the time.
				final TimePickerDialog dp1 = new TimePickerDialog(context,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								mHour = hourOfDay;
								mMinute = minute;
								// One is added to the zero-based month, so mMonth 0 is written as
								// "01".
								but_frm_d = mYear + "/"
										+ String.format("%02d", (mMonth + 1))
										+ "/" + String.format("%02d", mDay);
								but_frm_t = String.format("%02d", (mHour))
										+ ":" + String.format("%02d", (mMinute));
								tv_starting_date_time.setText(but_frm_d + " "
										+ but_frm_t);

							}
						}, mHour, mMinute, true);
				final DatePickerDialog mDatePicker1 = new DatePickerDialog(
						context, new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker picker,
									int year, int monthOfYear,
									int dayOfMonth) {
								mYear = year;
								mMonth = monthOfYear;
								mDay = dayOfMonth;
								but_frm_d = mYear + "/"
										+ String.format("%02d", (mMonth + 1))
										+ "/" + String.format("%02d", mDay);
								but_frm_t = String.format("%02d", (mHour))
										+ ":" + String.format("%02d", (mMinute));
								tv_starting_date_time.setText(but_frm_d + " "
										+ but_frm_t);
								// getdata_rp runs as soon as the date is set, before the time is
								// chosen. It sends the frmd and tod fields, which this listener
								// does not change; the picked text reaches a request only when
								// img_frw copies it.
								dp1.show();
								getdata_rp();
							}
						}, mYear, mMonth, mDay);
				mDatePicker1.show();
				break;
			case R.id.tv_end_date_time:
				// Same two-step picking as the start time, but for the end fields with the "1"
				// suffix and tv_end_date_time.
				final TimePickerDialog dp11 = new TimePickerDialog(context,
						new TimePickerDialog.OnTimeSetListener() {

							@Override
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								mHour1 = hourOfDay;
								mMinute1 = minute;
								but_to_d = mYear1 + "/"
										+ String.format("%02d", (mMonth1 + 1))
										+ "/" + String.format("%02d", mDay1);
								but_to_t = String.format("%02d", (mHour1))
										+ ":" + String.format("%02d", (mMinute1));
								tv_end_date_time.setText(but_to_d + " "
										+ but_to_t);
							}
						}, mHour1, mMinute1, true);
				final DatePickerDialog mDatePicker11 = new DatePickerDialog(
						context, new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker picker,
									int year, int monthOfYear,
									int dayOfMonth) {
								mYear1 = year;
								mMonth1 = monthOfYear;
								mDay1 = dayOfMonth;
								but_to_d = mYear1 + "/"
										+ String.format("%02d", (mMonth1 + 1))
										+ "/" + String.format("%02d", mDay1);
								but_to_t = String.format("%02d", (mHour1))
										+ ":" + String.format("%02d", (mMinute1));
								tv_end_date_time.setText(but_to_d + " "
										+ but_to_t);
								dp11.show();
								getdata_rp();
							}
						}, mYear1, mMonth1, mDay1);
				mDatePicker11.show();
				break;
			case R.id.route_playback:
				// Passes the range, the vehicle key and frm "ac_re_s", the tag for which
				// onCreateView loads a route through getdata_rp.
				Bundle b1=new Bundle();
				b1.putString("frmd",tv_starting_date_time.getText().toString() + ":00");
				b1.putString("tod",tv_end_date_time.getText().toString() + ":00");
				b1.putString("vid", vid);
				b1.putString("frm", "ac_re_s");
				((MainActivity) getActivity()).displayView(2,b1);
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Modal notice that a route reply had no points; its OK button runs the same back step as
	 * imv_back.
	 */
	public void showal() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setMessage("No Data Available...")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

							  if (Fragment_Con.back(getActivity()) == 2) {
								  ((MainActivity) getActivity()).back_hber_show();
							  }
							  ((MainActivity) getActivity()).hideSoftKeyboard();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mapView.onCreate must run before getMap is used.
		View v = inflater.inflate(R.layout.fragment_map_route, container, false);
		arrayPoints = new ArrayList<LatLng>();
		arrayIdlepoint=new ArrayList<LatLng>();
		mapView=(MapView) v.findViewById(R.id.map);
	    mapView.onCreate(savedInstanceState);
		context=getActivity();
		tv_starting_date_time=(TextView) v.findViewById(R.id.tv_starting_date_time);
		tv_end_date_time=(TextView) v.findViewById(R.id.tv_end_date_time);
		ll_btm_rp=(LinearLayout) v.findViewById(R.id.ll_btm_rp);
		tv_start_add=(TextView) v.findViewById(R.id.tv_start_add);
		tv_end_add=(TextView) v.findViewById(R.id.tv_end_add);
		tv_idle_hr=(TextView) v.findViewById(R.id.tv_idle_hr);
		tv_dis=(TextView) v.findViewById(R.id.tv_dis);
		rpll=(LinearLayout) v.findViewById(R.id.rpll);
		mProgressDialog = new ProgressDialog(getActivity());
		img_frw = (ImageButton) v.findViewById(R.id.img_frw);
		img_frw.setOnClickListener(clickLis);
		tv_tot_run=(TextView) v.findViewById(R.id.tv_tot_run);
		// The map is fetched directly because onMapReady does nothing, so every drawing call uses
		// this reference.
		map=mapView.getMap();
		map.getUiSettings().setMyLocationButtonEnabled(false);
		// The local store supplies the default tracking span here and the user key in the route
		// requests.
		bb=new back_sql(getActivity().getApplicationContext());
		bb.open_db();
		
				// The day subtraction and addition cancel out, so the window ends now and starts
				// DEF_TRACKING hours earlier. With a stored "6" at 14:30 the start is 08:30. A
				// stored value that is not an integer makes parseInt throw out of onCreateView.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.DATE, -1);
				cal.add(Calendar.DATE, 1);
				cal.add(Calendar.HOUR_OF_DAY, -Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
				mYear = cal.get(Calendar.YEAR);
				mMonth = cal.get(Calendar.MONTH);
				mDay = cal.get(Calendar.DATE);
				mHour = cal.get(Calendar.HOUR_OF_DAY);
				mMinute = cal.get(Calendar.MINUTE);
				but_frm_d = mYear + "/" + String.format("%02d", (mMonth+1)) + "/"
						+ String.format("%02d", mDay);
				but_frm_t = String.format("%02d", (mHour)) + ":"
						+ String.format("%02d", (mMinute));
				tv_starting_date_time.setText(but_frm_d + " " + but_frm_t);
				tv_starting_date_time.setOnClickListener(clickLis);

				mMarkerIcon=BitmapFactory.decodeResource(getResources(), R.drawable.asset_move_1);
				// Adding the same hours back moves the calendar to the present, which becomes the
				// end of the default range.
				cal.add(Calendar.HOUR_OF_DAY, Integer.parseInt(bb.get_log(acr_res.DEF_TRACKING)));
				mYear1 = cal.get(Calendar.YEAR);
				mMonth1 = cal.get(Calendar.MONTH);
				mDay1 = cal.get(Calendar.DATE);
				mHour1 = cal.get(Calendar.HOUR_OF_DAY);
				mMinute1 = cal.get(Calendar.MINUTE);
				but_to_d = mYear1 + "/"+ String.format("%02d", (mMonth1+1))+ "/"
						+ String.format("%02d", mDay1);
				but_to_t = String.format("%02d", (mHour1))+ ":"+ String.format("%02d", (mMinute1));
				tv_end_date_time.setText(but_to_d + " "	+ but_to_t);
				tv_end_date_time.setOnClickListener(clickLis);

				tv_veh_sts = (TextView) v.findViewById(R.id.tv_veh_sts);
				tv_status_hr = (TextView) v.findViewById(R.id.tv_status_hr);
				tv_veh_name = (TextView) v.findViewById(R.id.tv_veh_name);
				tv_satellite_strength = (TextView) v.findViewById(R.id.tv_satellite_strength);
				tv_speed = (TextView) v.findViewById(R.id.tv_speed);
				tv_last_packet_time = (TextView) v.findViewById(R.id.tv_last_packet_time);
				tv_last_packet_date = (TextView) v.findViewById(R.id.tv_last_packet_date);

				img_frw = (ImageButton) v.findViewById(R.id.img_frw);

				imv_map_type = (ImageView) v.findViewById(R.id.imv_map_type);;
				imv_map_type.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.err.println("mtype1"+mtype);
						// The current value is applied first, then flipped for the next tap, so
						// taps alternate between hybrid and normal, starting with hybrid.
						map.setMapType(mtype);
						if(mtype==GoogleMap.MAP_TYPE_NORMAL){
							mtype=GoogleMap.MAP_TYPE_HYBRID;	
						}else{
							mtype=GoogleMap.MAP_TYPE_NORMAL;	
						}
						System.err.println("mtype2"+mtype);
					}
				});
				
				((MainActivity)getActivity()).hidemore();
				
				// Initializes the maps library so that BitmapDescriptorFactory can be used; a
				// failure is only printed.
				try {
					MapsInitializer.initialize(getActivity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// preexecute runs before each request and processFinish runs with the reply text.
				asy=new AsyncResponse() {
					JSONObject json = null;
					String errmsg;
					@Override
					public void processFinish(String output) {
						// The spinner is dismissed before parsing, so it closes even when the
						// reply fails to parse.
						show_prg(1);
						try {
						System.err.println("oo"+output);
						json = new JSONObject(output);
						String	action = json.getString("action");
						// A network error only stores its message; nothing is drawn or shown.
						if (action.equalsIgnoreCase("neterr")) {
							errmsg=json.getString("msg");
						}else if (action.equalsIgnoreCase("vsum_ac")) {
							// The rows are parsed in order. Each row adds a summary to ItemList1,
							// moves the camera and replaces mar_i, so with several rows only the
							// last row's marker stays on the map.
							map=mapView.getMap();
							ItemList1.clear();
							// Cleared before refilling, so row i matches the snippet
							// String.valueOf(i) on the marker built from it.
							JSONArray jsoarr=json.getJSONArray("sumr");
							for (int i = 0; i < jsoarr.length(); i++) {
								JSONObject jso=jsoarr.getJSONObject(i);
								newsummarypojo sslp = null;
								sslp=new newsummarypojo(jsoarr.getJSONObject(i).getString("vehicle_fk"),
										jsoarr.getJSONObject(i).getString("v_no"),
										jsoarr.getJSONObject(i).getString("v_name").toUpperCase(),
										jsoarr.getJSONObject(i).getString("group_name"),
										jsoarr.getJSONObject(i).getString("vehiclestatus"),
										jsoarr.getJSONObject(i).getString("vstat"),
										jsoarr.getJSONObject(i).getString("imei"),
										jsoarr.getJSONObject(i).getString("user_fk"),
										jsoarr.getJSONObject(i).getString("last_received"),
										jsoarr.getJSONObject(i).getString("latlon"),
										jsoarr.getJSONObject(i).getString("speed"),
										jsoarr.getJSONObject(i).getString("odometer"),
										jsoarr.getJSONObject(i).getString("ignition"),
										jsoarr.getJSONObject(i).getString("main_bat_vol"),
										jsoarr.getJSONObject(i).getString("fuel"),
										jsoarr.getJSONObject(i).getString("door"),
										jsoarr.getJSONObject(i).getString("driver"),
										jsoarr.getJSONObject(i).getString("nupm"),
										jsoarr.getJSONObject(i).getString("temprature"),
										jsoarr.getJSONObject(i).getString("installed_dt"),
										jsoarr.getJSONObject(i).getString("dname"),
										jsoarr.getJSONObject(i).getString("vehicle_type"),
										jsoarr.getJSONObject(i).getString("acstatus"),
										jsoarr.getJSONObject(i).getString("s_fk"),
										jsoarr.getJSONObject(i).getString("summ_pk_id"),
										jsoarr.getJSONObject(i).getString("cog"),
										jsoarr.getJSONObject(i).getString("addr"),
										jsoarr.getJSONObject(i).getString("dailyrt"),
										jsoarr.getJSONObject(i).getString("dailyit"),
										jsoarr.getJSONObject(i).getString("locked"));

								// latlon holds the latitude and longitude separated by '#', so
								// "12.5#77.3" gives 12.5 and 77.3. Without a '#', the index 1
								// throws, and the outer catch stops the remaining rows.
								String latlong=jsoarr.getJSONObject(i).getString("latlon");
								String lat = latlong.split("#")[0].toString();
								String lan = latlong.split("#")[1].toString();
								ItemList1.add(sslp);

								Double lato=Double.parseDouble(lat);
								Double lono=Double.parseDouble(lan);
								// Course over ground, used as the marker's rotation in degrees.
								float cog=Float.parseFloat(jso.getString("cog"));
								jso.getString("speed");
								String status=jsoarr.getJSONObject(i).getString("vehiclestatus");

								LatLng llo=new LatLng(lato,lono);
								System.err.println("++++++++++"+lato+lono);
								MarkerOptions options = new MarkerOptions().position(llo);
								map.animateCamera(CameraUpdateFactory.newLatLngZoom(llo, 16));
								MapFragment_route.this.llo=llo;
								end_ll=llo;
								// Removing the old marker first keeps a single live marker on the
								// map.
								if(mar_i!=null){	
									mar_i.remove();
								}
								// The row index becomes the snippet, which the info window adapter
								// uses to look the row up.
								mar_i=add_marker(llo, status, String.valueOf(i), jso.getString("addr"), cog);
								System.err.println("+++++mar_i+++++hide");	
								System.err.println("+++++mar_i+++++show");
							} 
							System.err.println("+++++mar_i+++++"+mar_i);
							Marker mar = mar_i;
							// start_ll ends up at the last position drawn.
							start_ll=end_ll;
							
								
						}else if(action.equalsIgnoreCase("v_ruh_his_n")){
							// Route reply: the map and lists are cleared, and the bounds builder
							// collects the points the camera must fit.
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							map=mapView.getMap();
							map.clear();
							arrayPoints = new ArrayList<LatLng>();
							arrayIdlepoint=new ArrayList<LatLng>();
							ItemListr.clear();
							JSONArray jsoarr=json.getJSONArray("sumlst");
							System.err.println("+++++++++rwlst"+jsoarr.length());
							// With no records only the notice is shown; builder.build() below then
							// has no points and throws, the catch prints it, and nothing more is
							// drawn.
							if(jsoarr.length()>0){
								LatLng	prelatlon = null;
								for (int i = 0; i < jsoarr.length(); i++) {
								
									JSONObject jso=jsoarr.getJSONObject(i);
								    Double lato=Double.parseDouble(jso.getString("lat"));
									Double lono=Double.parseDouble(jso.getString("lon"));
									rplaypojo sslp = null;
									sslp=new rplaypojo(jso.getString("spk_id"),
											jso.getString("lat"),
											jso.getString("lon"),
											jso.getString("speed"),
											jso.getString("stat"));
									ItemListr.add(sslp);
									System.err.println(i+"++++++++"+jsoarr.length());
									// The last record gets a hue 0 default pin plus a stop-icon
									// marker.
									if(i==jsoarr.length()-1) {
										llo=new LatLng(lato,lono);
										builder.include(llo);
										MarkerOptions options = new MarkerOptions();
										options.icon(BitmapDescriptorFactory.defaultMarker(0f));
										options.rotation(0f);
										options.position(llo);
										Marker marp=map.addMarker(options);
										Marker mar = add_markerr(llo,"idle",String.valueOf(i),"", 0);
									}if(i==0){
										// The first record gets a green pin and a moving-icon
										// marker. It also starts the polyline and becomes the
										// reference for the duplicate check.
										llo=new LatLng(lato,lono);
										builder.include(llo);
										MarkerOptions options = new MarkerOptions();
										options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
										options.rotation(0f);
										options.position(llo);
										Marker marp=map.addMarker(options);
										Marker mar = add_markerr(llo,"Running",String.valueOf(i),"", 0);
										arrayPoints.add(llo);
										prelatlon=llo;
									}else{
										System.err.println("++++++++vhis1");
										LatLng	curlatlon = new LatLng(lato,lono);
										// Consecutive identical fixes are skipped.
										if(!prelatlon.equals(curlatlon)){
											if(jso.getString("stat").equals("Idle")){
												arrayIdlepoint.add(curlatlon);
											}else{
												builder.include(curlatlon);
												arrayPoints.add(curlatlon);
											}
										}
										System.err.println("++++++++vhis2"+curlatlon);
										// The reference is updated for idle points too, so each
										// record is compared with the one just before it whatever
										// its status.
										llo=curlatlon;
										prelatlon=curlatlon;
									}
									
									int readyok=jsoarr.length();
								}
							}else{
								showal();	
							}
							// Each idle point gets its own pin with the flag icon scaled to 30 by
							// 30 pixels.
							for (int i = 0; i < arrayIdlepoint.size(); i++) {
								int height = 30;
								int width = 30;
								BitmapDrawable bitmapdraw = (BitmapDrawable)getResources().getDrawable(R.drawable.maps_and_flags);
								Bitmap b = bitmapdraw.getBitmap();
								Bitmap smallMarker = Bitmap.createScaledBitmap(b, width, height, false);
								llo=new LatLng(arrayIdlepoint.get(i).latitude,arrayIdlepoint.get(i).longitude);
								MarkerOptions options = new MarkerOptions();
								options.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));
								options.position(llo);
								Marker marp=map.addMarker(options);
							}
							// Fits the camera to the start, the end and every moving point,
							// leaving 125 pixels of padding.
							map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 125));
							PolylineOptions plo = new PolylineOptions();
							plo.color(Color.GREEN);
							plo.width(5);
							plo.addAll(arrayPoints);
							Polyline poly=	map.addPolyline(plo);
							// The animation path is the drawn polyline, so the car never visits
							// idle points. With fewer than two points, markerarr's get(1) throws
							// and the catch below ends the animation.
							mPathPolygonPoints = poly.getPoints();
							map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
								@Override
								public void onMapClick(final LatLng latLng) {
									
								}
							});
							System.err.println("++++++++vhis3"+arrayPoints);
							// The totals come from the first entry of "rwlst"; the run and idle
							// times are formatted by log.dhms, and the distance gets a " Kms"
							// suffix.
							JSONArray jsoarr1=json.getJSONArray("rwlst");
							tv_start_add.setText(jsoarr1.getJSONObject(0).getString("saddr"));
							tv_end_add.setText(jsoarr1.getJSONObject(0).getString("eaddr"));
							tv_tot_run.setText(log.dhms(jsoarr1.getJSONObject(0).getString("runtime")));
							tv_idle_hr.setText(log.dhms(jsoarr1.getJSONObject(0).getString("idletime")));
							tv_dis.setText(jsoarr1.getJSONObject(0).getString("tvldis")+" Kms");	
							
							// Started last so that the polyline, and with it mPathPolygonPoints,
							// already exists.
							markerarr(ItemListr);
						}
						}catch(Exception e){
							System.err.println("++++++++++"+e.toString());
						}
					}

					

					@Override
					public void preexecute() {
							show_prg(0);

					}
				};
				((MainActivity)getActivity()).hidemore();
				// "vsum" shows a live position built from the arguments and starts the 10-second
				// refresh. The other tags load a route: "ac_re_s", "routeplay" and "asset" call
				// getdata_rp, and "ac_re_s_n" and "ac_re_s_fs" call getdata_rp_n.
				if (frm.equalsIgnoreCase("vsum")) {
					ItemList1.clear();
					Double lat=Double.parseDouble(getArguments().getString("lat"));
					Double lon=Double.parseDouble(getArguments().getString("lon"));
					vsum=(newsummarypojo) getArguments().getSerializable("key");
					add=getArguments().getString("add");
					// The passed summary becomes index 0, matching the snippet "0" given to the
					// marker below.
					ItemList1.add(vsum);
					vid = getArguments().getString("vid");
					((MainActivity)getActivity()).settitle(vsum.getV_name());
					// set marker
					llo=new LatLng(lat,lon);
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(llo, 16));
					Float cog=Float.parseFloat(vsum.getCog());
					vsum.getSpeed();
					String status=vsum.getvehiclestatus();
					mar_i=add_marker(llo, status,"0",vsum.getAddr(), cog);
					start_ll=llo;
					end_ll=llo;
					// Each later refresh runs getdata, whose reply goes to the vsum_ac branch.
					map_ref();
				}
				if (frm.equalsIgnoreCase("ac_re_s")) {
					if (imv_direction != null) {
						imv_direction.setVisibility(View.GONE);
					}
					frmd = getArguments().getString("frmd");
					tod = getArguments().getString("tod");
					vid = getArguments().getString("vid");
					String vname=getArguments().getString("vname");
					ll_btm_rp.setVisibility(View.GONE);
					((MainActivity)getActivity()).settitle(vname);
					getdata_rp();
				}
				if (frm.equalsIgnoreCase("routeplay")) {
					if (imv_direction != null) {
						imv_direction.setVisibility(View.GONE);
					}
					frmd = getArguments().getString("frmd");
					tod = getArguments().getString("tod");
					vid = getArguments().getString("vid");
					ll_btm_rp.setVisibility(View.GONE);
					getdata_rp();
				}
				if (frm.equalsIgnoreCase("ac_re_s_n")) {
					// Uses the default picker text, without the ":00" seconds that img_frw adds.
					frmd = tv_starting_date_time.getText().toString();
					tod = tv_end_date_time.getText().toString();
					vid = getArguments().getString("vid");
					String vname=getArguments().getString("vname");
					vsum = (newsummarypojo) getArguments()
							.getSerializable("key");
					((MainActivity) getActivity()).settitle(vsum.getV_name());
					getdata_rp_n();
				}
				if (frm.equalsIgnoreCase("ac_re_s_fs")) {
					// This mode hides the row of date pickers, rpll.
					rpll.setVisibility(View.GONE);
					frmd = getArguments().getString("frmd");
					tod = getArguments().getString("tod");
					vid = getArguments().getString("vid");
					vname= getArguments().getString("vname");
					ll_btm_rp.setVisibility(View.GONE);
					((MainActivity)getActivity()).settitle(vname);
					getdata_rp_n();
				}
				if (frm.equalsIgnoreCase("asset")) {
					frmd = getArguments().getString("frmd");
					// vid is not read from the arguments here, so the request uses its current
					// value.
					ItemList=getArguments().getStringArrayList("pl");
					System.err.println("++++ItemList+++"+ItemList.size());;
					ll_btm_rp.setVisibility(View.GONE);
					getdata_rp();
				}
				System.err.println("Map++++++");
				// Shown again after every branch, so the earlier GONE calls have no lasting effect
				// once onCreateView returns.
				ll_btm_rp.setVisibility(View.VISIBLE);
				return v;
				
	}
	/**
	 * Places the car marker at the first route record, titled with vname and anchored at its
	 * center so that rotation turns it about its middle. It then starts the chain of moves and
	 * turns over mPathPolygonPoints.
	 */
	public void markerarr(ArrayList<rplaypojo> itemList1) {
		LatLng	start = new LatLng(Double.valueOf(itemList1.get(0).getLat()),Double.valueOf(itemList1.get(0).getLon()));
		MarkerOptions options1 = new MarkerOptions().position(start).title(vname);
		options1.anchor(0.5f, 0.5f);
		mCarMarker = map.addMarker(options1);
		// Each route is walked from its first point. The first leg runs for 3000 ms. Later legs
		// use MOVE_ANIMATION_DURATION.
		mIndexCurrentPoint = 0;
		animateCarMove(mCarMarker, mPathPolygonPoints.get(0), mPathPolygonPoints.get(1), 3000);
	}
	// bearing from the begin point to the end point, in radians
	private double getAngle(LatLng beginLatLng, LatLng endLatLng) {
		double f1 = Math.PI * beginLatLng.latitude / 180;
		double f2 = Math.PI * endLatLng.latitude / 180;
		double dl = Math.PI * (endLatLng.longitude - beginLatLng.longitude) / 180;

		return Math.atan2(Math.sin(dl) * Math.cos(f2), Math.cos(f1)*Math.sin(f2) - Math.sin(f1)*Math.cos(f2)*Math.cos(dl));
	}
	/**
	 * Rotates the icon once to the leg's bearing, then moves the marker about every 16 ms by
	 * linear interpolation. With a duration of 1000 and 500 ms elapsed, t is 0.5 and the marker is
	 * halfway. When t reaches 1 it calls nextTurnAnimation.
	 */
	private void animateCarMove(final Marker marker,final LatLng beginLatLng, final LatLng endLatLng, final long duration) {
		final Handler handler = new Handler();
		final long startTime = SystemClock.uptimeMillis();
		final Interpolator interpolator = new LinearInterpolator();

		// Radians are turned into degrees for Matrix.postRotate, so a bearing of π/2 gives 90.
		float rotation = (float) (getAngle(beginLatLng, endLatLng) * 180 / Math.PI);
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		Bitmap mMarkerIconRotated = Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true);
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(mMarkerIconRotated));

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - startTime;
				float t = interpolator.getInterpolation((float) elapsed/ duration);
				double lat = (endLatLng.latitude - beginLatLng.latitude) * t + beginLatLng.latitude;

				// take the shorter way across the 180th meridian
				double dLng = endLatLng.longitude - beginLatLng.longitude;
				// From longitude 179 to -179 the raw difference is -358, which becomes +2, so the
				// marker crosses 180 rather than going around the globe. LatLng wraps the
				// resulting values back into range.
				if (Math.abs(dLng) > 180) {
					dLng = dLng - (Math.signum(dLng) * 360);
				}
				double lng = dLng * t + beginLatLng.longitude;

				marker.setPosition(new LatLng(lat, lng));

				// The camera jumps to zoom 17 on the marker whenever the marker leaves the visible
				// region.
				if (!map.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 17));
				}
				LatLng target = new LatLng(lat, lng);
				CameraUpdateFactory.newLatLngZoom(target, 13);

				if (t < 1.0) {
					handler.postDelayed(this, 16);
				} else {
					nextTurnAnimation();
				}
			}
		});
	}

	/**
	 * Durations are in milliseconds; mIndexCurrentPoint is the index of the point where the
	 * current leg starts.
	 */
	int TURN_ANIMATION_DURATION = 20;
	int MOVE_ANIMATION_DURATION = 1000;
	int mIndexCurrentPoint = 0;

	/**
	 * Rotates the icon linearly from startRotation to endRotation, rebuilding the rotated bitmap
	 * each frame, and then calls nextMoveAnimation. From 30 to 90 degrees, t = 0.5 gives 60.
	 */
	private void animateCarTurn(final Marker marker, final float startRotation, final float endRotation, final long duration) {
		final Handler handler = new Handler();
		final long startTime = SystemClock.uptimeMillis();
		final Interpolator interpolator = new LinearInterpolator();

		final float startAngle = startRotation;
		final float endAngle = endRotation;
		final float angleDelta = (endAngle - startAngle);

		Matrix matrix = new Matrix();
		matrix.postRotate(startAngle);
		Bitmap mMarkerIconRotated = Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true);
		marker.setIcon(BitmapDescriptorFactory.fromBitmap(mMarkerIconRotated));

		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - startTime;
				float t = interpolator.getInterpolation((float) elapsed / duration);

				float angle = startAngle + angleDelta * t;

				Matrix matrix = new Matrix();
				matrix.postRotate(angle);
				Bitmap mMarkerIconRotated = Bitmap.createBitmap(mMarkerIcon, 0, 0, mMarkerIcon.getWidth(), mMarkerIcon.getHeight(), matrix, true);
				marker.setIcon(BitmapDescriptorFactory.fromBitmap(mMarkerIconRotated));

				if (t < 1.0) {
					handler.postDelayed(this, 16);
				} else {
					nextMoveAnimation();
				}
			}
		});
	}

	/**
	 * Starts the leg from the current point to the next one; when no next point exists, the chain
	 * ends here.
	 */
	private void nextMoveAnimation() {
		if (mIndexCurrentPoint < mPathPolygonPoints.size() - 1) {
			animateCarMove(mCarMarker, mPathPolygonPoints.get(mIndexCurrentPoint), mPathPolygonPoints.get(mIndexCurrentPoint + 1), MOVE_ANIMATION_DURATION);
		}
	}

	/**
	 * Runs after each leg and advances the index. If a further point exists, it turns from the
	 * incoming leg's bearing to the outgoing one. With three points: leg 0→1, index 1, turn, leg
	 * 1→2, index 2, and 2 < 2 fails, so the chain stops.
	 */
	private void nextTurnAnimation() {
		mIndexCurrentPoint++;

		if (mIndexCurrentPoint < mPathPolygonPoints.size() - 1) {
			LatLng prevPoint = mPathPolygonPoints.get(mIndexCurrentPoint - 1);
			LatLng currPoint = mPathPolygonPoints.get(mIndexCurrentPoint);
			LatLng nextPoint = mPathPolygonPoints.get(mIndexCurrentPoint + 1);

			float beginAngle = (float) (getAngle(prevPoint, currPoint) * 180 / Math.PI);
			float endAngle = (float) (getAngle(currPoint, nextPoint) * 180 / Math.PI);

			animateCarTurn(mCarMarker, beginAngle, endAngle, TURN_ANIMATION_DURATION);
		}
	}

	/**
	 * Sets the map to normal type with zoom controls, places the camera and a launcher-icon marker
	 * at SomePos, and consumes marker clicks.
	 */
	public void initMap() {
        try {
            
            GoogleMap map = mapView.getMap();
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            map.setTrafficEnabled(false);
            map.setIndoorEnabled(false);
            map.setBuildingsEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(true);

            map.moveCamera(CameraUpdateFactory.newLatLng(SomePos));        // Sets the center of the map to SomePos
            // The second move reuses the target set by the first, so the zoom, bearing and tilt
            // apply at SomePos.
            map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(map.getCameraPosition().target)
                    .zoom(17)
                    .bearing(30)            // Set the camera bearing to 30
                    .tilt(45)               // Set the camera tilt to 45
                    .build()));


            map.addMarker(new MarkerOptions()
                    .position(SomePos)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher))
                    .title("Hello world"));

            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning true consumes the click, so the default info window and camera
                    // move do not happen.
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * Slides myMarker from source_location back to its current position over 10 seconds and makes
	 * it visible at the end; equal positions do nothing. At 5000 ms, t is 0.5 and the marker is at
	 * the midpoint.
	 */
	public void move_marker(final LatLng source_location,final Marker myMarker) {
		final LatLng finalPosition = myMarker.getPosition();
		if (source_location.equals(finalPosition)) {
			
		}else{
			final Handler handler = new Handler();
			final long start = SystemClock.uptimeMillis();
			final Interpolator interpolator = new AccelerateDecelerateInterpolator();
			handler.post(new Runnable() {
				long elapsed;
				float t;
				float v;
				@Override
				public void run() {
					elapsed = SystemClock.uptimeMillis() - start;
					// t is the raw fraction of 10 seconds, and it is t that moves the marker, so
					// the motion is linear.
					t = elapsed / 10000f;
					v = interpolator.getInterpolation(t);
					LatLng currentPosition = new LatLng(
							source_location.latitude * (1 - t)
									+ finalPosition.latitude * t,
									source_location.longitude * (1 - t)
									+ finalPosition.longitude * t);
					myMarker.setPosition(currentPosition);
					// Repeat till progress is complete.
					if (t < 1) {
						handler.postDelayed(this, 16);
					} else {
						myMarker.setVisible(true);
					}
				}
			});
		}
	}
	@Override
	public void onResume() {
		// The MapView needs each lifecycle call forwarded to it.
		mapView.onResume();
		super.onResume();
	}
	/**
	 * Starts at most one refresh loop: getdata first runs 10 seconds after this call, then every
	 * 10 seconds. The null check keeps repeated calls from stacking loops.
	 */
	public void map_ref() {				
		clearstatus = 1;
		System.err.println("Map++++++++++++"+timerMap);
			if (timerMap == null) {

				timerMap = new Handler();
				Runnable refresh = new Runnable() {
					public void run() {
						getdata();
						timerMap.postDelayed(this, 10000);
					}
				};

				timerMap.postDelayed(refresh, 10000);
			}
	}
	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}
	// The refresh loop ends with the view; a view built again starts a new one in map_ref.
	@Override
	public void onDestroyView() {
		if (timerMap != null) {
			timerMap.removeCallbacksAndMessages(null);
			timerMap = null;
		}
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	
	/**
	 * Records the position for the navigation intent and stores the title as the snippet, which
	 * must be an index into ItemList1. The icon is the stop icon for "idle" and "No GPS", and the
	 * moving icon for any other status. The marker is flat, so its rotation is relative to the
	 * map. It also zooms the camera to 16 and installs a fresh info window adapter.
	 */
	public Marker add_marker(LatLng ll,String status,String title,String snip,float bearing){
		MarkerOptions options = new MarkerOptions();
		latitude=String.valueOf(ll.latitude);
		longitude=String.valueOf(ll.longitude);
		options.snippet(title);
		options.position(ll);
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_move_1));
		if(status.equalsIgnoreCase("idle")){
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1));	
		}else if(status.equalsIgnoreCase("No GPS")){
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1));}
		else if(status.equalsIgnoreCase("Running")){
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_move_1));}
		options.flat(true);
		options.rotation(bearing);
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 16));
		
		map.setInfoWindowAdapter(new MyInfoWindowAdapter());
		return map.addMarker(options);
		
	
	}
	
	/**
	 * Same as add_marker except that the marker has no snippet and is not flat. Tapping such a
	 * marker makes the adapter's index parse fail, and its catch returns the view unchanged.
	 */
	public Marker add_markerr(LatLng ll,String status,String title,String snip,float bearing){
		MarkerOptions options = new MarkerOptions();
		latitude=String.valueOf(ll.latitude);
		longitude=String.valueOf(ll.longitude);
		options.position(ll);
		options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_move_1));
		if(status.equalsIgnoreCase("idle")){
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1));	
		}else if(status.equalsIgnoreCase("No GPS")){
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_stop_1));}
		else if(status.equalsIgnoreCase("Running")){
			options.icon(BitmapDescriptorFactory.fromResource(R.drawable.asset_move_1));}
		options.rotation(bearing);
		map.animateCamera(CameraUpdateFactory.newLatLngZoom(ll, 16));
		map.setInfoWindowAdapter(new MyInfoWindowAdapter());
		return map.addMarker(options);
	
	}
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		mapView.onLowMemory();
	}
	/**
	 * Runs before onCreateView, so frm is known when the view picks its loading branch.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			frm = getArguments().getString("frm");
		}
		System.out.println("dummy+++++++++++++++Create"+frm);
	}
	/**
	 * Requests the live summary for vid. The JSON is URL-encoded as UTF-8 and put into the
	 * config.vsum_ac pattern with MessageFormat. Any failure is ignored.
	 */
	public void getdata() {
		try {
			bb=new back_sql(getActivity().getApplicationContext());
			JSONObject json=new JSONObject();
			json.put("action", "vsum_ac");
			log.show(TAG, vid);
			json.put("vfk", vid);					
			String Url = config.URLwebser
					+ MessageFormat.format(config.vsum_ac, URLEncoder.encode(json.toString(), "UTF-8"));
			System.out.println("dummy"+Url);

			HttpAsyncTask_webcall hat = new HttpAsyncTask_webcall(asy,getActivity().getApplicationContext());
			hat.execute(Url);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Requests route history with action v_ruh_his, sending the stored user key, vid, frmd and tod
	 * under "ufk", "vfk", "frm" and "to".
	 */
	public void getdata_rp() {
		try {
			bb = new back_sql(getActivity().getApplicationContext());
			bb.open_db();
			JSONObject json = new JSONObject();
			json.put("action", "v_ruh_his");
			String ufk=bb.get_log(acr_res.U_FK);
			log.show(TAG, ufk);
			json.put("ufk",ufk);
			json.put("vfk", vid);
			json.put("frm", frmd);
			json.put("to",tod);
			String Url = config.URLwebser
					+ MessageFormat.format(config.v_ruh_his,
							URLEncoder.encode(json.toString(), "UTF-8"));
			System.out.println("dummy" + Url);

			HttpAsyncTask_webcall hat = new HttpAsyncTask_webcall(asy,
					getActivity().getApplicationContext());
			hat.execute(Url);
		} catch (Exception e) {
			System.err.println("Map+++" + e.toString());

		}
	}
	/**
	 * Sends the same data as getdata_rp under the keys "admin_fk", "dfrom" and "dto", with action
	 * v_ruh_his_n, to the config.route_play pattern.
	 */
	public void getdata_rp_n() {
		try {
			bb = new back_sql(getActivity().getApplicationContext());
			bb.open_db();
			JSONObject json = new JSONObject();
			json.put("action", "v_ruh_his_n");
			String ufk=bb.get_log(acr_res.U_FK);
			log.show(TAG, ufk);
			json.put("admin_fk",ufk);
			json.put("vfk", vid);
			json.put("dfrom", frmd);
			json.put("dto",tod);
			String Url = config.URLwebser
					+ MessageFormat.format(config.route_play,
							URLEncoder.encode(json.toString(), "UTF-8"));
			System.out.println("dummy" + Url);
			HttpAsyncTask_webcall hat = new HttpAsyncTask_webcall(asy,getActivity().getApplicationContext());
			hat.execute(Url);
		} catch (Exception e) {
			System.err.println("Map+++" + e.toString());

		}
	}
	/**
	 * Opens screen 5 with the vehicle key and frm "map" when the clicked view is ll_but_pb.
	 */
	@Override
	public void onClick(View v) {
		if (v == ll_but_pb) {
			Bundle b = new Bundle();
			b.putString("vid", vid);
			b.putString("frm", "map");
			((MainActivity) getActivity()).displayView(5, b);
		}
	}
	
	/**
	 * Does nothing; the map is taken from mapView.getMap in onCreateView and in the response
	 * handler.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		
	}
	/**
	 * getInfoWindow returns null, so the map keeps its default frame and uses getInfoContents for
	 * the inside. One inflated view is reused across calls, and every add_marker call creates a
	 * new adapter.
	 */
	class MyInfoWindowAdapter implements GoogleMap.InfoWindowAdapter{

		private final View myContentsView;

		MyInfoWindowAdapter(){
			myContentsView = getActivity().getLayoutInflater().inflate(R.layout.info, null);
		}
		
		@Override
		public View getInfoContents(Marker marker) {
			try {
				TextView txt = ((TextView)myContentsView.findViewById(R.id.tv_vehicle_name));
				TextView tv_date_time =((TextView)myContentsView.findViewById(R.id.tv_date_time));
				TextView tv_status =((TextView)myContentsView.findViewById(R.id.tv_status));
				TextView tv_acc =((TextView)myContentsView.findViewById(R.id.tv__acc));
				// The snippet must parse to a valid index into ItemList1; otherwise the catch
				// returns the view with its previous text.
				System.err.println(Integer.parseInt(marker.getSnippet())+"ItemList1++++++++++"+ItemList1.size());
				newsummarypojo pp = ItemList1.get(Integer.parseInt(marker
						.getSnippet()));
				txt.setText(pp.getV_name());
				tv_acc.setText(pp.getvehiclestatus());
				// Besides filling the popup, a tap also updates the fragment's status, address and
				// speed fields.
				tv_veh_sts.setText(pp.getvehiclestatus());
				tv_veh_name.setText(pp.getAddr());
				tv_speed.setText(pp.getSpeed()+" KM");
				tv_date_time.setText(pp.getlast_received());
				tv_status.setText(pp.getvehiclestatus());
				// For a running vehicle the speed comes first, giving text such as "40 KM
				// Running".
				if(pp.getvehiclestatus().equalsIgnoreCase("Running")){
					tv_status.setText(pp.getSpeed()+" KM "+pp.getvehiclestatus());
				}
				} catch(Exception e){
				System.err.println("+++++sssss+++++in"+e.toString());
			}
			return myContentsView;
		}
		
		@Override
		public View getInfoWindow(Marker marker) {
			return null;
		}
	}
}
