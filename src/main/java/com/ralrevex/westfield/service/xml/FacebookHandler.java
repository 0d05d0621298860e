/*
 * Fills a caller-supplied Facebook model from XML. Attachment, Comment, Post and Profile elements
 * become model objects added in document order, and Metadata gives the data version. Each element
 * is handled alone at its start tag, from its attributes only, so nesting in the XML does not
 * change the result. Items stay linked only through the id strings copied into them, such as
 * post_id and actor_id. XmlParser.processFaceboook runs this handler.
 */
package com.ralrevex.westfield.service.xml;

import android.util.Log;

import com.ralrevex.westfield.model.Attachment;
import com.ralrevex.westfield.model.Comment;
import com.ralrevex.westfield.model.Facebook;
import com.ralrevex.westfield.model.Post;
import com.ralrevex.westfield.model.Profile;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class FacebookHandler extends DefaultHandler {

    private Facebook facebook;

    public FacebookHandler(Facebook facebook) {
        this.facebook = facebook;
    }

    @Override
    public void startElement(String uri, String name, String qName,
            Attributes attrs) {
        // The else-if chain means one element triggers at most one branch. Element names that
        // match none of the branches are ignored.
        if (name.equalsIgnoreCase("Attachment")) {
            Attachment attachment = new Attachment();

            attachment.setPostId(attrs.getValue("post_id"));
            attachment.setText(attrs.getValue("text"));
            attachment.setSmallImageUrl(attrs.getValue("src_small"));
            attachment.setBigImageUrl(attrs.getValue("src_big"));
            attachment.setImageUrl(attrs.getValue("src"));
            attachment.setIconUrl(attrs.getValue("icon"));
            attachment.setType(attrs.getValue("type"));
            attachment.setVideoUrl(attrs.getValue("video_url"));
            facebook.addAttachment(attachment);

            // Logs once per Attachment element, under the FACEBOOK_XML_PARSER tag, with the
            // attachment text.
            Log.d("FACEBOOK_XML_PARSER", "Add new attachment: " + attachment.getText());
        } else if (name.equalsIgnoreCase("Comment")) {
            Comment comment = new Comment();

            comment.setPostId(attrs.getValue("post_id"));
            comment.setId(attrs.getValue("id"));
            comment.setActorId(attrs.getValue("actor_id"));
            comment.setMessage(attrs.getValue("message"));
            comment.setTime(attrs.getValue("time"));
            facebook.addComment(comment);
        } else if (name.equalsIgnoreCase("Post")) {
            Post post = new Post();

            post.setPostId(attrs.getValue("post_id"));
            post.setActorId(attrs.getValue("actor_id"));
            post.setMessage(attrs.getValue("message"));
            post.setCreateTime(attrs.getValue("created_time"));
            post.setUpdateTime(attrs.getValue("update_time"));
            facebook.addPost(post);
        } else if (name.equalsIgnoreCase("Profile")) {
            Profile profile = new Profile();

            profile.setId(attrs.getValue("id"));
            profile.setName(attrs.getValue("name"));
            profile.setImageUrl(attrs.getValue("pic_square"));
            // The owner flag is true only for the exact string "1", so "0" or "true" both give
            // false. A missing is_owner attribute throws, and the whole parse then fails.
            profile.setOwner(attrs.getValue("is_owner").equals("1"));
            facebook.addProfile(profile);
        } else if (name.equalsIgnoreCase("Metadata")) {
            // A missing or non-numeric Version throws here and ends the parse with a null result.
            facebook.setVersion(Integer.parseInt(attrs.getValue("Version")));
        }
    }
}
