/*
 * Keeps the app's local SQLite settings and its packet queue. onCreate builds the tables and seeds
 * three key-value tables from parallel arrays: settings in Log, offline content in OFFLINE, and
 * the last location in latlon. Callers must run open_db first so that the shared m_db is set. The
 * getters then read a value by row position, and the updaters write it back by item name while
 * also caching it in the array. auto_num steps packet numbers, get_last_packid saves them in
 * PackID, set_pack queues packets and del_pack marks them done.
 */
package com.ant.ss.p3.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ant.ss.p3.config.acr_res;
import com.ant.ss.p3.log.log;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class back_sql extends SQLiteOpenHelper {
	/**
	 * Stays null until open_db runs. Until then get_log, get_latlon and get_OFFLINE catch the
	 * NullPointerException and return "0", while the update methods throw it.
	 */
	public SQLiteDatabase m_db;
	private static final String DBNAME = "trackDir.db";
	private static final int DBVER = 1;
	String TAG = "backsql", tlog = "Log", t_latlon = "latlon";
	/**
	 * Entry x pairs with tdata[x] and with row x of the Log table, and x is the index that get_log
	 * and update_db take. Some names start with a space, and update_db matches that exact string.
	 */
	private String[] titem =

	{ "userid", "dev_id", "dev_name", "gcm", "primary_config", "sec_app",
			"sec_data", "mode", "t_int", "auto_track", "playid", "spkid"," stype"," sname"," edate", " sun"," mon"," tue" ," wed"," thr"," fri"," sat","slots","zoom","trackin_hts","def_map" };
	/**
	 * Needs at least as many entries as titem, because onCreate indexes it with titem's length.
	 */
	private String[] tdata =
	{

	"0", "null", "null", "null", "http://track.example:7070/mtrack/login.php", "",
			"203.0.113.10,2022", "http", "30", "1", "", "","always", "", 
 "", "", "", "", "", "",	 "", "","","10","4","1"};

	private Cursor m_log, m_gcm;
	
	private String[] ll_item =

	{"lat", "lon", "I_Net", "GPS", "Accuracy", "Speed", "Alt", "dt" };
	private String[] ll_data =
	{

	"0", "0", "0", "0", "0", "0", "0", "12/12/12 12:12:12"};
	
	
	
	private static final String DATABASE_CREATE_pack = "create table pack("
			+ "id integer primary key autoincrement, " + "pack text not null,"
			+ "stat text not null);";
	private static final String Table_Packet = "create table PackID("
			+ "id integer primary key autoincrement," + "packno text not null,"
			+ "sts text not null);";
	
	/**
	 * Uses src_his before its declaration, which compiles because src_his is a static final String
	 * constant.
	 */
	private static final String DATABASE_CREATE_Src_His = "create table "
			+ back_sql.src_his + "(" + "id integer primary key autoincrement,"
			+ "src_type text not null, " + "name text not null, "
			+ "lat text not null, " + "lon text not null );";

	
	public static final String PackID= "PackID";
	public static final String Pack= "pack";
	public static final String OFFLINE= "OFFLINE";
	public static final String src_his= "src_his";
	
	public back_sql(Context context) {
		super(context, DBNAME, null, DBVER);

	}

	/**
	 * Called once, through getWritableDatabase in open_db, when the database file does not yet
	 * exist.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE  TABLE " + tlog
				+ " (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
				+ "item TEXT, data TEXT)");

		db.execSQL(Table_Packet);
		db.execSQL(DATABASE_CREATE_pack);

		db.execSQL("CREATE  TABLE " + OFFLINE
				+ " (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
				+ "item TEXT, data TEXT)");
		db.execSQL(DATABASE_CREATE_Src_His);

		// INSERT TO ITEM
		ContentValues initialValues = new ContentValues();

		// Reusing one ContentValues works because each pass overwrites both keys.
		for (int x = 0; x < titem.length; x++) {
			initialValues.put("item", titem[x]);
			initialValues.put("data", tdata[x]);
			db.insert(tlog, "", initialValues);
		}

		// tt1 and td1 are declared further down but are instance fields, so they are already set
		// when onCreate runs after construction.
		for (int x = 0; x < tt1.length; x++) {
			initialValues.put("item", tt1[x]);
			initialValues.put("data", td1[x]);
			db.insert(OFFLINE, "", initialValues);
		}
		
		/////// LAT LON DATA
		db.execSQL("CREATE  TABLE " + t_latlon
				+ " (_id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
				+ "item TEXT, data TEXT)");

		// INSERT TO ITEM
				ContentValues initialValues2 = new ContentValues();
		
				for (int x = 0; x < ll_item.length; x++) {
					initialValues2.put("item", ll_item[x]);
					initialValues2.put("data", ll_data[x]);
					db.insert(t_latlon, "",
							initialValues2);
		}
				System.err.println("+++++++++++++++++++++++create");
		
	}

	// FOR OFFLINE
	private String tt1[] = { "summary", "Driver", "Document", "FAQ", "Engine" };
	private String td1[] = { "null", "null", "null", "null", "null" };

	private Cursor M_OFF;

	/**
	 * While DBVER stays 1 this is not called, and it does nothing, so tables added to onCreate
	 * reach only a newly created database file.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns 1 however many rows change. The two log calls read the value back through
	 * get_OFFLINE, before and after the update.
	 */
	public int update_OFFLINE(int index, String data) {
		ContentValues initialValues = new ContentValues();

		tdata[index] = data;
		initialValues.put("item", tt1[index]);
		initialValues.put("data", data);

		log.show(TAG, "+update_OFFLINE+" + td1[index] + "++" + data + "+++"
				+ tt1[index] + "+++" + get_OFFLINE(index));
		m_db.update(OFFLINE, initialValues, "item ='"
				+ tt1[index] + "'", null);

		log.show(TAG, "+update_OFFLINE+" + td1[index] + "++" + data + "+++"
				+ tt1[index] + "+++" + get_OFFLINE(index));

		return 1;
	}

	public String get_OFFLINE(int index) {

		String da = "0";
		log.show(TAG, "++" + index);
		try {

			log.show(TAG, "+INDEX++" + index);

			// Reads by position, not by name. Column 2 is data (0 is _id, 1 is item). An index
			// past the last row makes getString throw, which is caught, and the result stays "0".
			M_OFF = m_db.query(OFFLINE, null, null, null,
					null, null, null);

			log.show(TAG, M_OFF.getCount() + "+M_OFF++" + index);
			M_OFF.moveToPosition(index);
			M_OFF.getString(1);
			 da = M_OFF.getString(2);

			log.show(TAG, "+get_OFFLINE+" + da);
		} catch (Exception e) {
			log.show(TAG, "+get_OFFLINE+" + e.toString());
		}

		return da;

	}

	public void test(){
		ContentValues initialValues2 = new ContentValues();

		
			ll_data[0]="11.253";
			initialValues2.put("item", ll_item[0]);
			initialValues2.put("data", "11.253");
			int S= m_db.update(t_latlon, initialValues2, "item ='"
					+ ll_item[0] + "'", null);
			log.show(TAG,"+t_latlon+index0"+ll_data[0]+"++11.235+++"+ll_item[0]+"++++++"+S);
	}
	
	/**
	 * Updates the row whose item equals titem[index] and always returns 1. get_log reads by
	 * position, so this lines up only while the rows keep titem's order.
	 */
	public int update_db(int index, String data) {
		ContentValues initialValues = new ContentValues();

		tdata[index] = data;
		initialValues.put("item", titem[index]);
		initialValues.put("data", data);

		log.show(TAG, "+get_log+" + tdata[index] + "++" + data + "+++"
				+ titem[index] + "+++" + get_log(index));
		m_db.update(tlog, initialValues, "item ='"
				+ titem[index] + "'", null);

		log.show(TAG, "+get_log+" + tdata[index] + "++" + data + "+++"
				+ titem[index] + "+++" + get_log(index));

		return 1;
	}

	/**
	 * On the GPS row the provider name is stored as a code: "network" becomes "2", and any unknown
	 * name becomes "0". Returns the number of rows changed, which is 0 if no item matches.
	 */
	public int update_latlon(int index, String data) { 
		get_latlon(index);
		
		ContentValues initialValues = new ContentValues();

		ll_data[index] = data;
		initialValues.put("item", ll_item[index]);
		
		if(ll_item[index].toString().equalsIgnoreCase("GPS")){
			if (data.equalsIgnoreCase("GPS"))
				data="1"; // 1 for GPS
			else if (data.equalsIgnoreCase("network"))
				data="2";  // 2 for NETWORK
			else if (data.equalsIgnoreCase("fused"))
				data="3";   // 3 for FUSED
			else if (data.equalsIgnoreCase("NoGps"))
				data="4";   // 4 for no GPS
			else 
				data="0";   // 0 for noSET 
		}
		initialValues.put("data", data);

		log.show(TAG,"UPDATE "+t_latlon+" SET data = '"+data
				+ 	"' where  item='"+ ll_item[index] + "'");
		
		return  m_db.update(t_latlon, initialValues, "item ='"
					+ ll_item[index] + "'", null);
			
		
	}
	
	public String get_latlon(int index) {

		 
			String da = "0";
			log.show(TAG, "++" + index);
			Cursor m_ll = null;
			try {
				
				System.err.print("+++" + index);

				m_ll = m_db.query(t_latlon, null, null, null, null, null, null);
				m_ll.moveToPosition(index);
				m_ll.getString(1);
				da = m_ll.getString(2);
				 
				
			} catch (Exception e) {
				log.show(TAG, "+get_latlon+++++++++error" + e.toString());
				da = "0";
			} finally {
				if (m_ll != null) m_ll.close();
			}

			return da;
		
	}

	public void open_db() {
		m_db = this.getWritableDatabase();
	}

	/**
	 * Returns the data column of row index from an unordered query of Log. Any failure, such as an
	 * index beyond the last row, gives "0".
	 */
	public String get_log(int index) {

		String da = "0";
		log.show(TAG, "++" + index);
		try {

			System.err.print("+++" + index);

			m_log = m_db.query(tlog, null, null, null, null,
					null, null);

			m_log.moveToPosition(index);
			m_log.getString(1);
			 da = m_log.getString(2);

			log.show(TAG, "+get_log+" + da);
		} catch (Exception e) {
			log.show(TAG, "+get_log+" + e.toString());
		} finally {
			if (m_log != null) m_log.close();
		}

		return da;

	}

	// GPS tracking state from the stored server settings:
	// "always", or "recurring" on the enabled week days within the slot time,
	// otherwise the auto track flag
	public String  getGPS_sts(){
		try {
			open_db();
			log.show(TAG+1, "+++22222++++" + get_log(acr_res.U_FK));
		
		// A value at the acr_res.U_FK row that is not numeric throws. The outer catch handles it
		// and the result is "no".
		if(Integer.parseInt(get_log(acr_res.U_FK).trim())>0){
			
			SimpleDateFormat outFormat2 = new SimpleDateFormat("E",Locale.US);
			log.show(TAG,"+++++++"+get_log(acr_res.STYPE));
			
			 Calendar cal1 = Calendar.getInstance();
			 outFormat2.format(cal1.getTime());

			 if(get_log(acr_res.STYPE).equalsIgnoreCase("always")){
				 return "yes";
			 }else		//weekly
			 if(get_log(acr_res.STYPE).equalsIgnoreCase("recurring")){
				 
					 // Calendar numbers Sunday 1 to Saturday 7. Added to acr_res.SUN, the day
					 // picks a flag row, which must read "1".
					 int day = cal1.get(Calendar.DAY_OF_WEEK);
					 
					 if(get_log(acr_res.SUN + day).equalsIgnoreCase("1"))
					 {
						 ////////SLOT TIME, e.g. 08:00-12:00
						 String slot=get_log(acr_res.SLOTS);
						 try {
							 Calendar cal = Calendar.getInstance();
							 cal.getTime();
							 Date currentLocalTime = cal.getTime();

							 // Today's date is built without zero padding, which the lenient
							 // SimpleDateFormat parser still accepts. Each half of the slot is
							 // added to it, so "08:00-12:00" gives today at 08:00 and today at
							 // 12:00.
							 String date1=cal.get(Calendar.DAY_OF_MONTH)+ "-" + (cal.get(Calendar.MONTH) + 1) + "-"+ cal.get(Calendar.YEAR) ;
							 SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm");
							 Date rDate = sdf.parse(date1 +" "+slot.split("-")[0].trim());
							 Calendar slotStart = Calendar.getInstance();
							 slotStart.setTime(rDate);

							 SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy HH:mm");
							 Date rDate2 = sdf2.parse(date1 +" "+slot.split("-")[1].trim());

							 Calendar slotEnd = Calendar.getInstance();
							 slotEnd.setTime(rDate2);

							 log.show(TAG,"+++"+slotStart.getTime()+"++"+slotEnd.getTime()+"++"+ currentLocalTime
									 +"+++"+cal.get(Calendar.DAY_OF_MONTH));
							 // Both ends are exclusive, so exactly at either minute the result is
							 // "no". A slot without a dash throws, is caught, and also gives "no".
							 if(currentLocalTime.after(slotStart.getTime()) && currentLocalTime.before(slotEnd.getTime()))
							 { 
								 log.show(TAG,"TRACKTRUE");
								 return "yes";
							 }

						 } catch(Exception e) {
							 e.printStackTrace();
						 }
					 }
			 }else
			 { 
				 if(get_log(acr_res.AUTO_TRACK).equalsIgnoreCase("1"))
				 return "yes";
			 }
					
		
		}
		
		}catch(Exception ex){
			log.show(TAG,ex.toString());
		}
		
		return "no";
	}
	

	/**
	 * Takes four prefix characters plus two digits and returns the next code. Below 99 only the
	 * digits step, so "000000" gives "000001". At 99 the digits become 00 and the prefix advances:
	 * "00AB99" gives "00AC00", "000099" gives "000A00", and a prefix ending in ZZ resets to
	 * "000000".
	 */
	public String auto_num(String lastP) {
		String C_no_txt = null;

		int[] c_no = new int[4];
		int num = 0;

		// Input shorter than four characters throws StringIndexOutOfBoundsException. A tail that
		// is not a number throws NumberFormatException. Neither is caught here.
		String ss =

		lastP.substring(0, 4);

		String ss2 = lastP.substring(4);
		System.err.println("sdfsdfsdf" + ss2);
		num = Integer.parseInt(ss2);

		DecimalFormat formatter = new DecimalFormat("00");
		if (num == 99) {
			for (int x = 0; x < 4; x++) {
				String kz = lastP.substring(x, x + 1).toUpperCase();
				c_no[x] = kz.charAt(0);

			}
			if (c_no[3] == 90 && c_no[2] == 90 // "ZZ99******" 
			){
				// back to 000000
					c_no[0] = 48;
					c_no[1] = 48;
					c_no[2] = 48;
					c_no[3] = 48;

			} else {

				if (c_no[3] >= 65 && c_no[3] < 90) // "****9A"
				{
					c_no[3] = c_no[3] + 1;
				} else if (c_no[3] == 90 || c_no[3] == 48) { // "****9E"  "****9Z"

					System.err.println("sdfsdfsdf");
					// A trailing Z wraps to A and carries left. For "000Z99" the 0 before it
					// becomes A, giving "00AA00".
					int prev3 = c_no[3];
					c_no[3] = 65;
					if (c_no[2] >= 65 && c_no[2] < 90) { // "***A9E"
						
							c_no[2] = c_no[2] + 1;

						} else if ((prev3 == 90 && c_no[2] == 48)) { // "**A09Z"
							int prev2 = c_no[2];
								c_no[2] = 65;
							 if (c_no[1] >= 65 && c_no[1] < 90) { // "**A*9Z"
								c_no[1] = c_no[1] + 1;

							} else if (prev2 == 90 && c_no[1] == 48) {
									c_no[1] = 65;
							}
						}

					}

				}

			C_no_txt = String.valueOf((char) c_no[0])
					+ String.valueOf((char) c_no[1])
					+ String.valueOf((char) c_no[2])
					+ String.valueOf((char) c_no[3]) + formatter.format(0);

		}else{ 
			C_no_txt = ss + formatter.format((num + 1));
			
		}
		
		return C_no_txt;

	}

	/**
	 * On an empty PackID table it inserts "000001" with sts "0". Otherwise it takes packno from
	 * the last row, steps it through auto_num and writes it to the row with id 1. Either way it
	 * returns the new number.
	 */
	public String get_last_packid() {
		String packid = "000000";
		Cursor empCursor2 = m_db.rawQuery("SELECT  *  FROM   PackID",

		null);

		System.err.println("+++++++" + empCursor2.getCount());

		if ((empCursor2.getCount() == 0)) {
			ContentValues initialValues = new ContentValues();
			String n_pack = auto_num(packid);

			initialValues.put("packno", n_pack); // packid
			initialValues.put("sts", "0"); // packid
			m_db.insert("PackID", null, initialValues);
			packid = n_pack;

		} else {

			Cursor empCursor = empCursor2;

			// SELECT ALL FROM TABLE
			empCursor.moveToFirst();

			// MOVE TO NEXT VALUE
			while (!empCursor.isAfterLast()) {
				packid = empCursor.getString(1);

				empCursor.moveToNext();
			}

			ContentValues initialValues = new ContentValues();
			String n_pack = auto_num(packid);

			initialValues.put("packno", n_pack); // packid
			m_db.update("PackID", initialValues,

			"id =1",

			null);
			packid = n_pack;

		}

		return (packid);
	}

	/**
	 * Reads column 9 of the last config row, writes the next value to packLast of the row with id
	 * 1, and returns it. With no rows it returns "000000" and writes nothing.
	 */
	public String get_last_send_packid() {

		String packid = "000000";
		Cursor empCursor2 = m_db.rawQuery("SELECT  *  FROM config  ", null);

		System.err.println("+++++++" + empCursor2.getCount());

		
		if (empCursor2.getCount() != 0) {

			Cursor empCursor = empCursor2;

			// SELECT ALL FROM TABLE
			empCursor.moveToFirst();

			// MOVE TO NEXT VALUE
			while (!empCursor.isAfterLast()) {
				packid = empCursor.getString(9);

				empCursor.moveToNext();
			}
			System.err.println(packid+"+++++++packid");
			ContentValues initialValues = new ContentValues();
			String n_pack = auto_num(packid);

			initialValues.put("packLast", n_pack); // packid
			m_db.update("config", initialValues,

			"id =1",

			null);
			packid = n_pack;

		}

		return (packid);

	
	}

	// ///////PACKET
	public void set_pack(String pack) {
		// Stat "0" marks a packet as not yet handled, and del_pack later changes it.
		ContentValues initialValues = new ContentValues();
		initialValues.put("pack", pack);
		initialValues.put("stat", "0");
		System.err.println("insert pack" + pack);

		m_db.insert("pack", null, initialValues);

	}

	public List get_pack() {
		List p_data = new ArrayList();
		return p_data;
	}

	/**
	 * Marks rows instead of deleting them: every pack row with an id up to and including no gets
	 * stat "1".
	 */
	public void del_pack(int no) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("stat", "1");

		m_db.update("pack", initialValues, "id <=" + no, null);

	}

}
