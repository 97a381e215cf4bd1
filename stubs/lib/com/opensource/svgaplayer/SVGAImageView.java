// Stand-in for com.opensource.svgaplayer.SVGAImageView (SVGAPlayer): an ImageView that plays an SVGADrawable.
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Plays the {@link SVGADrawable} set as its image once, for the entity's duration, reporting each frame to onStep and
 * the end to onFinished. Nothing is drawn.
 */
public class SVGAImageView extends ImageView {
    private SVGACallback callback;
    private ValueAnimator animator;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public boolean isAnimating() {
        return animator != null;
    }

    /** Starts playing the SVGADrawable image from its first frame; does nothing with any other image. */
    public void startAnimation() {
        stopAnimation();
        Drawable drawable = getDrawable();
        if (!(drawable instanceof SVGADrawable)) return;
        SVGAVideoEntity entity = ((SVGADrawable) drawable).getVideoItem();
        int frames = entity.getFrames();
        // This plays a single pass and never calls onRepeat or onPause, while the library's
        // SVGAImageView repeats by its loops setting and calls onRepeat on each new loop.
        ValueAnimator a = ValueAnimator.ofInt(0, frames - 1);
        a.setInterpolator(new LinearInterpolator());
        a.setDuration(entity.getDuration());
        a.addUpdateListener(an -> {
            int frame = (int) an.getAnimatedValue();
            if (callback != null && animator == a) callback.onStep(frame, (frame + 1) / (double) frames);
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator != a) return; // stopped
                animator = null;
                if (callback != null) callback.onFinished();
            }
        });
        animator = a;
        a.start();
    }

    /** Stops playing, without onFinished. */
    public void stopAnimation() {
        ValueAnimator a = animator;
        animator = null;
        if (a != null) a.cancel();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
