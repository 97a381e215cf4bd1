/*
 * Static helpers that start Glide requests into image views, each building its own RequestOptions
 * for priority, disk caching and cropping or corner rounding. Network images come from URL
 * strings, local ones from File objects, and weather icons from bundled mipmap resources chosen by
 * a condition name. Each call is independent and there is no shared state; a new request into a
 * view replaces that view's current one.
 */
package com.pelvino.weather.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.pelvino.weather.R;
import com.caldalor.library.utils.LogUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.io.File;

/**
 * 图片加载管理类
 */
public class ImageLoaderManager {

    /**
     * 网络加载
     *
     * @param context
     * @param url
     * @param iv
     */
    public static void loadImage(Context context, String url, ImageView iv) {
        // CenterCrop scales the image to fill the view and trims the overflow, so the view shows
        // no empty bands; ALL caches both the downloaded data and the transformed result.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                .transforms(new CenterCrop())
                .dontAnimate();//关闭动画，加快渲染

        Glide.with(context).load(url).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) //加载成功之后淡入动画
                .into(iv);
    }

    /**
     * 根据类型加载天气图片
     *
     * @param context
     * @param type
     * @param iv
     */
    public static void loadWeatherImage(Context context, String type, ImageView iv
    ) {
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                .transforms(new CenterCrop())
                .dontAnimate();//关闭动画，加快渲染

        // Maps the condition name in two steps, from name to index and from index to mipmap; -1
        // marks a name with no case. The switch on String is case-sensitive, and a null type
        // throws NullPointerException.
        int index = -1;
        switch (type) {
            case "CLEAR_DAY":
                index = 0;
                break;
            case "CLEAR_NIGHT":
                index = 1;
                break;
            case "PARTLY_CLOUDY_DAY":
                index = 2;
                break;
            case "PARTLY_CLOUDY_NIGHT":
                index = 3;
                break;
            case "CLOUDY":
                index = 4;
                break;
            case "LIGHT_HAZE":
                index = 5;
                break;
            case "MODERATE_HAZE":
                index = 6;
                break;
            case "HEAVY_HAZE":
                index = 7;
                break;
            case "LIGHT_RAIN":
                index = 8;
                break;
            case "MODERATE_RAIN":
                index = 9;
                break;
            case "HEAVY_RAIN":
                index = 10;
                break;
            case "STORM_RAIN":
                index = 11;
                break;
            case "FOG":
                index = 12;
                break;
            case "LIGHT_SNOW":
                index = 13;
                break;
            case "MODERATE_SNOW":
                index = 14;
                break;
            case "HEAVY_SNOW":
                index = 15;
                break;
            case "STORM_SNOW":
                index = 16;
                break;
            case "DUST":
                index = 17;
                break;
            case "SAND":
                index = 18;
                break;
            // WIND gets index 19, which the second switch has no case for, so it keeps the
            // icon_wind default set below.
            case "WIND":
                index = 19;
                break;
        }

        // The default covers WIND and every unmatched name. Example: LIGHT_RAIN gives index 8 and
        // icon_light_rain, while an unknown name such as HAIL keeps index -1 and shows icon_wind.
        int source = R.mipmap.icon_wind;
        switch (index) {
            case 0:
                source = R.mipmap.icon_clear_day;
                break;
            case 1:
                source = R.mipmap.icon_clear_night;
                break;
            case 2:
                source = R.mipmap.icon_partly_cloudy_day;
                break;
            case 3:
                source = R.mipmap.icon_partly_cloudy_night;
                break;
            case 4:
                source = R.mipmap.icon_cloudy;
                break;
            case 5:
                source = R.mipmap.icon_light_haze;
                break;
            case 6:
                source = R.mipmap.icon_moderate_haze;
                break;
            case 7:
                source = R.mipmap.icon_heavy_haze;
                break;
            case 8:
                source = R.mipmap.icon_light_rain;
                break;
            case 9:
                source = R.mipmap.icon_moderate_rain;
                break;
            case 10:
                source = R.mipmap.icon_heavy_rain;
                break;
            case 11:
                source = R.mipmap.icon_storm_rain;
                break;
            case 12:
                source = R.mipmap.icon_fog;
                break;
            case 13:
                source = R.mipmap.icon_light_snow;
                break;
            case 14:
                source = R.mipmap.icon_moderate_snow;
                break;
            case 15:
                source = R.mipmap.icon_heavy_snow;
                break;
            case 16:
                source = R.mipmap.icon_storm_snow;
                break;
            case 17:
                source = R.mipmap.icon_dust;
                break;
            case 18:
                source = R.mipmap.icon_sand;
                break;
        }

        // The model is an int resource id, so Glide loads the bundled mipmap rather than fetching
        // anything.
        Glide.with(context).load(source).apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) //加载成功之后淡入动画
                .into(iv);
    }

    /**
     * 网络加载
     *
     * @param context
     * @param url
     * @param iv
     */
    public static void loadQMUIImage(Context context, String url, QMUIRadiusImageView iv) {
        // Unlike loadImage, no transform is applied, so Glide does not crop the image and the
        // view's scale type decides the fit.
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                .dontAnimate();//关闭动画，加快渲染

        Glide.with(context).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) //加载成功之后淡入动画
                .into(iv);
    }

    /**
     * 加载圆形图片
     *
     * @param context
     * @param url
     * @param iv
     */
    public static void loadCircleImage(Context context, String url, ImageView iv) {
        RequestOptions avatarOptions = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                .placeholder(R.mipmap.placeholder_circ);

        //圆形剪切，加载圆形图
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());

        // CircleCrop turns the decoded bitmap into a circular one before it reaches the view.
        Glide.with(context).load(url)
                .apply(requestOptions)
                .transition(DrawableTransitionOptions.withCrossFade()) //加载成功之后淡入动画
                .into(iv);
    }

    /**
     * 加载圆角矩形图片
     *
     * @param context
     * @param url
     * @param iv
     * @param roundPx
     */
    public static void loadRoundImage(Context context, String url, ImageView iv, int roundPx) {
        // The transforms run in order: CenterCrop first fills the view, then RoundedCorners rounds
        // the corners of that cropped bitmap, so the rounding lines up with the view's edges.
        // Example: roundPx 16 gives each corner a 16 pixel radius.
        RequestOptions options = new RequestOptions().priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                .transforms(new CenterCrop(), new RoundedCorners(roundPx));

        Glide.with(context).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) //加载成功之后淡入动画
                .into(iv);
    }

    /**
     * 加载圆角矩形本地图片
     *
     * @param context
     * @param filePath
     * @param iv
     * @param roundPx
     */
    public static void loadLocalRoundImage(Context context, String filePath, ImageView iv, int roundPx) {
        // The path is passed to LogUtils.e on every call, before the load starts.
        LogUtils.e("filePath = " + filePath);

        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                .transforms(new CenterCrop(), new RoundedCorners(roundPx));

        // Wrapping the path in a File makes Glide read it from local storage; a missing file ends
        // in Glide's load failure rather than an exception here.
        File file = new File(filePath);
        Glide.with(context).load(file)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) //加载成功之后淡入动画
                .into(iv);
    }

    /**
     * 加载指定大小的图片
     *
     * @param context
     * @param url
     * @param iv
     * @param width
     * @param height
     */
    public static void loadSizeImage(Context context, String url, ImageView iv, int width, int height) {
        // override makes Glide decode at width by height pixels regardless of the view size.
        // RESOURCE caches only that decoded, resized result on disk, not the original download, so
        // a different size of the same url is fetched again.
        RequestOptions options = new RequestOptions().priority(Priority.HIGH).override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(url)
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade()) //加载成功之后淡入动画
                .into(iv);
    }

    /**
     * 加载本地文件
     */
    public static void loadFileImage(Context context, File file, final ImageView iv) {

        //支持gif图片
        RequestOptions options = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存策略
                .centerCrop();

        // Loading as a plain drawable rather than asBitmap lets a GIF file decode to an animated
        // drawable; centerCrop fills the view.
        Glide.with(context)
                .load(file)
                .apply(options)
                .into(iv);

    }

    /**
     * 加载Gif
     *
     * @param context
     * @param path
     * @param iv
     */
    public static void loadGifImage(Context context, String path, ImageView iv) {
        // No options are applied, so the path is loaded with Glide's defaults, and a GIF plays
        // because the request is not forced to a bitmap.
        Glide.with(context).load(path).into(iv);
    }

}
