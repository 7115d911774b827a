package com.ant.ss.p3.config;

/**
 * Fixed values shared by the screens: back_sql Log row positions (get_log/update_db index the
 * seeding order of back_sql.titem), startActivityForResult request codes, and the
 * SharedPreferences keys of log.
 */
public class acr_res {
    // back_sql Log rows
    public static final int U_FK = 0;
    public static final int GCM_ID = 3;
    public static final int AUTO_TRACK = 9;
    public static final int STYPE = 12;
    // SUN + Calendar.DAY_OF_WEEK (1..7) reads the rows " sun" .. " sat"
    public static final int SUN = 14;
    public static final int SLOTS = 22;
    public static final int DEF_ZOOM = 23;
    public static final int DEF_TRACKING = 24;
    public static final int DEF_MAP = 25;

    // request codes (1 is the YouTube recovery dialog)
    public static final int LOGIN = 100;
    public static final int PAYTM = 101;
    public static final int MAP = 102;
    public static final int TRAN_RESULT = 103;

    // distributor id sent with every signup
    public static final int DISFK = 1;

    // SharedPreferences keys (file "PACK")
    public static final String S_P_NET_STS = "net_sts";
    public static final String S_P_POW_STS = "pow_sts";
    public static final String S_P_SIM_SERIAL = "sim_serial";
}
