/*
 * Declares a single void operation that takes a CommentParam and returns nothing.
 */
package com.jaltatec.android.staples.bl.managers;

import com.jaltatec.android.staples.models.workorder.comment.CommentParam;

public interface CommentManager {
	public void newComment(CommentParam commentParam);
}
