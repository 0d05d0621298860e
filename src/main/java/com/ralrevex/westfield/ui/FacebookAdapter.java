/*
 * Binds a Facebook feed into list rows, one row per attachment. For each position it follows
 * attachment to post by post id, then post to profile by actor id. The row is filled with the
 * profile picture, attachment icon, author name, message and posting time. Row views are reused
 * through ViewHolder tags.
 */
package com.ralrevex.westfield.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevex.westfield.R;
import com.ralrevex.westfield.model.Attachment;
import com.ralrevex.westfield.model.Facebook;
import com.ralrevex.westfield.model.Post;
import com.ralrevex.westfield.model.Profile;
import com.ralrevex.westfield.utils.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FacebookAdapter extends BaseAdapter {

    private Context context;
    private Facebook facebook;
    /**
     * Parses the post's create time. The pattern expects month/day/year, a 12-hour time with
     * seconds, and an AM/PM marker.
     */
    private SimpleDateFormat dateFormat;
    private Resources res;

    private ImageLoader imageLoader;

    public FacebookAdapter(Context context, Facebook facebook) {
        this.context = context;
        this.facebook = facebook;
        dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss aa");
        res = context.getResources();
        imageLoader = new ImageLoader(context);
    }

    @Override
    public int getCount() {
        // The row count follows the attachments list, not the posts, so a post with several
        // attachments gives several rows.
        return facebook.getAttachments().size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values. Click handlers must read the attachment from
        // the Facebook object by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // A new row is inflated only when no recycled view is given. The holder caches the child
        // views so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_facebook, null);
            holder = new ViewHolder();
            holder.imageProfile = (ImageView) convertView.findViewById(R.id.image_label);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.text_title_facebook);
            holder.tvPosted = (TextView) convertView.findViewById(R.id.text_posted);
            holder.imageType = (ImageView) convertView.findViewById(R.id.image_icon);
            holder.tvDescription = (TextView) convertView.findViewById(R.id.text_description);
            holder.layoutTitle = (LinearLayout) convertView.findViewById(R.id.layout_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Attachment attachment = (Attachment) facebook.getAttachments().get(position);
        Post post = facebook.getPost(attachment.getPostId());
        // The post and profile lookups must succeed for every attachment, since their results are
        // used without null checks.
        Profile profile = facebook.getProfile(post.getActorId());

        String imageProfileUrl = profile.getImageUrl();
        // The cast requires the adapter's context to be an Activity.
        imageLoader.displayImage(imageProfileUrl, (Activity) context, holder.imageProfile);

        String urlImage = attachment.getIconUrl();
        imageLoader.displayImage(urlImage, (Activity) context, holder.imageType);

        // Rows whose author is the page owner get a separate title background colour from all
        // other authors.
        if (profile.isOwner()) {
            holder.layoutTitle.setBackgroundColor(res.getColor(R.color.background_title_facebook_video));
        } else {
            holder.layoutTitle.setBackgroundColor(res.getColor(R.color.background_title_facebook_def));
        }
        holder.tvTitle.setText(profile.getName());
        holder.tvDescription.setText(post.getMessage());

        try {
            // The time is reformatted as full month name, day, "at", hour:minute and AM/PM. If
            // parsing fails, setText is skipped, so a recycled row keeps the previous row's posted
            // text.
            Date date = dateFormat.parse(post.getCreateTime());
            holder.tvPosted.setText("Posted: " + DateFormat.format("MMMM dd 'at' hh:mm AA", date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    protected static class ViewHolder {
        ImageView imageProfile;
        ImageView imageType;
        LinearLayout layoutTitle;
        TextView tvTitle;
        TextView tvDescription;
        TextView tvPosted;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

}
