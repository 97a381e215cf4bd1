/*
 * Loads a GIF into an ImageView with Glide and calls a listener once the animation should have
 * finished playing. When Glide reports the GIF ready, the request listener uses reflection to
 * reach the frame decoder through Glide's private fields, sets the loop count, and sums every
 * frame's delay. It then posts the callback on the target view after that total time. The callback
 * is driven by this computed delay, not by the drawable.
 */
package com.pelvino.weather.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 监听GIF播放结束，结束后会回调gifPlayComplete()方法
 */
public class GifLoadOneTimeGif {

    /**
     * Receives one notification per successful load, posted on the target view after the summed
     * playback time.
     */
    public interface GifListener {
        void gifPlayComplete();
    }

    /**
     *
     * @param context 上下文
     * @param resourceId  资源（assets路径："file:///android_asset/xxxx.gif"  ，drawable中的gif，R.drawable.xxxx， 本地路径：""）
     * @param targetView
     * @param loopCount 重复次数
     * @param gifListener 回调
     */
    public static void loadOneTimeGif(Context context, Object resourceId, final ImageView targetView, final int loopCount, final GifListener gifListener) {
        RequestListener<GifDrawable> gdl = new RequestListener<GifDrawable>() {
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                try { //通过反射取出GifDecoder，用于读取每一帧的延时
                    // Walks the private chain GifDrawable.state, then GifState.frameLoader, then
                    // GifFrameLoader.gifDecoder; if any of these names is absent,
                    // NoSuchFieldException is caught below and no callback is posted.
                    Field gifD = GifDrawable.class.getDeclaredField("state");
                    gifD.setAccessible(true);
                    Field gifState = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                    gifState.setAccessible(true);
                    Field gifFrame = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                    gifFrame.setAccessible(true);

                    Class<?> gifD2 = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                    Object o = gifFrame.get(gifState.get(gifD.get(resource)));
                    Method m = gifD2.getDeclaredMethod("getDelay", int.class);
                    m.setAccessible(true);

                    // Set before the delays are summed; the summed wait below covers one pass of
                    // the frames, multiplied by loopCount when it is greater than one.
                    resource.setLoopCount(loopCount);
                    int tempResult = 0;
                    int delay = resource.getFrameCount();

                    // Example: three frames whose getDelay values are 100 ms each sum to 300; with
                    // loopCount 2 the post delay is 600, and with loopCount 0 or 1 it stays 300.
                    for (int i = 0; i < delay; i++) {
                        Object temp = m.invoke(o, i);
                        tempResult += (int) temp;
                    }
                    //延迟通知，保证动画播完
                    targetView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (gifListener != null) {
                                gifListener.gifPlayComplete();
                            }
                        }
                    }, loopCount > 1 ? (long) tempResult * loopCount : tempResult);

                } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
                    e.printStackTrace();
                }
                // Returning false lets Glide still place the drawable into the target view.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // A failed load only falls through to Glide's default handling, and the listener
                // is never called.
                return false;
            }
        };

        Glide.with(context)
                .asGif()
                .load(resourceId)
                .listener(gdl)
                .into(targetView);
    }

}
