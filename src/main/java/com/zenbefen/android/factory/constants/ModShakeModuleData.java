/*
 * Adds shake module keys to ModuleData: two attrs/ paths plus creditsshopurl, which alone has no
 * attrs/ prefix.
 */
package com.zenbefen.android.factory.constants;

public class ModShakeModuleData extends ModuleData {

    /**
     * 是否隐藏积分兑换
     */
    public final static String hidenIntegralExchange = "attrs/hidenIntegralExchange";
    /**
     * 兑换商城地址
     */
    public static final String creditsshopurl = "creditsshopurl";
    /**
     * 内部网页/外部网页的标签。
     */
    public final static String internal_external_links = "attrs/internal_external_links";
}
