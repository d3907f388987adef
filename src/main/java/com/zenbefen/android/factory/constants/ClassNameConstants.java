/*
 * Gives names for video screens and styles, such as detail pages, list styles, the player and
 * audio detail. The class holds only constants, so code that picks a screen by name compares
 * against these values.
 */
package com.zenbefen.android.factory.constants;

public class ClassNameConstants {

	//视频模块
	public static final String VideoDetail = "VideoDetail";//视频详情页
	public static final String VideoDetail7 = "ModVodStyle7Detail1";//样式七
	public static final String VideoDetail3 = "ModVodStyle3Detail1";//样式三
	/**
	 * The number in the field name and the value differ: VideoDetail2 holds the style-four name,
	 * so match by the value.
	 */
	public static final String VideoDetail2 = "ModVodStyle4Detail1";//样式四
    public static final String VOD_DETAIL = "VodDetails"; //视频详情
	public static final String VOD_DETAIL1 = "ModVodStyle1Detail1"; //视频详情样式一
	public static final String VOD_DETAIL2 = "ModVodStyle1Detail2"; //视频详情样式二
	public static final String VOD = "ModVodStyle1"; //视频样式一
    public static final String VOD_2 = "ModVodStyle2"; //视频样式二
    /**
     * Although the comment says style five, the value is VodTypeTwo; VOD_6 and VOD_7 follow the
     * same VodType naming.
     */
    public static final String VOD_5 = "VodTypeTwo"; // 视频样式五
	public static final String VOD_3 = "ModVodStyle3"; // 视频样式三
	public static final String VOD_4 = "ModVodStyle4"; // 视频样式四
	public static final String VOD_DETAIL_Player = "ModVodStyle4Detail1Player"; // 视频详情播放器框
	public static final String VOD_DETAIL_Info = "VodPlayDetailInfo"; // 视频详情播放页详情信息框
	public static final String VOD_DETAIL_Chat="VodChatDetail";
	public static final String VOD_LIST = "VodShowDetailInfo"; // 视频列表
	public static final String VOD_6 = "VodTypeSix"; // 视频样式六
	public static final String VOD_7 = "VodTypeSeven"; //视频样式七
    public static final String VIDEO_PLAYER = "VideoPlayer";  // 视频播放器
    public static final String VOD_AUDIO = "VodAudioDetails"; //音频详情
    // 视频模块 END
	public static final String VOD_8 = "ModVodStyle8"; // [视频]视频分类样式8
	public static final String VodStyle8_VodDetail1 = "ModVodStyle8Detail1"; // [视频]视频分类样式8的视频详情-竖版
	public static final String VodStyle8_VodDetail2 = "ModVodStyle8Detail2"; // [视频]视频分类样式8的视频详情-横版

}
