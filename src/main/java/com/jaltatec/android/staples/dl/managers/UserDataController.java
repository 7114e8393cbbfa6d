/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package com.jaltatec.android.staples.dl.managers;

public interface UserDataController {
}
