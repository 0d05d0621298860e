/*
 * Lists the current property's Facebook attachments and opens the selected one in a web view.
 * loadData asks the web service for the feed of the last visited property and falls back to the
 * stored copy when that fails. updateGUI either attaches a FacebookAdapter with this screen as
 * click handler, or shows a dialog that closes the screen when no feed is available. The service
 * connection held by the base class is released in onDestroy.
 */
package com.ralrevex.westfield.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Attachment;
import com.ralrevex.westfield.model.Facebook;
import com.ralrevex.westfield.model.WestfieldWebServiceInterface;
import com.ralrevex.westfield.service.WestfieldStorage;
import com.ralrevex.westfield.service.post.FacebookHttpPost;
import com.ralrevex.westfield.ui.message.DialogNotice;

/**
 * Keeps the list of Facebook posts.
 */
public class FacebookScreen extends DefaultActivity implements AdapterView.OnItemClickListener {

    private Facebook facebook;
    private String propertyUuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.facebook);

        Title.setDefaultWindowTitle(this, "Facebook Page");
        connectService();
    }

    @Override
    protected void loadData(WestfieldWebServiceInterface webService) {
        try {
            propertyUuid = WestfieldStorage.getLastVisitedPropertyUuid(FacebookScreen.this);
            FacebookHttpPost facebookPost = new FacebookHttpPost(propertyUuid);

            facebook = webService.get(facebookPost);
            // This log line reads the result's size. Because the catch takes any Exception, a null
            // result that fails here still reaches the storage fallback below.
            Log.d(TAG, "Facebook in loadDate size: " + facebook.getAttachments().size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (facebook == null) {
            facebook = WestfieldStorage.getFacebook(this, propertyUuid);
        }
    }

    @Override
    protected void updateGUI(WestfieldWebServiceInterface webService) {
        if (facebook != null) {
            Log.d(TAG, "Facebook in updateGUI size: " + facebook.getAttachments().size());
            ListView facebookList = (ListView) findViewById(R.id.list_facebook);
            FacebookAdapter facebookAdapter = new FacebookAdapter(this, facebook);
            facebookList.setAdapter(facebookAdapter);
            // Clicks are handled by onItemClick, which reads the attachment by the same position
            // the adapter uses.
            facebookList.setOnItemClickListener(this);
        } else {
            final DialogNotice dialog = new DialogNotice(this);
            dialog.setTitle("This property is not properly configured - no facebook screen found");
            dialog.setCenterButton("Ok", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closing the dialog finishes the screen, since there is nothing to list.
                    finish();

                }
            });
            dialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
        Attachment attachment = (Attachment) facebook.getAttachments().get(position);
        // A video URL longer than one character counts as present. The title is "Link" or "Video"
        // by type, and other types are sent with no NAME extra.
        if (attachment.getVideoUrl().length() > 1) {
            Intent intent = new Intent(FacebookScreen.this, WebScreen.class);
            intent.putExtra("URL", attachment.getVideoUrl());
            if (attachment.getType().equals("link")) {
                intent.putExtra("NAME", "Link");
            } else if (attachment.getType().equals("video")) {
                intent.putExtra("NAME", "Video");
            }
            startActivity(intent);
        } else {
            // Without a video URL, only photo attachments open. Their large image is shown in the
            // web screen, and other types ignore the tap.
            if (attachment.getType().equals("photo")) {
                Intent intent = new Intent(FacebookScreen.this, WebScreen.class);
                intent.putExtra("URL", attachment.getBigImageUrl());
                intent.putExtra("NAME", "Attachment");
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds only when the base class holds a connection.
        if (connection != null) {
            unbindService(connection);
        }
    }
}
