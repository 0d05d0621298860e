/*
 * Plays a muted, looping video on a TextureView through a MediaPlayer that setDataSource creates
 * and prepares asynchronously. The player and the view's surface may become ready in either order:
 * setDataSource attaches the surface if it already exists, otherwise onSurfaceTextureAvailable
 * does. Likewise play() before preparation only records the request, and onPrepared starts
 * playback. When the surface is destroyed the player is released and cleared, so setDataSource
 * must be called again before the video can play.
 */
package com.ralrevex.westfield.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Silent looping background video of the hours screen, scaled like an ImageView. Once the video is
 * found it broadcasts "android.media.IMediaPlayer.videoexist", which CenterHoursListFragment waits
 * for before it refreshes the hours.
 */
public class HoursVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    public enum ScaleType { CENTER_CROP }

    private MediaPlayer mediaPlayer;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private boolean prepared = false;
    private boolean playWhenReady = false;

    public HoursVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource(context, uri);
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(0f, 0f);
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                scaleVideo(width, height);
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (playWhenReady) {
                    mp.start();
                }
            }
        });
        if (isAvailable()) {
            mediaPlayer.setSurface(new Surface(getSurfaceTexture()));
        }
        // Reached only if setDataSource did not throw, so a source that cannot be opened sends
        // nothing; it is sent before preparation completes.
        context.sendBroadcast(new Intent("android.media.IMediaPlayer.videoexist"));
        mediaPlayer.prepareAsync();
    }

    public void play() {
        playWhenReady = true;
        // Checking prepared keeps start and isPlaying from running before the player is ready or
        // after release; onPrepared later acts on playWhenReady.
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        // Clearing the flag means a preparation that finishes later will not start playback.
        playWhenReady = false;
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    // CENTER_CROP: fill the view keeping the video's aspect, cutting what spills over.
    private void scaleVideo(int videoWidth, int videoHeight) {
        if (scaleType != ScaleType.CENTER_CROP || videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The larger ratio makes both dimensions cover the view: a 1920x1080 video in a 1000x1000
        // view gives max(0.52, 0.926) = 0.926.
        float scale = Math.max((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
        Matrix matrix = new Matrix();
        // The TextureView already stretches the video to the view, so each axis is scaled by
        // scaled video size over view size, about the centre: here 1.78 horizontally and 1.0
        // vertically, cropping the sides.
        matrix.setScale(scale * videoWidth / getWidth(), scale * videoHeight / getHeight(), getWidth() / 2f, getHeight() / 2f);
        setTransform(matrix);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mediaPlayer != null) {
            // Re-applies the crop for the new view size; before the video size is known the player
            // reports 0, which scaleVideo ignores.
            scaleVideo(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
