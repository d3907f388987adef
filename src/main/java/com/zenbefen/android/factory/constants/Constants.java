/*
 * Collects shared constants: keys for passing values between screens, action names, ad and order
 * status codes, comment, share and video parameter names, and suffixes to join onto names. Several
 * keys share one value, such as "sign", "content", "title", "id", "pic_url", "content_url",
 * "column_id" and "content_fromid". Two such constants used in one key-value container therefore
 * write the same slot, and the later put replaces the earlier one.
 */
package com.zenbefen.android.factory.constants;

public class Constants {

	public static final String TIMEOUT = "timeout";
	public static final String EXTRA = "extra";
	public static final String API = "api";

	public static final String SUCCESS = "success";
	public static final String FAILED = "failed";
	public static final String SIGN = "sign";
	public static final String AD_BEAN = "AD_BEAN";
	public static final String SIGN_OFDRAFT = "sign_of_draft";

	/**
	 * These two action values are dotted, namespaced strings, and REFRESH_MIXTYPETWO_COLUMN
	 * further down has the same form. REFRESH_MODULE_LIST does not.
	 */
	public static final String SLIDE_ACTION = "com.zenbefen.android.factory.main.SLIDE_ACTION";
	public static final String ClearAllSecondActivity = "com.zenbefen.android.app.clearall";
	public static final String HIDE_ACTIONBAR = "HIDE_ACTIONBAR";
    public static final String INDEX = "index";
	public static final String APP_ID = "app_id";
	public static final String ID = "id";
	public static final String BEAN = "serializable_bean";
	public static final String VOD_BEAN = "vod_bean";
	public static final String VOD_SHARE_MAP = "share_map";
	public static final String SHARE_BITMAP = "bitmap";
	/**
	 * PingLun holds myComment, while MyComment below holds mycomment. These differ only in case,
	 * so a case-sensitive comparison keeps them apart.
	 */
	public static final String myBaoLiao = "myBaoLiao";
	public static final String PingLun = "myComment";
	public static final String BrowseHistory = "browseHistory";
	public static final String Skip_InvitationCode = "skip_invitationcode";
	public static final String ShouCang = "collect";
	public static final String InvitationCode = "invitationCode";
	public static final String MyCache = "mycache";
	public static final String MAINTAB = "maintab";
	public static final String MYSTYLEURL = "myStyleUrl";
    public static final String MYFONTURL = "myFontUrl";
	public static String tuijian = "tuijian";
	/**
	 * This is one comma-separated list of scope names with no spaces. To add a name, append a
	 * comma and the name so the format stays the same.
	 */
	public static final String SINA_SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

	public static final String ORDER_PAY_TITLE = "ORDER_PAY_TITLE";
	public static final String ORDER_PRICE = "ORDER_PRICE";
	public static final String ORDER_NUMBER = "ORDER_NUMBER";
	public static final String ORDER_INFO = "ORDER_INFO";
	public static final String ORDER_PAY_TYPE_LIST = "ORDER_PAY_TYPE_LIST";
	public static final String ORDER_PAY_URL = "ORDER_PAY_URL";
	public static final String OUTLINK = "outLink";
	/**
	 * Works with the three result ints below, which are 1 for success, 0 for failure and -1 for
	 * cancel. A test that only checks for non-zero would treat cancel (-1) as success.
	 */
	public static final int ORDER_REQUESTCODE = 1001;
	public static final int ORDER_PAY_SUCCESS = 1;
	public static final int ORDER_PAY_FAIL = 0;
	public static final int ORDER_PAY_CANCLE = -1;

	public static final String AD_TIME = "AD_TIME";
	public static final String AD_ISOVER = "AD_ISOVER";
	public static final String AD_IMG = "AD_IMG";
	public static final String QrScanList = "qrScanList";

	public static final String TEMPLATE = "template";

	// 广告点击状态
	/**
	 * 点击跳转
	 */
	public static final String AD_CLICK = "2";

	/**
	 * 开屏广告显示
	 */
	public static final String AD_SHOW = "1";

	/**
	 * 广告统计 下载成功
	 */
	public static final String AD_LOAD_SUCCESS = "3";

	/**
	 * 广告统计 下载失败
	 */
	public static final String AD_LOAD_FAIL = "4";
	/**
	 * 广告强制显示
	 */
	public static final String AD_FORCE = "AD_FORCE";
	/**
	 * The ad status codes above are the strings "1" to "4", not ints. Compare them with equals,
	 * since == on strings tests identity.
	 */
	public static final String AD_FORCESHOW = "AD_FORCESHOW";

    /**
     * The value is content_title, not comment_title, so lookups must use the value.
     */
    public static final String COMMENT_TITLE = "content_title";
    public static final String CONTENT_FROMID = "content_fromid";

	//**************************评论所需参数************************************
	public static final String ADDRESS = "address";
	public static final String COMMENT_CONTENT = "content";
	public static final String COMMENT_FID = "fid";
	public static final String COMMENT_CID = "cid";
	public static final String COMMENT_MOD_ID = "mod_uniqueid";
	public static final String COMMENT_CONTENT_ID = "content_id";
	public static final String COMMENT_APP_ID = "app_uniqueid";
	public static final String COMMENT_COLUMN_ID = "column_id";
	public static final String COMMENT_SIGN = "sign";
	public static final String COMMENT_ACTION_REPORT = "comment_action_report";
	/**
	 * The value is spelled comment_action_parise, so code that matches this action by string must
	 * use it exactly as written.
	 */
	public static final String COMMENT_ACTION_PRAISE = "comment_action_parise";
	public static final String COMMENT_ACTION_COMMENT = "comment_action_comment";
    public static final String COMMENT_CMID = "cmid";
	public static final String COMMENT_CONTENTID="contentid";
    //************************************************************************

    //**************************分享所需参数************************************
    public static final String SHARE_ACTION_PAGE_FINISHED = "share_action_page_finished";
    public static final String SHARE_ACTION_COLLECT = "share_action_collect";
    public static final String SHARE_ACTION_CHANGE_FONT = "share_action_change_font";

    /**
     * pic_path is a different key from Share_IMG_URL's pic_url, so a local path and a URL can be
     * passed side by side.
     */
    public static final String Share_IMG_PATH = "pic_path";
    public static final String Share_IMG_URL = "pic_url";
    public static final String Share_CONTENT_URL = "content_url";
    public static final String Share_TITLE = "title";
    public static final String Share_CONTENT = "content";
    public static final String Share_MODULE = "module";
    public static final String Share_COLLECT_STATE = "share_collect_state";
    public static final String Share_ONLY_IMAGE = "only_image";  //只分享图片
    public static final String SHARE_LAT = "lat";
    public static final String SHARE_LON = "lon";
    public static final String Share_SHOW_OTHER_MENU = "show_other_menu";  //显示更多的分享选项（短信，邮件）
    public static final String SHare_CUSTOM_FROM = "share_from"; //自定义的分享，邮件要带有来源
    public static final String Share_FROM_FULL_PHOTO = "from_full_photo";
    public static final String Share_FROM_FULL_VIDEO = "from_full_video";
    //************************************************************************

    //**************************搜索所需参数************************************

    public static final String VOD_MODULE_ID = "module_id";
    public static final String VOD_VIDEO_ID = "video_id";
    public static final String VOD_COLUMN_NAME = "column_name";
    public static final String VOD_BUNDLE_ID = "bundle_id";
    public static final String VOD_NAME = "name";

    //**************************视频模块参数************************************
    public static final String VOD_PIC_URL = "pic_url";
    public static final String VOD_TITLE = "title";
    public static final String VOD_DURATION = "duration";
    public static final String VOD_URL = "url";
    public static final String VOD_LOGO_URL = "logo_url";
    public static final String VOD_CONTENT_URL = "content_url";
    public static final String VOD_PUBLISH_TIME = "publish_time";
    public static final String VOD_TIME_STAMP = "timestamp";
    public static final String VOD_CONTENT_FROMID = "content_fromid";
    public static final String VOD_COLUMN_ID = "column_id";
    public static final String VOD_ID = "id";
    public static final String VOD_RATIO_WIDTH = "ratio_width";
    public static final String VOD_RATIO_HEIGHT = "ratio_height";
	public static final String VOD_IS_AUDIO = "is_audio";

    //************************************************************************

	public static final String LIFE = "life";
	public static final String JiFen = "jifen";//积分
	public static final String DUI_HUAN = "duihuan";
	public static final String DingDan = "dingdan";//积分兑换我的订单

	public static final String MyComment = "mycomment";
	public static final String MeiTu = "meitu";
	public static final String RenWu = "renwu";//任务所用
	public static final String Message = "message";
	public static final String YiJian = "yijian";

	public static final String ISPUSH = "ispush";// 是不是推送接收到的渠道
	public static final String TITLE = "title";
	public static final String HK_LOGIN_PARAMS = "hk_login_params";// 互看登录类
	public static final String MXU_PARAMS = "mxu_params";// mxu的参数
	public static final String IS_REVEIVE_NOTIFY = "is_receive_notify";
	public static final String IS_NIGHT_MODE = "is_night_mode";

	/**
	 * Each M_ value starts with a dot, so appending it to a name adds one dotted segment; for
	 * example, "app" + M_LOGIN gives "app.login". M_LOGIN_BY_PHONE, M_SET_PASSWORD and M_CHECKTEL
	 * below have the same form.
	 */
	public static final String M_MAIN = ".main";
	public static final String M_LOGIN = ".login";
	public static final String M_UCENTER = ".ucenter";
	public static final String M_CONFIRMTEL = ".confirmtel";

	public static final String BAIDU_LATITUDE = "baidu_latitude";
	public static final String BAIDU_LONGITUDE = "baidu_longitude";

	/**
	 * Keys for the success, error and cancel result URLs; the cancel key's value is cancelUrl,
	 * spelled differently from its field name.
	 */
	public static final String Pay_SuccessUrl = "successUrl";
	public static final String Pay_ErrorUrl = "errorUrl";
	public static final String Pay_CancleUrl = "cancelUrl";

	public static final String REFRESH_MODULE_LIST = "ACTION_REFRESH_MODULE_LIST";
	public static final String REFRESH_MIXTYPETWO_COLUMN =
			"com.zenbefen.android.factory.ModMixListStyle1Fragment.REFRESH_MIXTYPETWO_COLUMN";

	/**
	 * These use the full words latitude and longitude, which are distinct from the lat/lon share
	 * keys and the prefixed latitude keys above. Each set therefore addresses its own entries.
	 */
	public static final String LAT_KEY = "latitude";
	public static final String LNG_KEY = "longitude";
	public static final String MODULE_LIST = "module_list";

	public static final String MODULE_GO = "module_go";
	public static final String CUSTOMER_ID = "customer_id";
	public static final String M_LOGIN_BY_PHONE = ".loginbyphone";
	public static final String M_SET_PASSWORD = ".setpwd";
	public static final String M_CHECKTEL=".checkphone";

	/**
	 * The value starts with an underscore, so appending it to a name gives, for example, "news" +
	 * LIST_STYLE = "news_listStyleSet".
	 */
	public static final String LIST_STYLE = "_listStyleSet";

	/**
	 * A count of 20 kept as an int; search for it by the name DETAULT_COUNT exactly as written.
	 */
	public static final int DETAULT_COUNT = 20;
	public static final String NEWS_CHANGE_NIGHT_MODE = "news_change_nightmode";
	public static final String NEWS_ADJUST_FONT_SIZE = "news_font_size";
	public static final String APP_LANGUAGE = "appLanguage";
	public static final String has_release_config = "has_release_config";
	public static final String nav_ids ="nav_ids" ;
	public static final String nav_uniqueid ="nav_uniqueid" ;
	/**
	 * module_up_uniqueid and M_UP_UNIQUEID hold different values (module_up_uniqueid and
	 * m_up_uniqueid), so they address separate keys.
	 */
	public static final String module_up_uniqueid = "module_up_uniqueid";
	public static final String M_UP_UNIQUEID = "m_up_uniqueid";
	public static final String diy_up_uniqueid = "diy_up_uniqueid";
}
