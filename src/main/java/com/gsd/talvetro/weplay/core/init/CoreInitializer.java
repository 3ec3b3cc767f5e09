package com.gsd.talvetro.weplay.core.init;

import android.app.Application;

import com.gsd.talvetro.weplay.util.AppContext;

/**
 * Starts the base library: its helpers read the application Context from AppContext.
 */
public class CoreInitializer {

    public static void init(Application application) {
        AppContext.init(application);
    }
}
