/*
 * Holds only the view; each onPermissionsGranted call issues one version request.
 */
package com.telsario.boxrd.ui.home;

import com.telsario.boxrd.model.bean.gsonData.VersonData;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.Requests;

import io.reactivex.functions.Consumer;

/**
 * The home screen's version check; a failed check shows nothing.
 */
public class MainPresenterImpl implements MainContract.MainPresenter {
    private final MainContract.MainView view;

    public MainPresenterImpl(MainContract.MainView view) {
        this.view = view;
    }

    @Override
    public void onPermissionsGranted() {
        // The result goes straight to checkVersion, with no comparison done here.
        Requests.run(ApiService.getInstance().getVersion(), new Consumer<VersonData>() {
            @Override
            public void accept(VersonData data) {
                view.checkVersion(data);
            }
        }, new Consumer<Throwable>() {
            // Errors stop here and the view gets no callback, so it must not wait for one.
            @Override
            public void accept(Throwable e) {
            }
        });
    }
}
