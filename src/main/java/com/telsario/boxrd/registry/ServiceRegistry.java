package com.telsario.boxrd.registry;

import android.app.Application;

/** Holds the application for app-wide services. */
public class ServiceRegistry {
    private static final ServiceRegistry INSTANCE = new ServiceRegistry();
    private Application application;

    public static ServiceRegistry getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
