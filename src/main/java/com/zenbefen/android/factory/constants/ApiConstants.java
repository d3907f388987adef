/*
 * Names the keys used to look up API endpoints and app settings in configuration data. Some are
 * bare keys such as baseset and appkey, and others are slash-separated paths grouped under
 * comment/, publish/, scswitchapp/ and thirdparty/m2oApiKey/. Since the class holds only static
 * final strings, callers share one spelling for each key.
 */
package com.zenbefen.android.factory.constants;

public class ApiConstants {
	public static final String BASE_SET = "baseset";
	public static final String APP_KEY = "appkey";
	public static final String SYSTEM_SET = "systemset";
	public static final String BASE_UA = "useragent";
	public static final String USERAGENT_USERNAME = "useragent_username";


	public static final String YOUZAN_UA = "youzan_ua";

	/**
	 * These four keys share the scswitchapp/ prefix and differ only in their last segment.
	 */
	public static final String androidLaunch = "scswitchapp/androidLaunch";
	public static final String androidLink = "scswitchapp/androidLink";
	public static final String androidPackage = "scswitchapp/androidPackage";
	public static final String appName = "scswitchapp/appName";

	// ------------------频道定制层--------------
	public static final String m2oSC_custom_appid = "m2oSC_custom_appid";
	public static final String SHOW_PERCENT_COUNT = "show_percent_count";
	// ---------------评论部分------------------------
	public static final String COMMENT_GET_BARRAGE = "comment_get_barrage";
	/**
	 * The value puts its words in the order comment_barrage_create, unlike the field name, so
	 * searches in config data must use the value.
	 */
	public static final String COMMENT_CREATE_BARRAGE = "comment_barrage_create";
	public static final String COMMENT_LIVE_BARRAGE = "comment_live_barrage";

	/**
	 * From here on, the comment keys are paths under comment/, unlike the three bare barrage keys
	 * above.
	 */
	public static final String COMMENT_URL = "comment/comment_url";
	public static final String COMMENT_HOT_URL = "comment/comment_hot_url";
	public static final String COMMENT_VOTE_URL = "comment/comment_vote_url";
	// 举报原因获取
	public static final String REPORT_REASON = "comment/report_reason";
	// 举报
	public static final String COMMENT_REPORT = "comment/comment_report";
	// 发布评论APIurl
	public static final String ADD_COMMENT_URL = "comment/addComment_url";
	/**
	 * This path is two levels deep, under thirdparty/ and then m2oApiKey/, unlike the one-level
	 * groups elsewhere in this class.
	 */
	public static final String ANDROID_APP_KEY = "thirdparty/m2oApiKey/android_appkey";
	public static final String ANDROID_APP_ID = "thirdparty/m2oApiKey/android_appid";

	// 获取三级联动接口
	public static final String PUBLISH_COLUMN_URL = "publish/column_url";
	public static final String PUBLISH_CONTENT_URL = "publish/content_url";
	// 内容详情接口
	public static final String PUBLISH_DETAIL_URL = "publish/detail_url";
	// 相关内容
	public static final String PUBLISH_RELATED_CONTENT_URL = "publish/related_content_url";

	/**
	 * The value keeps the mixed case getContentById_url, so a case-sensitive lookup must match it
	 * exactly.
	 */
	public static final String PUBLISH_GETCONTENTBYID_URL = "publish/getContentById_url";
	//获取百宝袋模块下的专题
	public static final String PUBLISH_GETSLIDEINFO_URL = "publish/getSlideInfo_url";
	//获取编辑器管理上面的系列
	public static final String PUBLISH_GET_TREASURE_URL ="publish/get_treasure";
	// ================= 个人中心 =============
	public static final String USER_INFO = "userInfo/";
}
