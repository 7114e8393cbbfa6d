/*
 * Gives Guice a provider method that returns the app's private SharedPreferences file named
 * "prefs", opened from the injected Application.
 */
package com.jaltatec.android.staples;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.inject.Provides;

class AppModule {

    @Provides
    SharedPreferences provideSharedPreferences(Application app) {
        return app.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }
}
