package com.android.client.apibulder.managers;

/**
 * Base Interface to set up of the inheriting classes
 * All HTTP calls in the library should implement from this class. 
 *
 */

public interface BaseManager {	
}
