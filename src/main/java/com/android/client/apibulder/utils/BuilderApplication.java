package com.android.client.apibulder.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * This is a utility class that holds the shared Volley request queue.
 *
 */


public class BuilderApplication {

	private static volatile boolean requestQueueInitialized = false;
	private static RequestQueue requestQueue;
	
	private BuilderApplication() {}	
	/**
	 * Provides the {@link RequestQueue} to be used within this library.
	 * 
	 * @param ctx A context used to create the Volley request queue on first use.
	 * 
	 * @return A Volley request queue object.
	 * 
	 * @see Context#getApplicationContext()    
	 * 
	 */
    public static RequestQueue getRequestQueue(Context ctx) {
    	
    	if (!requestQueueInitialized) {
    		
    		synchronized (BuilderApplication.class) {
    			if (!requestQueueInitialized) {
    	    		// Created once and then reused. The ctx argument only matters on the first
    	    		// call and is ignored after that.
    	    		requestQueue = Volley.newRequestQueue(ctx);
    	    		requestQueueInitialized = true;
    	    	}
			}
    		
    	}
    	
        return requestQueue;
    }
}
