/*
 * Shows an update prompt whose text comes from a version set before display, with a checkbox and
 * cancel and update buttons that report to an optional listener and then close the dialog.
 * Checkbox toggles and the update button store values under "noupdate_app_version" and
 * "is_update_app". setVersion and setUpdateCheckVisibility are read when the view is built, so
 * they must be called before that; the listener is read only at click time.
 */
package com.telsario.boxrd.view.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsario.boxrd.model.source.local.AppPreferences;
import com.telsario.boxrd.model.bean.gsonData.VersonData;
import com.telsario.boxreader.R;

public class UpdateDialog extends DialogFragment implements View.OnClickListener {
    Unbinder unbinder;
    @BindView(skin.support.R.id.title)
    TextView mTitle;
    @BindView(R.id.updateContent)
    TextView mUpdateContent;
    @BindView(R.id.cbIsUpdate)
    CheckBox mCbIsUpdate;
    @BindView(R.id.updateCancel)
    Button mUpdateCancel;
    @BindView(R.id.updateOK)
    Button mUpdateOK;
    private VersonData.Version version;
    private OnUpdateActionListener listener;
    private int checkVisibility = View.VISIBLE;

    public void setVersion(VersonData.Version version) {
        this.version = version;
    }

    public void setListener(OnUpdateActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView so the fields no longer hold the
        // destroyed views.
        unbinder.unbind();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before the dialog gets its content, which happens
        // after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_update_version, null);
        unbinder = ButterKnife.bind(this, view);
        // Lets long release notes scroll inside the text view.
        mUpdateContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Applies the visibility stored by setUpdateCheckVisibility, which is VISIBLE unless it
        // was changed.
        mCbIsUpdate.setVisibility(checkVisibility);
        if (version != null)
            mUpdateContent.setText(version.comment);
        mCbIsUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle records the latest version (when one was set) as the one to skip and
                // stores the checked state.
                if (version != null)
                    AppPreferences.getInstance().putString("noupdate_app_version", version.latest);
                AppPreferences.getInstance().putBoolean("is_update_app", isChecked);
            }
        });
        return view;
    }


    @OnClick({R.id.updateCancel, R.id.updateOK})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.updateCancel:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.updateOK:
                // Writes an empty string over any stored version and stores the checkbox state as
                // it is at the moment of the tap.
                AppPreferences.getInstance().putString("noupdate_app_version", "");
                AppPreferences.getInstance().putBoolean("is_update_app", mCbIsUpdate.isChecked());
                if (listener != null)
                    listener.onUpdate();
                break;
        }
        // Reached for both buttons, after the listener call.
        dismiss();

    }


    public interface OnUpdateActionListener {
        void onUpdate();

        void onCancel();
    }

    /**
     * Kept until onCreateView binds the checkbox.
     */
    public void setUpdateCheckVisibility(int visibility) {
        checkVisibility = visibility;
    }
}
