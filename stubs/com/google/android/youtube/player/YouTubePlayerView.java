// Stand-in for the YouTube Android Player API's YouTubePlayerView (written from this app's callers).
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A black box that shows the id of the last video loaded into its player, so a screenshot tells
 * which video is on screen. initialize(...) succeeds at once with the player bound to this view.
 * Tests read the loaded id with getVideoId().
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView label;
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setMinHeight((int) (120 * context.getResources().getDisplayMetrics().density));
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        showVideoId();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }

    /** Id of the last video loaded, or null if none was. */
    public String getVideoId() {
        return player.getVideoId();
    }

    private void showVideoId() {
        String id = player.getVideoId();
        label.setText(id == null ? "video: none" : "video: " + id);
    }

    /** The player bound to this view. */
    public class Player implements YouTubePlayer {
        private String videoId;
        private PlayerStateChangeListener stateListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            showVideoId();
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoId);
            }
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        // This box has no controls to style.
        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        public String getVideoId() {
            return videoId;
        }
    }
}
