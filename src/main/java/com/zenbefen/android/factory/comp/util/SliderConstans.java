/*
 * Holds the key paths for slider component settings as static final strings under the
 * attrs/CompSlider/ prefix, covering the indicator, page counter, title, page control, timing,
 * diagonal line and ad label. The class has no behaviour, so callers read a setting by passing one
 * of these paths to their own lookup.
 */
package com.zenbefen.android.factory.comp.util;

public class SliderConstans {

	/**
	 * All paths share the attrs/CompSlider/ prefix, so moving the component's settings to another
	 * group means changing every value here.
	 */
	public static final String indicator_alignment = "attrs/CompSlider/indicator_alignment";
	public static final String current_page_text_color = "attrs/CompSlider/current_page_text_color";
	public static final String current_page_font_size = "attrs/CompSlider/current_page_font_size";
	public static final String total_number_font_size = "attrs/CompSlider/total_number_font_size";
	public static final String total_number_textColor = "attrs/CompSlider/total_number_textColor";
	/**
	 * The last path segment here is titleBackgroundShowStatus, not the field name. In every other
	 * field of this class the last segment equals the field name, so searching config data for
	 * slider_title_background finds nothing.
	 */
	public static final String slider_title_background = "attrs/CompSlider/titleBackgroundShowStatus";
	public static final String slider_aspect_ratio = "attrs/CompSlider/slider_aspect_ratio";
	public static final String slider_horizontal_margin = "attrs/CompSlider/slider_horizontal_margin";
	public static final String title_show_status = "attrs/CompSlider/title_show_status";
	public static final String title_textColor = "attrs/CompSlider/title_textColor";
	public static final String title_bg_color = "attrs/CompSlider/title_bg_color";
	public static final String title_font_size = "attrs/CompSlider/title_font_size";
	public static final String title_number_lines = "attrs/CompSlider/title_number_lines";
	public static final String pageControl_hidden="attrs/CompSlider/pageControl_hidden";
	public static final String indicatorStyle="attrs/CompSlider/indicatorStyle";
	public static final String indicatorDiameter="attrs/CompSlider/indicatorDiameter";
	public static final String indicatorSpace="attrs/CompSlider/indicatorSpace";
	public static final String onColor="attrs/CompSlider/onColor";
	public static final String offColor="attrs/CompSlider/offColor";
	public static final String scrollingTime="attrs/CompSlider/scrollingTime";
	public static final String diagonal_line_width = "attrs/CompSlider/diagonal_line_width";
	public static final String diagonal_line_color = "attrs/CompSlider/diagonal_line_color";
	public static final String adBackgroundColor="attrs/CompSlider/adBackgroundColor";
	public static final String adBackgroundCorner="attrs/CompSlider/adBackgroundCorner";
	public static final String adTextColor="attrs/CompSlider/adTextColor";
	public static final String adTextFontSize="attrs/CompSlider/adTextFontSize";
}
