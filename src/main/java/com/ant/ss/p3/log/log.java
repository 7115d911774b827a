/*
 * Static helpers for logging and toasts, string storage in a private SharedPreferences file named
 * PACK, network queries, device and SIM identifiers, LAN probing through the ARP table and subnet
 * pings, and small number and text formatters. Values pass between calls through PACK: Primary_set
 * seeds default status flags there, and getserialsim keeps the last seen SIM serial there.
 */
package com.ant.ss.p3.log;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.ss.p3.config.acr_res;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class log {
	/**
	 * Tag used for the log output of time_zone and dev_time_zone.
	 */
	static String TAG = "TimeZone";
	WifiManager wifiManager;
	DhcpInfo dhcpInfo;
	TextView info;
	public String s_dns1;
	public String s_dns2;
	public String s_gateway;
	public String s_ipAddress;
	public String s_leaseDuration;
	public String s_netmask;
	public String s_serverAddress;
	/**
	 * Ready-made JSON text with msg and action fields, reporting that no internet is available.
	 */
	public static  String Net_not_ava = "{\"msg\":\"Internet Not Available\",\"action\":\"neterr\"}";
	public static  String SignupFail = "Signup Failed..";
	public static void show(String TAG, String msg) {
		Log.d(TAG, msg);
	}

	/**
	 * Writes with commit, so the value is saved before this returns; Shared_Pre_GET reads the same
	 * PACK file.
	 */
	public static void Shared_Pre_INS(Context context, String key, String s) {
		SharedPreferences prefs = context.getSharedPreferences("PACK",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, s);
		edit.commit();
	}
	
	 /**
	  * Formats the Wi-Fi IPv4 address as dotted text; with no Wi-Fi address the value is 0 and the
	  * result is 0.0.0.0.
	  */
	 public static String get_ip(Context context) {
	    	WifiManager mainWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	    	WifiInfo mWifiInfo = mainWifi.getConnectionInfo();
	    	int ip = mWifiInfo.getIpAddress();

	    	return Formatter.formatIpAddress(ip);
	     }

	public static String Shared_Pre_GET(Context context, String key) {
		SharedPreferences prefs = context.getSharedPreferences("PACK",
				Context.MODE_PRIVATE);
		// A missing key gives null, which Primary_set uses to detect unset flags.
		return prefs.getString(key, null);
	}

	/**
	 * Decodes two hex digits per byte, high digit first: "1F" gives 1*16+15 = 31. An odd length
	 * throws on the last pair, and a non-hex character counts as -1.
	 */
	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
					.digit(s.charAt(i + 1), 16));
		}
		return data;
	}

	public static void show_toast(Context c, String msg, int duration) {
		Toast.makeText(c, msg, duration).show();
	}

	/**
	 * Scales by 10^places, rounds to a long and scales back: round(3.14159, 2) gives 314.159, then
	 * 314, then 3.14.
	 */
	public static double round(double value, int places) {
		if (places < 0)
			throw new IllegalArgumentException();

		long factor = (long) Math.pow(10, places);
		value = value * factor;
		long tmp = Math.round(value);
		return (double) tmp / factor;
	}
	
	/**
	 * Only logs output: the time and date in a fixed GMT-8 zone, then the standard offsets in
	 * hours of the default zone and of America/Los_Angeles.
	 */
	public static void time_zone() {
		
		
		DateFormat dateFormat = DateFormat.getTimeInstance();
 	   dateFormat.setTimeZone(TimeZone.getTimeZone("GMT-8:00"));
 	   String currentDateandTime = dateFormat.format(new Date());
 	   
 	   DateFormat dateFormat2 = DateFormat.getDateInstance();
 	  dateFormat2.setTimeZone(TimeZone.getTimeZone("GMT-8:00"));
 	   String currentDateandTimedate = dateFormat2.format(new Date());
 	   
       show(TAG,"Time" +currentDateandTime+"DATE"+currentDateandTimedate);
		
		// Dividing milliseconds by 3,600,000 gives hours, so a +5:30 zone yields 5.5; daylight
		// saving is not included.
		double rawOffset = (double)TimeZone.getTimeZone(TimeZone.getDefault().getID()).getRawOffset() / (60 * 60 * 1000);
		show(TAG,rawOffset+ "Time Zone Default" +TimeZone.getDefault().getID());
		
			double rawOffset_new = (double)TimeZone.getTimeZone("America/Los_Angeles").getRawOffset() / (60 * 60 * 1000);
			show(TAG,rawOffset_new+ "Time Zone Default" +TimeZone.getDefault().getID());
			
			
			
	}
	/**
	 * Returns the default zone's standard offset in hours as text, for example "-8.0" for a zone
	 * eight hours behind GMT.
	 */
	public static String dev_time_zone() {
		
		
		double rawOffset = (double)TimeZone.getTimeZone(TimeZone.getDefault().getID()).getRawOffset() / (60 * 60 * 1000);
		show(TAG,String.valueOf(rawOffset));
		
		return String.valueOf(rawOffset);
}
	/**
	 * With no active network this returns false instead of throwing.
	 */
	public static boolean isNetworkAvailable(Context c) {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	/**
	 * Each flag is set to "0" only when it is missing, so stored values survive repeated calls.
	 */
	public static void Primary_set(Context context){
		
		/*put NETWORK STATE*/
		if (Shared_Pre_GET(context, acr_res.S_P_NET_STS) == null)
			Shared_Pre_INS(context, acr_res.S_P_NET_STS, "0");

		/*put POWER FAILURE */
		if (Shared_Pre_GET(context, acr_res.S_P_POW_STS) == null)
			Shared_Pre_INS(context, acr_res.S_P_POW_STS, "0");
	}
	
	/**
	 * Returns an empty string at once; the ARP scan runs on a background thread and only logs
	 * reachable entries, so the caller gets no device list.
	 */
	public static String getListOfConnectedDevice(){
		
		new Thread(new Runnable() {
            public void run() {
        		BufferedReader br = null;
        		try {
        		 
        			String sCurrentLine = null;
        		 
        			br = new BufferedReader(new FileReader("/proc/net/arp"));
        			// the first line of the ARP table is the header
        			Boolean First_Time = true;
        			while ((sCurrentLine = br.readLine()) != null) {
        				if( First_Time == true){
        					First_Time = false;
        					continue;
        				}
        				// Columns are split on runs of spaces; in /proc/net/arp column 0 is the IP
        				// and column 3 the hardware address.
        				String[] splitted = sCurrentLine.split(" +");
        				if (splitted != null && splitted.length >= 4) {
        				 // Basic sanity check
        				  String ip = splitted[0];
        				  String mac = splitted[3];
        				  // Each check blocks for up to 500 ms, and this delay stays on the
        				  // background thread.
        				  if (InetAddress.getByName(splitted[0]).isReachable(500)) {
        				     Log.d("Device Information",ip+" : "+mac);
        				  }
        				}
        			}
        		 
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        		finally {
        			try {
        				if (br != null)
        					br.close();
        			} catch (Exception ex) {
        				ex.printStackTrace();
        			}
        		}
            }
        }).start();
		
		return "";
		
		
	}
			
	/**
	 * The switch has only a default branch, so every phone type logs the device id, SIM serial and
	 * Android id. The result comes from a separate getDeviceId call and can be null.
	 */
	public static String findDeviceID(Context c) {
		TelephonyManager telephonyManager = (TelephonyManager) c
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getPhoneType()) {
		default:
			TelephonyManager telephonyManager1 = (TelephonyManager) c
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Concatenating with "" turns a null result into the text "null" in the log line.
			String deviceIdsim = "" + telephonyManager1.getDeviceId();
			String simSerialNumber = "" + telephonyManager1.getSimSerialNumber();
			String androidId = ""
					+ Settings.Secure.getString(c.getContentResolver(),
							Settings.Secure.ANDROID_ID);

			System.err.println("dev" + deviceIdsim + "tmser"
					+ simSerialNumber + "an" + androidId);
			break;
		}
		return telephonyManager.getDeviceId();
	}
	public static String getDeviceName(Context context) {
		return null;
	}
	public static String getDev(Context context){
		return null;
	}
	
	/**
	 * Pings hosts .1 to .254 on the calling thread with a 200 ms timeout each, up to about 51
	 * seconds, and returns the hosts that answered, one per line.
	 */
	public static String getall(Context context) {
		String result = "";
		try {

			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String s = Formatter.formatIpAddress(wifiManager.getDhcpInfo().dns1);
			InetAddress address = InetAddress.getByName(s);
			address.getAddress();
			address = InetAddress.getByName("192.168.43.1");
			byte[] aa = address.getAddress();

			for (byte b : aa) {
				int uint = b & 0xFF;
				System.out.println(uint);
			}

			// probe every host of the /24 subnet
			for (int i = 1; i <= 254; i++) {
				// Replaces the host byte, so i = 7 probes 192.168.43.7.
				aa[3] = (byte) i;
				address = InetAddress.getByAddress(aa);
				System.out.println(address);
				if (address.isReachable(200)) {
					System.out
							.println(address + " machine is turned on and can be pinged");
					result = result + address + "\n";
				} else if (!address.getHostAddress().equals(
						address.getHostName())) {
					System.out.println(address
							+ " machine is known in a DNS lookup");
				}
			}
		} catch (Exception e) {
			// Any exception ends the scan early, and the hosts found so far are still returned.
			System.out.println("++++++++++++++++++AA" + e.toString());
		}
		System.out.println(result);
		
		return result;
	}
	
	
	/**
	 * Shows a toast and a count for each ARP line whose fourth token looks like a MAC address. A
	 * line with fewer than four tokens throws, and the empty catch silently ends the scan.
	 */
	public static void getClientList(Context mContext) {
		int count = 0;
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader("/proc/net/arp"));

			String line;
			while ((line = br.readLine()) != null) {
				String[] splitted = line.split(" +");
				if (splitted != null) {
					String MAC_ADDRESS = splitted[3];
					System.out.println("Mac : Outside If " + MAC_ADDRESS);
					// Basic sanity check

					if (MAC_ADDRESS.matches("..:..:..:..:..:..")) {
						count++;
						System.out.println("Mac : " + MAC_ADDRESS
								+ " IP Address : " + splitted[0]);
						System.out.println("Mac_Count  " + count
								+ " MAC_ADDRESS  " + MAC_ADDRESS);
						Toast.makeText(
								mContext,
								"Mac_Count  " + count + "   MAC_ADDRESS  "
										+ MAC_ADDRESS, Toast.LENGTH_SHORT)
								.show();

					}
				}

			}

		} catch (Exception e) {
		}

	}
	/**
	 * Compares the current SIM serial with the one saved in PACK, ignoring case and surrounding
	 * spaces, then saves the current serial in every case; a null serial is stored as the text
	 * "null".
	 */
	public static String getserialsim(Context c) {
		String simSerialNumber = "";
		
		   String PREV_Sim_Number = Shared_Pre_GET(c,acr_res.S_P_SIM_SERIAL);
		   TelephonyManager telephonyManager1 = (TelephonyManager) c
		   .getSystemService(Context.TELEPHONY_SERVICE);
		   simSerialNumber = "" + telephonyManager1.getSimSerialNumber();
		   
		   System.err.println("+++++++++++++"+simSerialNumber+"++++++++++");
		   
		   // A saved serial that differs, or no saved serial at all, takes the SmsManager branch;
		   // a matching serial does not.
		   if(PREV_Sim_Number != null){
			   if(!PREV_Sim_Number.trim().equalsIgnoreCase(simSerialNumber.trim())){
				   SmsManager.getDefault();
			   }
		   } else {
			   SmsManager.getDefault();
		   }
		   Shared_Pre_INS(c, acr_res.S_P_SIM_SERIAL,
				   simSerialNumber);
		   
		return simSerialNumber;
	}
	/**
	 * Both ends are inclusive: randInt(1, 6) draws nextInt(6), which is 0 to 5, and adds 1. If max
	 * is below min, the bound is zero or negative and nextInt throws.
	 */
	public static int randInt(int min, int max) {
		Random rand = new Random();
		return rand.nextInt((max - min) + 1) + min;

	}
	/**
	 * XORs all character codes and pads the result to three digits: "AB" gives 65 ^ 66 = 3, shown
	 * as "003", and an empty array gives "000". Values above 999 print with more digits.
	 */
	public static String checksum(char[] input) {
		int checksum = 0;
		for (int i = 0; i < input.length; i++) {
			int c = input[i];
			checksum = checksum ^ c;
		}
		return String.format("%03d", checksum);
	}
	/**
	 * Uppercases the first letter at the start or after whitespace. Non-letters keep the flag set,
	 * so "(ab cd" becomes "(Ab Cd".
	 */
	private static String capitalize(String line) {
	    if(TextUtils.isEmpty(line)) return line;
		char[] arr = line.toCharArray();
	    boolean capitalizeNext = true;

	    String phrase = "";
	    for (char c : arr) {
	        if (capitalizeNext && Character.isLetter(c)) {
	            phrase += Character.toUpperCase(c);
	            capitalizeNext = false;
	            continue;
	        } else if (Character.isWhitespace(c)) {
	            capitalizeNext = true;
	        }
	        phrase += c;
	    }
	    return phrase;
	}
	/**
	 * Treats the input as total minutes. For "1505": 1505 / 1440 is 1 day, 65 minutes remain,
	 * which is 1 hour and 5 minutes, so the result is "1d 1h5min". Input that is not a number
	 * throws NumberFormatException.
	 */
	public static String dhms(String k1){
		int daymin,ftmin,days,hours,minutes,seconds;
		int  k = Integer.parseInt(k1);
		 days = k / 1440;
		 
		 daymin = (k % 1440);
		 if(daymin > 59 ){
		 hours = daymin / 60;
		 ftmin = daymin % 60;
		  if(ftmin > 60){
			  minutes = ftmin / 60;
			  seconds = ftmin %60;
		  } else {
			  minutes = ftmin;
		  }
		  
		 } else {
			 hours = 0;
			 minutes = daymin;
		 }
	// Leading zero units are left out: "45" gives "45min" and "60" gives "1h0min", but any nonzero
	// day count always shows hours.
	if(days == 0){ 
		if(hours  == 0) {
			return  minutes+"min";
		} else {
			return hours+"h"+minutes+"min";
		}
		 
	} else { 
		return  days+"d "+hours+"h"+minutes+"min";
	}
	}
}
