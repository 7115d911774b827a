// Stand-in for the YouTube Android Player API's YouTubeInitializationResult (written from this app's callers).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Outcome of initializing a player. Only the service-related errors can be fixed by the user. */
public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR,
    NETWORK_ERROR,
    SERVICE_MISSING,
    SERVICE_VERSION_UPDATE_REQUIRED,
    SERVICE_DISABLED;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING || this == SERVICE_VERSION_UPDATE_REQUIRED
                || this == SERVICE_DISABLED;
    }

    /** A plain dialog naming the error. requestCode is accepted but nothing is started. */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("YouTube player error: " + name())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
