package com.pelvino.weather.common;

public class MusicConst {

    /**
     * Mutable static playback state shared by the whole process; values persist until overwritten.
     */
    public static boolean isPlay = false;// 确认是否要播放音乐

    public static int song_total_postion = 0;//播放的时长

    public static int song_current_postion = 0;//当前的seek 位置

    public static String song_url="";//播放音乐的Url

    public static String song_name="";//播放歌曲名称

    public static String song_author="";//播放歌手

    public static boolean isPause=true;//播放状态

}
