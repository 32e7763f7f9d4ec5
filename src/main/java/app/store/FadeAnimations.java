/*
 * Builds an alpha animation that fades a view from fully transparent to fully opaque over the
 * given duration in milliseconds.
 */
package app.store;

import android.view.animation.AlphaAnimation;

public final class FadeAnimations {

    public static final AlphaAnimation createFadeIn(long duration) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        return animation;
    }
}
