/*
 * Adds to ModuleData the attrs/ keys for laying out the module list: column height, line count,
 * spacing, icon size and which controls are shown.
 */
package com.zenbefen.android.factory.constants;

/**
 * Each key here is an attrs/ path whose last segment equals its field name.
 */
public class AppsModuleData extends ModuleData {

	public static final String modelListColumnHeight = "attrs/modelListColumnHeight";// 模块列表一级列表子分类定切高度
	public static final String appModelListNumberOfLines = "attrs/appModelListNumberOfLines";
	public static final String itemVerticalSpace = "attrs/itemVerticalSpace";
	public static final String moduleIconPercent = "attrs/moduleIconPercent";
	public static final String showModelListColumnTitle = "attrs/showModelListColumnTitle";
    public static final String showModuleCustomization = "attrs/showModuleCustomization";
    public static final String showModuleSort = "attrs/showModuleSort";

	/**
	 * 无icon样式中专有的参数（pic_url,传过来的图片距离,文字距离比例）
	 * */

	public static final String imageMarginTop = "attrs/imageMarginTop";
	public static final String titleMarginBottom = "attrs/titleMarginBottom";

}
