/*
 * Shows an animated image, then after five seconds applies the saved language and moves on to
 * Main_yt. The delayed Runnable maps the stored language label to a locale code and calls
 * setLocale. setLocale updates the app's Resources configuration, starts Main_yt and finishes this
 * activity. Only the five listed labels reach setLocale; any other stored value leaves this screen
 * showing.
 */
package com.ant.ss.p3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import java.util.Locale;

public class SplashScreen extends Activity {
    Context context;
   private ImageView gifImage;
    Locale myLocale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash_screen);
        context=this;
        gifImage = (ImageView) findViewById(R.id.gifImage);
        showGif();
        // The Handler runs the Runnable on the main thread after 5000 ms, which is how long the
        // image stays on screen.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // With nothing stored, the default "English" applies, so a first launch uses
                    // "en".
                    String selected_lang = PrefConnect.readString(SplashScreen.this.context, PrefConnect.selected_lang, "English");
                    if (selected_lang.equalsIgnoreCase("English")) {
                        setLocale("en");
                    } else if (selected_lang.equalsIgnoreCase("தமிழ்")) {
                        setLocale("ta");
                    } else if (selected_lang.equalsIgnoreCase("తెలుగు")) {
                        setLocale("te");
                    } else if (selected_lang.equalsIgnoreCase("हिंदी")) {
                        setLocale("hi");
                    } else if (selected_lang.equalsIgnoreCase("ಕನ್ನಡ")) {
                        setLocale("kn");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }}, 5000);
    }
    private void showGif() {
        // Glide loads the raw resource through GlideDrawableImageViewTarget, which plays an
        // animated GIF in the ImageView.
        Glide.with(this).load(R.raw.location_large).into(new GlideDrawableImageViewTarget(gifImage));
    }
    /**
     * Changes the resource configuration in place, then opens Main_yt and finishes, so the splash is
     * not left on the back stack.
     */
    public  void setLocale(String lang) {
        myLocale = new Locale(lang);
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // The new locale is set on the live configuration and applied by updateConfiguration, so
        // text loaded afterwards, such as in Main_yt, uses the chosen language.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
        Intent refresh = new Intent(this, Main_yt.class);
        startActivity(refresh);
        finish();

    }
}
