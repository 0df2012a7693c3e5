/*
 * Base class for the panels laid over the page. The constructor inflates the layout, sets it to
 * GONE and adds it to root; show, hide and isShowing only change or read that visibility.
 */
package com.telsario.reader.ui.read;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A panel over the page (menu, catalogue, settings): inflated into the reader's root, hidden until shown. */
public class ReadPanel {
    protected final View view;

    public ReadPanel(ViewGroup root, int layoutId) {
        // attachToRoot is false, so the panel view itself is returned, taking its layout params
        // from root, and it is added to root on the next lines.
        view = LayoutInflater.from(root.getContext()).inflate(layoutId, root, false);
        view.setVisibility(View.GONE);
        root.addView(view);
    }

    public void show() {
        view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return view.getVisibility() == View.VISIBLE;
    }
}
