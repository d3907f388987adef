/*
 * Names the request keys for the help feature: hot, experience and seek-help lists; post, comment,
 * join and follow actions for super and regular members; and the member centre's own posts,
 * replies and follows. Most values are bare names. Only columnSet and SendHelpToModuleSign are
 * attrs/ paths, which the comment above groups as configuration.
 */
package com.zenbefen.android.factory.constants;

/**
 * App会员自主帮相关的api
 *
 */

public class HelpApi {

    // 最热
    public static final String HOT = "hot";
    // 经验
    public static final String EXPER = "exper";

    /**
     * This is a bare key, but every seekhelp_ prefixed key below starts with the same text, so a
     * startsWith("seekhelp") test would match all of them.
     */
    public static final String SEEKHELP = "seekhelp";

    // APk配置信息
    public static final String columnSet = "attrs/columnSet";
    /**
     * The value keeps the capitalised segment SendHelpToModuleSign, so case-sensitive lookups must
     * match it exactly.
     */
    public static final String SendHelpToModuleSign = "attrs/SendHelpToModuleSign";

    // ================= 超级会员接口=============
    // 自主帮超级会员帐号排行
    public static final String ACCOUNT_SORT = "account_sort";
    // 自主帮超级会员发帖帐号
    public static final String SEEKHELP_ACCOUNT = "seekhelp_account";
    // 自主帮超级会员帖子详情
    public static final String SEEKHELP_ACCOUNT_DETAIL = "seekhelp_account_detail";
    // 自主帮超级会员发送回复评论
    public static final String SEEKHELP_ACCOUNT_SHOW_REPLY = "seekhelp_account_show_reply";

    // ================= 普通会员接口=============
    // 自主帮普通会员帖子列表
    public static final String HELP = "help";
    // 自主帮普通会帖子详情
    public static final String SEEKHELP_DETAIL = "seekhelp_detail";
    // 自主帮普通会员发表帖子
    public static final String SEEKHELP_CREATE = "seekhelp_create";
    // 自主帮普通会员评论列表
    public static final String SEEKHELP_COMMENT = "seekhelp_comment";
    // 自主帮普通会员评论帖子
    public static final String SEEKHELP_COMMENT_CREATE = "seekhelp_comment_create";
    // 自主帮普通会员参与帖子
    public static final String SEEKHELP_JOINT_CREATE = "seekhelp_joint_create";
    // 自主帮普通会员删除参与帖子
    public static final String SEEKHELP_JOINT_DELETE = "seekhelp_joint_delete";
    // 自主帮普通会员关注想法
    public static final String SEEKHELP_ATTENTION_CREATE = "seekhelp_attention_create";
    // 自主帮普通会员删除关注想法
    public static final String SEEKHELP_ATTENTION_DELETE = "seekhelp_attention_delete";
    // 自主帮普通会员参与想法列表
    public static final String SEEKHELP_JOINT = "seekhelp_joint";
    // 自主帮普通会员自己的评论列表
    public static final String SEEKHELP_SELFCOMMENT = "seekhelp_selfcomment";

    // ================= 会员中心接口=============
    // 自主帮我的帖子 + 动态
    public static final String MYHELP = "myhelp";
    // 自主帮我的帖子列表
    public static final String MYSELFT = "myselft";
    // 自主帮我的帖子评论列表
    public static final String DYNAMIC = "dynamic";
    // 自主帮我的回复
    public static final String MYANSWER = "myanswer";
    // 自主帮我的关注
    public static final String MYATTENTION = "myattention";

}
