/*
 * Adds comment settings to ModuleData: attrs/ keys for reply, voting, style, login before liking
 * and reporting, plus three style names with no prefix.
 */
package com.zenbefen.android.factory.constants;

public class CommentModuleData extends ModuleData {
	public static final String comment_should_restore = "attrs/comment_should_restore";
	public static final String comment_should_vote = "attrs/comment_should_vote";
	public static final String commentStyle = "attrs/commentStyle";
	/**
	 * This path and the next drop the comment_ prefix that appears in their field names.
	 */
	public static final String comment_zanNeedLogin = "attrs/zanNeedLogin";
	public static final String comment_isExistReport = "attrs/isExistReport";

	// 评论样式
	public static final String commentStyle1 = "CompCommentStyle1";
	public static final String commentStyle2 = "CompCommentStyle2";
	public static final String commentStyle3 = "CompCommentStyle3";

}
