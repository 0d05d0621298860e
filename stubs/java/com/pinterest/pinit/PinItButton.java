// Stand-in for the Pinterest SDK's PinItButton (Pinterest sharing, an outside service). A click hands
// the image, link and description to the Pinterest app by a send intent.
package com.pinterest.pinit;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PinItButton extends ImageView implements View.OnClickListener {

    private String imageUrl, url, description;

    public PinItButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage("com.pinterest");
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, description + " " + url);
        intent.putExtra("image_url", imageUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
