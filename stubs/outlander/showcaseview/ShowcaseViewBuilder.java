// Stand-in for the ShowcaseViewBuilder of the outlander showcaseview library (written from this app's callers).
package outlander.showcaseview;

import android.app.Activity;
import android.view.View;

/** Holds the tour settings; show() and hide() draw nothing, since the app never starts the tour. */
public class ShowcaseViewBuilder {

    private final Activity activity;
    private View targetView;
    private int overlayColor;
    private int ringColor;
    private float ringWidth;
    private int customViewMargin;

    private ShowcaseViewBuilder(Activity activity) {
        this.activity = activity;
    }

    public static ShowcaseViewBuilder init(Activity activity) {
        return new ShowcaseViewBuilder(activity);
    }

    public ShowcaseViewBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    public ShowcaseViewBuilder setBackgroundOverlayColor(int color) {
        overlayColor = color;
        return this;
    }

    public ShowcaseViewBuilder setRingColor(int color) {
        ringColor = color;
        return this;
    }

    public ShowcaseViewBuilder setRingWidth(float width) {
        ringWidth = width;
        return this;
    }

    public ShowcaseViewBuilder addCustomView(int layoutResId) {
        return this;
    }

    public ShowcaseViewBuilder addCustomView(int layoutResId, int gravity) {
        return this;
    }

    public ShowcaseViewBuilder setCustomViewMargin(int margin) {
        customViewMargin = margin;
        return this;
    }

    public void show() {
    }

    public void hide() {
    }

    public void setClickListenerOnView(int viewId, View.OnClickListener listener) {
    }
}
