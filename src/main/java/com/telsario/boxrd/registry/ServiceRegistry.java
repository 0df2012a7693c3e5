/*
 * Offers one eagerly created shared instance; init takes the Application but keeps nothing, so
 * calling it leaves the registry unchanged.
 */
package com.telsario.boxrd.registry;

import android.app.Application;

/** The app-wide service registry; BoxrdApplication sets it up first. No service registers with it here. */
public class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
