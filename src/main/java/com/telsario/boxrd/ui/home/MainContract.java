/*
 * Holds the two package-private interfaces that the home screen and its presenter implement.
 */
package com.telsario.boxrd.ui.home;

import com.telsario.boxrd.model.bean.gsonData.VersonData;

/**
 * Contract between the home screen and its presenter.
 */
public class MainContract {

    interface MainView {
        void setTabVisibility(int visible);

        /**
         * Gets the server's version data unchanged; deciding whether to prompt is up to the view.
         */
        void checkVersion(VersonData versonData);
    }

    interface MainPresenter {
        /** Asks the server for the latest version and hands it to checkVersion. */
        void onPermissionsGranted();
    }
}
