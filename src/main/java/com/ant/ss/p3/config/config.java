package com.ant.ss.p3.config;

/**
 * Server addresses, the request patterns appended to URLwebser (each takes the URL-encoded JSON
 * request as {0}), the report and command menus, and the video ids of the home screens.
 * The server is a setting: the system property p3.server (default http://127.0.0.1:8080/).
 */
public class config {
    public static final String server = System.getProperty("p3.server", "http://127.0.0.1:8080/");
    public static final String URLwebser = server + "ws/";
    // base URL of the Retrofit enquiry service; ApiInterface appends "enquiry"
    public static final String Enquiry = server;

    public static final String Login = "Login?data={0}";
    public static final String check_company = "check_company?data={0}";
    public static final String check_user = "check_user?data={0}";
    public static final String signup = "signup?data={0}";
    public static final String sum_ac = "sum_ac?data={0}";
    public static final String vsum_ac = "vsum_ac?data={0}";
    public static final String v_sum = "v_sum?data={0}";
    public static final String config_data = "config_data?data={0}";
    public static final String v_spinner = "v_spinner?data={0}";
    public static final String v_ruh_his = "v_ruh_his?data={0}";
    public static final String route_play = "route_play?data={0}";
    public static final String rpt_route_sum = "rpt_route_sum?data={0}";
    public static final String overspeed = "overspeed?data={0}";
    public static final String R_Eng_hrs = "R_Eng_hrs?data={0}";
    public static final String report = "report?data={0}";
    public static final String v_driver = "v_driver?data={0}";
    public static final String driver_data = "driver_data?data={0}";
    public static final String v_doc = "v_doc?data={0}";
    public static final String doc_data = "doc_data?data={0}";
    public static final String device_ac = "device_ac?data={0}";
    public static final String faq = "faq?data={0}";
    public static final String support_category = "support_category?data={0}";
    public static final String support_faq = "support_faq?data={0}";
    public static final String support_tick = "support_tick?data={0}";
    public static final String support_ticket = "support_ticket?data={0}";
    public static final String v_outlets = "v_outlets?data={0}";
    public static final String imei_check_av = "imei_check_av?data={0}";
    public static final String lst_brand = "lst_brand?data={0}";
    public static final String lst_model = "lst_model?data={0}";
    public static final String getotp = "getotp?data={0}";
    public static final String getotpcheck = "getotpcheck?data={0}";
    public static final String discount = "discount?data={0}";
    public static final String fn_order = "fn_order?data={0}";
    public static final String paytm_post_data_con = "paytm_post_data_con?data={0}";

    // menus: type "1" over-speed report, "2" route summary
    public static final String reportd = "{\"action\":\"commands\",\"cmdlst\":["
            + "{\"cmd\":\"speed\",\"type\":\"1\",\"cmd_dis\":\"Speed Report\"},"
            + "{\"cmd\":\"route\",\"type\":\"2\",\"cmd_dis\":\"Route Summary\"}]}";
    // type "2" asks first, "0" asks for a value sent after cmd, "3" is sent at once
    public static final String cmds = "{\"action\":\"commands\",\"cmdlst\":["
            + "{\"cmd\":\"lock\",\"type\":\"2\",\"cmd_dis\":\"Lock vehicle\",\"cmd_lb\":\"\"},"
            + "{\"cmd\":\"unlock\",\"type\":\"2\",\"cmd_dis\":\"Unlock vehicle\",\"cmd_lb\":\"\"},"
            + "{\"cmd\":\"speed=\",\"type\":\"0\",\"cmd_dis\":\"Set speed limit\",\"cmd_lb\":\"80\"},"
            + "{\"cmd\":\"where\",\"type\":\"3\",\"cmd_dis\":\"Find location\",\"cmd_lb\":\"\"}]}";

    // video ids: [0] intro, then one per feature row / ll_lv button
    public static final String[] YOUTUBE_VIDEO_CODE = {"Q_IT6ELbZJg", "EN_VIDEO_01", "EN_VIDEO_02", "EN_VIDEO_03", "EN_VIDEO_04"};
    public static final String[] YOUTUBE_VIDEO_CODE_TAMIL = {"TA_VIDEO_00", "TA_VIDEO_01", "TA_VIDEO_02", "TA_VIDEO_03"};
    public static final String[] YOUTUBE_VIDEO_CODE_TELUGU = {"TE_VIDEO_00", "TE_VIDEO_01", "TE_VIDEO_02", "TE_VIDEO_03"};
    public static final String[] YOUTUBE_VIDEO_CODE_HINDI = {"HI_VIDEO_00", "HI_VIDEO_01", "HI_VIDEO_02", "HI_VIDEO_03"};
    public static final String[] YOUTUBE_VIDEO_CODE_KANNADA = {"KN_VIDEO_00", "KN_VIDEO_01", "KN_VIDEO_02", "KN_VIDEO_03"};

    // outlet positions of MapFragment_paytm.load_shop
    public static final String[] lat = {"12.9716"};
    public static final String[] lon = {"77.5946"};
}
