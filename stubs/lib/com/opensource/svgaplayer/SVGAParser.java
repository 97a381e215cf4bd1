// Stand-in for com.opensource.svgaplayer.SVGAParser (SVGAPlayer): loads SVGA files from assets or URLs.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads an SVGA file on a background thread and answers on the main thread: onComplete with its
 * {@link SVGAVideoEntity}, or onError when the file can't be read.
 */
public class SVGAParser {
    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context;
    }

    /** Parses the asset named assetName, e.g. "egg.svga". */
    public void parse(String assetName, ParseCompletion callback) {
        // Only the timing is read here; the SVGAPlayer parser also decodes the sprites and images
        // that its player draws.
        load(() -> context.getAssets().open(assetName), callback);
    }

    /** Downloads and parses url. */
    public void parse(URL url, ParseCompletion callback) {
        load(url::openStream, callback);
    }

    private void load(Source source, ParseCompletion callback) {
        IO.execute(() -> {
            SVGAVideoEntity entity;
            try (InputStream in = source.open()) {
                entity = SVGAVideoEntity.read(SVGAVideoEntity.readAll(in));
            } catch (IOException | RuntimeException e) {
                entity = null;
            }
            SVGAVideoEntity result = entity;
            main.post(() -> {
                if (callback == null) return;
                if (result == null) callback.onError();
                else callback.onComplete(result);
            });
        });
    }

    private interface Source {
        InputStream open() throws IOException;
    }

    /** Told the result of a parse, on the main thread. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
