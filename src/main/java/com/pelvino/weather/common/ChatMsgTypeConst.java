/*
 * Defines the string tags that name each kind of chat-room message, such as microphone-slot
 * changes, audience count, bullet comments, gifts, mute and kick events, egg smashing, singing and
 * likes. Every value is spelled the same as its constant name, so a tag read from a message can be
 * matched against these constants with equals or a string switch. The class holds only public
 * static final Strings and keeps no state.
 */
package com.pelvino.weather.common;

/**
 * All members are compile-time constants, so Java inlines their values into the code that reads
 * them, and changing a value needs those readers recompiled as well.
 */
public class ChatMsgTypeConst {
    /**
     * 麦位信息变化
     */
    public static final String MSG_MICROPHONE = "MSG_MICROPHONE";
    /**
     * 观众人数
     */
    public static final String MSG_PEOPLE_NUM = "MSG_PEOPLE_NUM";
    /**
     * 弹幕
     */
    public static final String MSG_BULLET_SCREEN = "MSG_BULLET_SCREEN";
    /**
     * 礼物消息
     */
    public static final String MSG_GIFT = "MSG_GIFT";
    /**
     * 用户进入房间
     */
    public static final String MSG_ENTER_ROOM = "MSG_ENTER_ROOM";
    /**
     * 用户被踢出房间
     */
    public static final String MSG_KICKED_ROOM = "MSG_KICKED_ROOM";
    /**
     * 房间被关闭
     */
    public static final String MSG_CLOSE_ROOM = "MSG_CLOSE_ROOM";
    /**
     * 房间中用户刷新
     */
    public static final String MSG_ROOM_REFRESH = "MSG_ROOM_REFRESH";
    /**
     * 开麦或者官麦请求
     */
    public static final String MSG_REQ_MICROPHONE = "MSG_REQ_MICROPHONE";
    /**
     * 管理员闭麦
     */
    public static final String MSG_SHUT_MICROPHONE = "MSG_SHUT_MICROPHONE";
    /**
     * 管理员开官麦
     */
    public static final String MSG_FORBID_MICROPHONE = "MSG_FORBID_MICROPHONE";
    /**
     * The value differs from MSG_FORBID_MICROPHONE, so string matching treats the two as separate
     * message types.
     */
    public static final String MSG_FORBID_MICROPHONE_NEW = "MSG_FORBID_MICROPHONE_NEW";
    /**
     * 管理员关官麦
     */
    public static final String MSG_BAN_FORBID_MICROPHONE = "MSG_BAN_FORBID_MICROPHONE";
    /**
     * The value differs from MSG_BAN_FORBID_MICROPHONE, so a handler for one tag never matches the
     * other.
     */
    public static final String MSG_BAN_FORBID_MICROPHONE_NEW = "MSG_BAN_FORBID_MICROPHONE_NEW";
    /**
     * 锁麦
     */
    public static final String MSG_LOCK_MICROPHONE = "MSG_LOCK_MICROPHONE";
    /**
     * 解锁麦
     */
    public static final String MSG_UN_LOCK_MICROPHONE = "MSG_UN_LOCK_MICROPHONE";
    /**
     * 禁言
     */
    public static final String MSG_SHUT_UP = "MSG_SHUT_UP";
    /**
     * Like the other _NEW tags, this is a separate value from MSG_SHUT_UP and needs its own branch
     * wherever tags are matched.
     */
    public static final String MSG_SHUT_UP_NEW = "MSG_SHUT_UP_NEW";
    /**
     * 解除禁言
     */
    public static final String MSG_BAN_SHUT_UP = "MSG_BAN_SHUT_UP";
    /**
     * This is a separate value from MSG_BAN_SHUT_UP, so both tags must be handled if both can
     * arrive.
     */
    public static final String MSG_BAN_SHUT_UP_NEW = "MSG_BAN_SHUT_UP_NEW";

    /**
     * 升级管理
     */
    public static final String MSG_MANAGER_FLAG = "MSG_MANAGER_FLAG";
    public static final String MSG_USERCP = "MSG_USERCP";
    /**
     * 蛋名称消息方式
     */
    public static final String MSG_EGG = "MSG_EGG";
    /**
     * 过滤消息方式
     */
    public static final String MSG_SIFTER = "MSG_SIFTER";
    /**
     * 保护消息
     */
    public static final String MSG_PROTECT = "MSG_PROTECT";
    /**
     * 红包消息
     */
    public static final String MSG_RED_PACKET = "MSG_RED_PACKET";
    /**
     * 保活消息
     */
    public  final static String MSG_KEEP_ALIVE = "MSG_KEEP_ALIVE";
    /**
     * 幸运值
     */
    public static final String MSG_LUCKY_VALUE = "MSG_LUCKY_VALUE";
    /**
     * 全麦砸蛋消息
     */
    public static final String MSG_EGG_ALL = "MSG_EGG_ALL";
    /**
     * 打九柱
     */
    public static final String MSG_NINE_BALL_FIRST = "MSG_NINE_BALL_FIRST";/** 第一次 */
    /**
     * This is the second-round counterpart of MSG_NINE_BALL_FIRST, and it has its own distinct
     * value.
     */
    public static final String MSG_NINE_BALL_SECOND = "MSG_NINE_BALL_SECOND";/** 第二次 */

    /**
     * 打一垒
     */
    public static final String MSG_DRAGON_BALL_FIRST = "MSG_DRAGON_BALL_FIRST";/** 第一次 */
    /**
     * This is the second-round counterpart of MSG_DRAGON_BALL_FIRST.
     */
    public static final String MSG_DRAGON_BALL_SECOND = "MSG_DRAGON_BALL_SECOND";/** 第二次 */



    /**
     * 唱歌消息
     */
    public static final String MSG_SINGING = "MSG_SINGING";
    /**
     * 唱歌歌曲完成消息
     */
    public static final String MSG_SONG_FINISHED = "MSG_SONG_FINISHED";
    /**
     * 激情砸蛋开始消息
     */
    public static final String MSG_PASSION_EGG_START = "MSG_PASSION_EGG_START";
    /**
     * 激情砸蛋结束消息
     */
    public static final String MSG_PASSION_EGG_END = "MSG_PASSION_EGG_END";

    /**
     * 点赞
     */
    public static final String MSG_LIGHT = "MSG_LIGHT";
    /**
     * 你舞我猜更新房间背景图
     */
    public static final String MSG_UPDATE_BACK_IMG = "MSG_UPDATE_BACK_IMG";
    /**
     * 你舞我猜提交作品
     */
    public static final String MSG_COMMENT = "MSG_COMMENT";
    /**
     * 你舞我猜贡献值
     */
    public static final String MSG_CONTRIBUTION = "MSG_CONTRIBUTION";

    public static final String MSG_EMOJI = "MSG_EMOJI";

}
