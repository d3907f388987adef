/*
 * Names the keys for list and grid layout settings: spacing, line colours, title and brief text,
 * which meta items to show, and image size and alignment. Unlike the attrs/ paths in the
 * ModuleData classes, these keys have no prefix. Most values equal their field name;
 * clickNumDisplayMode holds showClickImage instead.
 */
package com.zenbefen.android.factory.constants;

public class ListConstant {
	public final static String LIST = "";
	/** 隐藏布局图片并且设置背景色 **/
	public final static String globalbackground = "globalbackground";
	public final static String gridColumn = "gridColumn";// 区分是单列表还是双列表
	public final static String contentLineColor = "contentLineColor";// 分割线的颜色
	public final static String contentSideDistance = "contentSideDistance";// 内容距离左右两边的距离
	public final static String contentTopDistance = "contentTopDistance";// 内容距离顶部的距离
	public final static String contentOutSideDistance = "contentOutSideDistance";// 文字与包含它的layout的水平距离
	public final static String contentOutTopDistance = "contentOutTopDistance";// 文字与包含它layout的垂直距离

	public final static String contentTopLineColor = "contentTopLineColor";// 上面区块线颜色
	public final static String contentBgColor = "contentBgColor";

	/**
	 * The title and brief keys come in matching sets of line count, size and colour.
	 * titleLineDistance and briefLineDistance below add line spacing for each.
	 */
	public final static String titleLineNum = "titleLineNum";// 标题行数
	public final static String titleFontSize = "titleFontSize";// 标题大小
	public final static String titleFontColor = "titleFontColor";// 标题颜色
	public final static String briefLineNum = "briefLineNum";// 简介行数
	public final static String briefFontSize = "briefFontSize";// 简介大小
	public final static String briefFontColor = "briefFontColor";// 简介颜色
	/**
	 * Each of these show keys controls one item, while playIconWidth at the end is a size rather
	 * than a show flag.
	 */
	public final static String showTitle = "showTitle";// 显示标题
	public final static String showBrief = "showBrief";// 显示简介
	public final static String showLogoImage = "showLogoImage";// 显示logo图片
	public final static String showCommentsNum = "showCommentsNum";// 显示评论数
	public final static String showClickNum = "showClickNum";// 显示阅读数
	public final static String showDate = "showDate";// 显示发布时间
	public final static String showSource = "showSource";// 显示来源
	public final static String showTujiNum = "showTujiNum";// 是否显示图集的个数
	public final static String playIconWidth = "playIconWidth";// 视频播放图标宽度

	public final static String titleLineDistance = "titleLineDistance";// 标题行间距
	public final static String briefLineDistance = "briefLineDistance";// 简介行间距
	public final static String titleFootHeight = "titleFootHeight";// 标题底部距离

	public final static String titleAlign = "titleAlign";// 标题相对和图片的位置

	// 网格型设置项
	public final static String horizontalSpacing = "horizontalSpacing";// 横向间距
	public final static String verticalSpacing = "verticalSpacing";// 纵向间距
	public final static String spacingColor = "spacingColor";// 间隔颜色

	/**
	 * Following the comments, the two ratios combine: width is a share of screen width and height
	 * a share of that width. With 0.5 and 0.75 on a 1080-pixel-wide screen, the image is 540 by
	 * 405.
	 */
	public final static String imageWidthAsScreenRatio = "imageWidthAsScreenRatio";// 宽度占屏幕比例
	public final static String imageHeightAsWidthRatio = "imageHeightAsWidthRatio";// h:w

	public final static String spaceBriefToTitle = "spaceBriefToTitle";// 简介与标题的间距
	public final static String logoImageAlign = "logoImageAlign";// logo图片的位置
	public final static String commentNumDisplayMode = "commentNumDisplayMode";// 评论数样式
	/**
	 * The value is showClickImage, not the field name, so config data uses that spelling for the
	 * read count style.
	 */
	public final static String clickNumDisplayMode = "showClickImage";// 阅读数量样式
	public final static String titleTopHeight = "titleTopHeight";// 标题栏距顶部的高度
}
