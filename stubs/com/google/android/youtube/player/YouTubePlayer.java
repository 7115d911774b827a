// Stand-in for the YouTube Android Player API's YouTubePlayer (written from this app's callers).
package com.google.android.youtube.player;

/** A player bound to one YouTubePlayerView. */
public interface YouTubePlayer {

    void loadVideo(String videoId);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlayerStyle(PlayerStyle style);

    enum PlayerStyle {
        DEFAULT,
        MINIMAL,
        CHROMELESS
    }

    /**
     * Four of the Player API's error reasons; others there, such as EMBEDDING_DISABLED, have no
     * constant here.
     */
    enum ErrorReason {
        UNKNOWN,
        NETWORK_ERROR,
        NOT_PLAYABLE,
        INTERNAL_ERROR
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }
}
