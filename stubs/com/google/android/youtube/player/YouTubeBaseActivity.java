// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (written from this app's callers).
package com.google.android.youtube.player;

import android.app.Activity;

/** Plain Activity base for screens that host a YouTubePlayerView. */
public class YouTubeBaseActivity extends Activity {
}
