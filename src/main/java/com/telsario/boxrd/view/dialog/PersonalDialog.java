/*
 * A plain Dialog with camera, album and cancel rows, all handled by onClick. onClick starts the
 * capture or pick through the owning PersonalSettingActivity's startActivityForResult, so the
 * result arrives in that activity and not here.
 */
package com.telsario.boxrd.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.telsario.boxrd.ui.mine.personalsetting.PersonalSettingActivity;
import com.telsario.boxrd.utils.ImageUtils;
import com.telsario.boxreader.R;

import java.io.File;

/**
 * Picks a new avatar: a camera shot into readerheadcover.jpg (request 101) or a gallery image (request
 * 100), whose results the owner crops and uploads.
 */
public class PersonalDialog extends Dialog implements View.OnClickListener {
    public static final int TYPE_AVATAR = 1;
    private final PersonalSettingActivity owner;

    public PersonalDialog(PersonalSettingActivity owner, Context context, int type) {
        super(context, R.style.cleancash_dialog_style);
        this.owner = owner;
        setContentView(R.layout.dialog_personal);
        findViewById(R.id.tvCamera).setOnClickListener(this);
        findViewById(R.id.tvAlbum).setOnClickListener(this);
        findViewById(R.id.tvCancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every tap closes the dialog first; cancel has no branch of its own, so closing is all it
        // does.
        dismiss();
        if (v.getId() == R.id.tvCamera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to a fixed name in the external storage root, so each shot
            // replaces the last one, and the owner has to read that same path when request 101
            // returns.
            File file = new File(Environment.getExternalStorageDirectory(), "readerheadcover.jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.getFileUri(owner, file));
            // The write grant lets the camera app store into the Uri built by
            // ImageUtils.getFileUri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            owner.startActivityForResult(intent, 101);
        } else if (v.getId() == R.id.tvAlbum) {
            owner.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 100);
        }
    }
}
