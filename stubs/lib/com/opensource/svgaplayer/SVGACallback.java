// Stand-in for com.opensource.svgaplayer.SVGACallback (SVGAPlayer): animation events of an SVGAImageView.
package com.opensource.svgaplayer;

/** Told the progress of an {@link SVGAImageView} animation. */
public interface SVGACallback {
    void onPause();

    /** The animation played to its end. */
    void onFinished();

    void onRepeat();

    /** Frame frame was reached; percentage is the share of frames shown so far (0-1]. */
    void onStep(int frame, double percentage);
}
