/*
 * finishActivity and exitApp only delegate: finishing one activity just removes it from the
 * subclass's record, and exiting finishes every recorded activity.
 */
package com.telsario.reader;

import android.app.Activity;
import android.app.Application;

/** Application base of the reading module; subclasses keep the open activities through the hooks. */
public abstract class ReaderApplication extends Application {

    public abstract void addActivity(Activity activity);

    public abstract void removeActivity(Activity activity);

    public abstract void finishAllActivities();

    public void finishActivity(Activity activity) {
        removeActivity(activity);
    }

    public void exitApp() {
        finishAllActivities();
    }
}
