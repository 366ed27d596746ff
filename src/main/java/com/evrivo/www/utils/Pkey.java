/*
 * Holds the key strings for stored values, read for example through SPUtils.getPrefString in Pid,
 * and used as request parameter names in SendOrderUtil. Each constant's string equals its field
 * name except fan_name, whose string is "fanli_name". The keys matter only through the code that
 * stores and reads them, so changing a string makes values saved under the old string unreachable
 * through this constant.
 */
package com.evrivo.www.utils;

public class Pkey {
		public static final String JDAppKey = "JDAppKey";
		public static final String JDAppSecret = "JDAppSecret";
		public static final String JDKeplerID = "JDKeplerID";
		public static final String nickname = "nickname";
		public static final String loginname = "loginname";
		/**
		 * Also the parameter name for the login token in both of SendOrderUtil's order requests.
		 */
		public static final String token = "token";
		public static final String head = "head";
		public static final String phone = "phone";
		public static final String is_hhr = "is_hhr";
		public static final String is_bindzfb = "is_bindzfb";
		public static final String is_bindphone = "is_bindphone";
		public static final String realname = "realname";
        public static final String djtg_lv = "djtg_lv";
        public static final String xinren_hongbao= "xinren_hongbao";
		public static final String yytype = "yytype";
		public static final String fnuo_url = "fnuo_url";
        public static final String tdj_web_url= "tdj_web_url";
        /**
         * Also used as a request parameter name in SendOrderUtil.SendOrderTwo, so renaming it
         * changes that request.
         */
        public static final String fnuo_id = "fnuo_id";
		public static final String tid = "tid";
        public static final String checkVersion= "checkVersion";
        public static final String qzCheckVersion = "qzCheckVersion";
		/**
		 * Pid reads its pid constant under this key when it first loads, so a value saved under
		 * this key afterwards is not seen by Pid.
		 */
		public static final String pid = "pid";
		public static final String helperUrl = "helperUrl";
        public static final String strategyUrl= "strategyUrl";
        public static final String appxxcourseUrl= "appxxcourseUrl";
		public static final String is_openOrder = "is_openOrder";
		public static final String alipay = "alipay";
	    public static final String Company_name="Company_name";
	    public static final String service_url="service_url";
	    public static final String service_phone="service_phone";//客服电话
	    public static final String AppTopTitle="AppTopTitle";
	    public static final String AppAboutLogo="AppAboutLogo";
	    public static final String AppTopLogo="AppTopLogo";
	    /**
	     * Pid reads its adzoneid constant under this key when it first loads.
	     */
	    public static final String APP_adzoneId="APP_adzoneId";
	    /**
	     * Pid reads its taokeappkey constant under this key when it first loads.
	     */
	    public static final String APP_alliance_appkey="APP_alliance_appkey";
		public static final String app_pddgoods_fenxiang_type= "app_pddgoods_fenxiang_type";
		public static final String app_goods_fenxiang_type= "app_goods_fenxiang_type";
		public static final String app_jdgoods_fenxiang_type= "app_jdgoods_fenxiang_type";
		public static final String goods_img= "goods_img";
        public static final String copy_str= "copy_str";
        public static final String dg_goods_open_type="dg_goods_open_type";
		public static final String jd_open_app= "jd_open_app";
		public static final String pdd_open_app= "pdd_open_app";
        public static final String WeChatAppID= "WeChatAppID";
        public static final String WeChatAppSecret= "WeChatAppSecret";
		public static final String search_history= "search_history";
		/**
		 * The field name and the stored string differ: code that goes through fan_name uses the
		 * entry "fanli_name", so code using the literal "fan_name" would reach a different entry.
		 */
		public static final String fan_name ="fanli_name";

		public static final String my_version = "my_version";
		public static final String versioncode = "versioncode";
		public static final String app_indexshowpp= "app_indexshowpp";
		public static final String appopentaobao_onoff= "appopentaobao_onoff";

		public static final String hhr_openCheck= "hhr_openCheck";
		public static final String hhr_checks= "hhr_checks";
		public static final String hhr_center= "hhr_center";
		public static final String kepler_zeus= "kepler_zeus";
		public static final String issearchs8= "issearchs8";

		/**
		 * Separate from search_history; a value stored under one key is not visible under the
		 * other.
		 */
		public static final String search_his= "search_his";
		public static final String dayTime= "dayTime";

		public static final String jd_issearchs8= "jd_issearchs8";
		public static final String jd_hide= "jd_hide";
		public static final String xp_hide= "xp_hide";
		public static final String appsupermodeUrl= "appsupermodeUrl";
		public static final String indexsearch_onoff= "indexsearch_onoff";
		public static final String rybsearch_wl_ys= "rybsearch_wl_ys";
		public static final String keyword_tb= "keyword_tb";
		public static final String keyword_bj= "keyword_bj";
		public static final String keyword_jd= "keyword_jd";
		public static final String keyword_tm= "keyword_tm";
		public static final String close_type= "close_type";
		public static final String dgapp_yhq_onoff= "dgapp_yhq_onoff";
		public static final String goods_detail_yhq_onoff= "goods_detail_yhq_onoff";
		public static final String goods_detail_icon= "goods_detail_icon";
		public static final String goods_title= "goods_title";
		public static final String buy_jingdong_onoff= "buy_jingdong_onoff";
		public static final String buy_pinduoduo_onoff= "buy_pinduoduo_onoff";
		public static final String start_img= "start_img";
		public static final String kf_type = "kf_type";
}
