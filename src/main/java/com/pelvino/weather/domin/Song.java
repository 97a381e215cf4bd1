/*
 * Plain holder for one audio track's metadata and a selection flag that starts false.
 */
package com.pelvino.weather.domin;

public class Song {
    public boolean isSelect;
    public long duration;
    public long size;
    public String song;
    public String singer;
    public String path;

    public Song() {
        this.isSelect = false;
    }
}
