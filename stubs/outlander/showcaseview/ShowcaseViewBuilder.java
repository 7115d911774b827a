// Stand-in for the ShowcaseViewBuilder of the outlander showcaseview library (written from this app's callers).
package outlander.showcaseview;

import android.app.Activity;
import android.view.View;

/** Takes the tour settings and keeps none; show() and hide() draw nothing, since the app never starts the tour. */
public class ShowcaseViewBuilder {

    private ShowcaseViewBuilder() {
    }

    public static ShowcaseViewBuilder init(Activity activity) {
        return new ShowcaseViewBuilder();
    }

    public ShowcaseViewBuilder setTargetView(View view) {
        return this;
    }

    public ShowcaseViewBuilder setBackgroundOverlayColor(int color) {
        return this;
    }

    public ShowcaseViewBuilder setRingColor(int color) {
        return this;
    }

    public ShowcaseViewBuilder setRingWidth(float width) {
        return this;
    }

    public ShowcaseViewBuilder addCustomView(int layoutResId) {
        return this;
    }

    public ShowcaseViewBuilder addCustomView(int layoutResId, int gravity) {
        return this;
    }

    public ShowcaseViewBuilder setCustomViewMargin(int margin) {
        return this;
    }

    public void show() {
    }

    public void hide() {
    }

    public void setClickListenerOnView(int viewId, View.OnClickListener listener) {
    }
}
