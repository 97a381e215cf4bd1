// Stand-in for com.opensource.svgaplayer.SVGAVideoEntity (SVGAPlayer): the timing of a parsed SVGA file.
package com.opensource.svgaplayer;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The frame rate and frame count of an SVGA animation (no images or shapes: nothing is rendered). They are read from
 * the movie params of an SVGA 2 file (zlib-compressed protobuf) or of an SVGA 1 zip (movie.binary or movie.spec);
 * when they can't be found, 20 frames at 20 fps (one second) are assumed.
 */
public class SVGAVideoEntity {
    private static final int DEFAULT_FPS = 20;
    private static final int DEFAULT_FRAMES = 20;

    private final int fps;
    private final int frames;

    SVGAVideoEntity(int fps, int frames) {
        this.fps = fps;
        this.frames = frames;
    }

    public int getFPS() {
        return fps;
    }

    public int getFrames() {
        return frames;
    }

    /** Length of one play, in milliseconds. */
    public long getDuration() {
        return frames * 1000L / fps;
    }

    /** Reads the timing from a file's bytes. */
    static SVGAVideoEntity read(byte[] data) {
        int[] params = null;
        try {
            if (data.length > 4 && data[0] == 'P' && data[1] == 'K') {
                params = fromZip(data);
            } else {
                params = fromProto(readAll(new InflaterInputStream(new ByteArrayInputStream(data))));
            }
        } catch (Exception ignored) {
            // not a format read here: fall back to the default timing
        }
        // Unreadable or unknown data gets the one-second default here, so onComplete still runs;
        // the SVGAPlayer parser reports such a file through onError instead.
        if (params == null || params[0] <= 0 || params[1] <= 0) return new SVGAVideoEntity(DEFAULT_FPS, DEFAULT_FRAMES);
        return new SVGAVideoEntity(params[0], params[1]);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** {fps, frames} from movie.binary or movie.spec ({"movie": {"fps": .., "frames": ..}}) in an SVGA 1 zip. */
    private static int[] fromZip(byte[] data) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("movie.binary")) return fromProto(readAll(zip));
                if (e.getName().equals("movie.spec")) {
                    JSONObject movie = new JSONObject(new String(readAll(zip), "UTF-8")).getJSONObject("movie");
                    return new int[]{movie.optInt("fps"), movie.optInt("frames")};
                }
            }
        }
        return null;
    }

    /** {fps, frames} from a MovieEntity message: field 2 is its params, whose fields 3 and 4 are fps and frames. */
    private static int[] fromProto(byte[] b) {
        int[] pos = {0};
        while (pos[0] < b.length) {
            long key = varint(b, pos);
            if ((key >>> 3) == 2 && (key & 7) == 2) {
                int end = (int) varint(b, pos) + pos[0];
                int[] params = new int[2];
                while (pos[0] < end) {
                    long k = varint(b, pos);
                    if ((k >>> 3) == 3 && (k & 7) == 0) params[0] = (int) varint(b, pos);
                    else if ((k >>> 3) == 4 && (k & 7) == 0) params[1] = (int) varint(b, pos);
                    else skip(b, pos, (int) (k & 7));
                }
                return params;
            }
            skip(b, pos, (int) (key & 7));
        }
        return null;
    }

    private static long varint(byte[] b, int[] pos) {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            byte x = b[pos[0]++];
            v |= (long) (x & 0x7f) << shift;
            if ((x & 0x80) == 0) return v;
        }
        throw new IllegalArgumentException("bad varint");
    }

    private static void skip(byte[] b, int[] pos, int wireType) {
        switch (wireType) {
            case 0: varint(b, pos); break;
            case 1: pos[0] += 8; break;
            case 2: {
                int length = (int) varint(b, pos); // read before pos[0] is, since varint moves it
                pos[0] += length;
                break;
            }
            case 5: pos[0] += 4; break;
            default: throw new IllegalArgumentException("wire type " + wireType);
        }
    }
}
