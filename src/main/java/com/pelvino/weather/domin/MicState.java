/*
 * Maps microphone seat states to int flags and back. Apart from Idle, each value is a distinct
 * power of two, so several states can be tested within one combined int.
 */
package com.pelvino.weather.domin;

public enum MicState {
    Idle(0),         //空闲
    Locked(1),       //锁定
    Forbidden(2),
    Hold(4);

    private int value;

    private MicState(int value) {
        this.value = value;
    }

    // 按值查找，找不到时返回 Idle
    public static MicState valueOf(int value) {
        // This overloads the enum's built-in valueOf(String), and only exact matches count: a
        // combined value such as 3 matches no state and falls through.
        MicState[] states = values();
        for (MicState state : states) {
            if (state.value == value) {
                return state;
            }
        }
        return Idle;
    }

    public int getValue() {
        return value;
    }

    // 判断 value 中是否包含该状态的标志位
    public static boolean isState(int value, MicState state) {
        // Example: isState(5, Hold) gives 4 & 5 = 4, true; isState(5, Forbidden) gives 2 & 5 = 0,
        // false. Idle's value 0 makes this true for every input.
        return (state.value & value) == state.value;
    }
}
