/*
 * Plays SVGA animations from URLs one after another on a single SVGAImageView. startAnimator
 * appends URLs to a queue whose head is the item now loading or playing. The view's finish
 * callback drops the head and parses the next item, and parse failures skip ahead. initAnimator
 * must run first because it creates the parser and queue and installs the callback.
 */
package com.pelvino.weather.util;

import android.content.Context;
import android.text.TextUtils;

import com.pelvino.weather.event.EventMap;
import com.caldalor.library.utils.LogUtils;
import com.caldalor.library.utils.RxBusTools;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.ArrayList;

public class SvgaNewUtils {
    private Context context;
    private SVGAParser parser;
    private SVGAImageView svgaImage;
    /**
     * Pending URLs, where index 0 is the one currently being parsed or shown.
     */
    private ArrayList<String> stringList;
    public SvgaNewUtils(Context context, SVGAImageView svgaImage){
        this.context = context;
        this.svgaImage = svgaImage;
    }
    public void initAnimator(){
        parser = new SVGAParser(context);
        stringList = new ArrayList<>();
        svgaImage.setCallback(new SVGACallback() {
            @Override
            public void onStep(int frame, double percentage) {
            }

            @Override
            public void onFinished() {
                // Removes the item that just finished before moving on, so the queue head always
                // matches what is on screen.
                if (stringList!=null&&stringList.size() > 0) {
                    stringList.remove(0);
                    if (stringList!=null&&stringList.size() > 0){
                        try {
                            parseSVGA();
                        } catch (Exception e) {

                        }
                    } else {
                        stopSVGA();
                    }
                } else {
                    stopSVGA();
                }
                // Posted after every finished item, not only when the queue runs dry.
                RxBusTools.getDefault().post(new EventMap.SvgaOverEvent());


            }

            @Override
            public void onRepeat() {
                // Stops at the first repeat, so each queued item plays through once and reaches
                // onFinished.
                svgaImage.stopAnimation();
            }

            @Override
            public void onPause() {

            }
        });

    }

    public void startAnimator(String svgaName){
        if (TextUtils.isEmpty(svgaName)) {
            return;
        }else{
            LogUtils.e("svgaName : " + svgaName);
            // Appends at the end. Parsing starts only when this call made the queue non-empty,
            // since otherwise the running item's finish callback will reach the new URL.
            stringList.add(stringList.size(), svgaName);
            if (stringList.size() == 1) {
                parseSVGA();
            }
        }
    }

    private void stopSVGA() {

        // Does nothing while items remain queued or when the view is not animating.
        if (svgaImage.isAnimating() && stringList.size() == 0) {
            svgaImage.stopAnimation();
            RxBusTools.getDefault().post(new EventMap.SvgaOverEvent());
        }
    }

    private void parseSVGA() {
        if (stringList.size() > 0) {
            try {
                // An invalid URL throws here; that item is dropped and the next one is parsed.
                URL url = new URL(stringList.get(0));
                parser.parse(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        svgaImage.setImageDrawable(drawable);
                        // This animation's onFinished drives the next step through the queue.
                        svgaImage.startAnimation();
                    }

                    @Override
                    public void onError() {
                        if (stringList.size() > 0){
                            stringList.remove(0);
                            parseSVGA();
                        } else {
                            stopSVGA();
                        }
                    }
                });
            } catch (Exception e) {
                // The recursion ends because each failure shrinks the queue by one until an item
                // parses or the queue is empty.
                stringList.remove(0);
                parseSVGA();
            }
        } else {
            stopSVGA();
        }
    }

}
