/*
 * Plays SVGA animations one after another on a single image view, taking names from a
 * first-in-first-out queue. startAnimator appends a name and starts parsing only when the queue
 * was empty before. When playback finishes, the head is removed and the next entry is parsed. A
 * parse error drops the head and moves on. initAnimator must run before startAnimator because it
 * creates the parser and the queue. A finish event goes out on the event bus after each finished
 * animation.
 */
package com.pelvino.weather.util;

import android.content.Context;

import com.pelvino.weather.event.EventMap;
import com.caldalor.library.utils.RxBusTools;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;

public class EggSvgaUtils {

    private SVGAImageView svgaImage;
    /**
     * Pending names. Index 0 is the entry currently being parsed or played.
     */
    private ArrayList<String> stringList;
    private Context context;
    private SVGAParser parser;

    public EggSvgaUtils(Context context, SVGAImageView svgaImage) {
        this.context = context;
        this.svgaImage = svgaImage;
    }

    public void initAnimator() {
        parser = new SVGAParser(context);
        stringList = new ArrayList<>();
        svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onFinished() {
                // Drops the entry that just played and parses the next one if any remains. If the
                // queue is empty, stopSVGA runs instead. Exceptions from parsing the next entry
                // are swallowed.
                if (stringList != null && stringList.size() > 0) {
                    stringList.remove(0);
                    if (stringList != null && stringList.size() > 0) {
                        try {
                            parseSVGA();
                        } catch (Exception e) {

                        }
                    } else
                        stopSVGA();
                } else
                    stopSVGA();
                // Posted whether or not another entry follows.
                RxBusTools.getDefault().post(new EventMap.svgaFinishEvent());
            }

            @Override
            public void onRepeat() {
                // Stopping on repeat limits each animation to a single pass.
                svgaImage.stopAnimation();
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStep(int i, double v) {
            }

        });
    }

    public void startAnimator(String url) {
        // Appends ".svga" to the given name, so callers pass names without the extension.
        // Inserting at size() is a plain append. Parsing starts only when this entry is the sole
        // one, because otherwise onFinished will reach it later.
        stringList.add(stringList.size(), url + ".svga");
        // Queued items start playing once the current animation finishes
        if (stringList.size() == 1) parseSVGA();
    }

    /**
     * Stops only while the view is still animating and no entries remain.
     */
    private void stopSVGA() {
        if (svgaImage.isAnimating() && stringList.size() == 0)
            svgaImage.stopAnimation();
    }


    private void parseSVGA() {
        if (stringList.size() > 0) {
            try {
                // Parses the queue head. On success it replaces the view's drawable and starts
                // playback.
                parser.parse(stringList.get(0), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        svgaImage.setImageDrawable(drawable);
                        svgaImage.startAnimation();
                    }

                    @Override
                    public void onError() {
                        // A failed entry is removed and parsing recurses, so a run of failures
                        // walks down the queue until one entry parses or the queue empties.
                        if (stringList.size() > 0) {
                            stringList.remove(0);
                            parseSVGA();
                        } else
                            stopSVGA();
                    }
                });
            } catch (Exception e) {
            }
        } else {
            stopSVGA();
        }
    }
}
