/*
 * Full-screen view of one Facebook attachment's large image. The Attachment is passed in the
 * intent extras under EXTRA_ATTACHMENT and loaded lazily into the image view.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Attachment;
import com.ralrevex.westfield.utils.LazyImageLoader;

/**
 * This screen holds the attached picture found in Facebook posts.
 */
public class FacebookPhotoScreen extends Activity {

    public static final String EXTRA_ATTACHMENT = "ATTACHMENT";

    private Attachment attachment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facebook_detail);

        loadExtras();

        Title.setDefaultWindowTitle(this, "Attachment");

        LazyImageLoader iLoader = new LazyImageLoader();
        ImageView iAttachment = (ImageView) findViewById(R.id.image_attachment_detail);
        // If no attachment was passed, the screen shows only its layout and nothing is loaded.
        if (attachment != null) {
            LazyImageLoader.Task bigImageLoader = new LazyImageLoader.Task(attachment.getBigImageUrl(), iAttachment);
            iLoader.add(bigImageLoader);
            iLoader.start();
        }
    }

    private void loadExtras() {
        Intent intent = getIntent();
        // The intent must carry an extras bundle, because getSerializable is called on it
        // directly.
        Bundle extras = intent.getExtras();

        attachment = (Attachment) extras.getSerializable(EXTRA_ATTACHMENT);
    }

}
