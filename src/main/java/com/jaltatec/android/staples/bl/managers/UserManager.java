/*
 * Declares three void operations, and only login takes input, a User.
 */
package com.jaltatec.android.staples.bl.managers;

import com.jaltatec.android.staples.models.user.User;

public interface UserManager {

	public void checkUser();
	public void logoutUser();
	public void login(User user);
}
