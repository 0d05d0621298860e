/*
 * Names the tables and columns of a stored Facebook feed database. These are a metadata table with
 * a version number, plus nested classes for comments, attachments, posts and profiles. Comments,
 * attachments and posts all share a column named post_id. The metadata table and Version column
 * names equal those MetadataTable reads, so that class can report this database's version.
 */
package com.ralrevex.westfield.service.db;

public class FacebookTable
{
	// Table Name
	public static final String TABLE_METADATA = "metadata";

	// Columns of table
	public static final String COLUMN_VERSION = "Version";

	/**
	 * Comment rows carry their own id plus the post_id and actor_id columns, with the time as a
	 * separate column.
	 */
	public static class Comment
	{
		public static final String TABLE_NAME = "comments";

		public static final String COLUMN_POST_ID = "post_id";
		public static final String COLUMN_ID = "id";
		public static final String COLUMN_MESSAGE = "message";
		public static final String COLUMN_TIME = "time";
		public static final String COLUMN_ACTOR_ID = "actor_id";
	}

	/**
	 * Attachment rows describe media tied to a post by post_id, with icon, text and video URL
	 * columns besides the image sources.
	 */
	public static class Attachment
	{
		public static final String TABLE_NAME = "attachments";

		public static final String COLUMN_POST_ID = "post_id";
		public static final String COLUMN_TYPE = "type";
		public static final String COLUMN_ICON = "icon";
		public static final String COLUMN_SRC = "src";
		public static final String COLUMN_SRC_BIG = "src_big";
		public static final String COLUMN_SRC_SMALL = "src_small";
		public static final String COLUMN_VIDEO_URL = "video_url";
		public static final String COLUMN_TEXT = "text";
		/**
		 * Each image source comes in three sizes, normal, big and small, and each size has a width
		 * and a height column beside its URL column.
		 */
		public static final String COLUMN_SRC_W = "src_width";
		public static final String COLUMN_SRC_H = "src_height";
		public static final String COLUMN_SRC_BIG_W = "src_big_width";
		public static final String COLUMN_SRC_BIG_H = "src_big_height";
		public static final String COLUMN_SRC_SMALL_W = "src_small_width";
		public static final String COLUMN_SRC_SMALL_H = "src_small_height";
	}

	/**
	 * Posts keep both a created_time and an update_time column.
	 */
	public static class Post
	{
		public static final String TABLE_NAME = "posts";

		public static final String COLUMN_POST_ID = "post_id";
		public static final String COLUMN_MESSAGE = "message";
		public static final String COLUMN_CREATED_TIME = "created_time";
		public static final String COLUMN_ACTOR_ID = "actor_id";
		public static final String COLUMN_UPDATE_TIME = "update_time";
	}

	/**
	 * Profiles hold a display name, a square picture and an is_owner flag column.
	 */
	public static class Profile
	{
		public static final String TABLE_NAME = "profiles";

		public static final String COLUMN_ID = "id";
		public static final String COLUMN_IS_OWNER = "is_owner";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_PIC_SQUARE = "pic_square";
	}
}
