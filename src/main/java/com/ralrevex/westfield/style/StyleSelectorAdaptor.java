/*
 * An ArrayAdapter that renders StylePost rows. Each recycled cell keeps its views in a ViewHolder
 * stored in its tag. Before starting a new Picasso load, getView cancels any load still pending on
 * that image and clears the old picture, then fills in the title and date. Each row animates
 * according to scroll direction, and the direction is tracked separately for a parent tagged
 * "list1" and for any other parent, so one adapter can feed two lists.
 */
package com.ralrevex.westfield.style;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.helpers.CustomTextView;
import com.ralrevex.westfield.main_app.AppLaunch;
import com.ralrevex.westfield.objects.StylePost;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class StyleSelectorAdaptor extends ArrayAdapter<StylePost> {

    private Context mContext;
    private List<StylePost> postsList;
    /**
     * Starting at -1 makes the first row, at position 0, count as moving downward, so it gets the
     * up-from-bottom animation.
     */
    private int lastPosition1 = -1, lastPosition2 = -1;

    public StyleSelectorAdaptor(Context context, int textViewResourceId, List<StylePost> objects) {
        super(context, textViewResourceId, objects);
        // This is the same list passed to super, and getView reads rows from it directly.
        this.postsList = objects;
        this.mContext = context;
    }

    static class ViewHolder {
        public ImageView post_image;
        public CustomTextView post_title;
        public CustomTextView post_date;
        public View logo_holder;
        public ProgressBar progressBar;
    }

    @Override
    public View getView(int position, View cell, ViewGroup parent) {

        StylePost post = postsList.get(position);
        ViewHolder viewHolder;

        if (cell == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            cell = inflater.inflate(R.layout.stores_style_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.post_image = (ImageView) cell.findViewById(R.id.post_image);
            viewHolder.post_title = (CustomTextView) cell.findViewById(R.id.post_title);
            viewHolder.post_date = (CustomTextView) cell.findViewById(R.id.post_date);
            viewHolder.logo_holder = cell.findViewById(R.id.logo_holder);
            viewHolder.progressBar = (ProgressBar) cell.findViewById(R.id.progressBar);
            cell.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) cell.getTag();

        final ProgressBar progressBar = viewHolder.progressBar;
        // Cancelling stops a recycled cell from receiving the previous row's image when that
        // earlier load finishes late.
        Picasso.with(mContext).cancelRequest(viewHolder.post_image);
        viewHolder.post_image.setImageDrawable(null);
        try {
            progressBar.setVisibility(View.VISIBLE);

            // A null URL throws here, and the catch hides the spinner as if the URL were empty.
            if (!post.getImage_url().isEmpty()) {
                // The width comes from the converted window width, the height is fixed at 640, and
                // centerInside keeps the aspect ratio within that box.
                Picasso.with(mContext)
                        .load(post.getImage_url())
                        .resize((int) AppLaunch.convertPixelsToDp(AppLaunch.window_width, mContext), 640)
                        .centerInside()
                        .into(viewHolder.post_image, new Callback() {
                            @Override
                            public void onSuccess() {
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                progressBar.setVisibility(View.GONE);
                            }

                        });
            } else {
                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
        }

        viewHolder.post_title.setText(post.getTitle());
        viewHolder.post_date.setText(post.getPost_date());

        // parent must carry a non-null tag; the match is case-insensitive.
        if (parent.getTag().toString().equalsIgnoreCase("list1")) {

            Animation scrollAnimation = AnimationUtils.loadAnimation(getContext(),
                    (position > lastPosition1) ? R.anim.up_from_bottom : R.anim.down_from_top);
            cell.startAnimation(scrollAnimation);
            lastPosition1 = position;

        }else{

            Animation scrollAnimation = AnimationUtils.loadAnimation(getContext(),
                    (position > lastPosition2) ? R.anim.up_from_bottom_right : R.anim.down_from_top_right);
            cell.startAnimation(scrollAnimation);
            lastPosition2 = position;

        }

        return cell;
    }
}
