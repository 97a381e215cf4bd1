/*
 * Groups plain static fields under CONSTANT_KEY. Screens read and write them directly or through
 * the setters, which only assign.
 */
package com.pelvino.weather.common;

/**
 * Process-wide values shared between screens. They live only in memory, so every value starts
 * again from its default when the process restarts.
 */
public class Constant {

    /**
     * Checks against TOKEN_INVALID are exact string matches on the error message. RxLifePresenter
     * puts the server's msg into that message, so the text has to match the server's msg character
     * for character.
     */
    public static class CONSTANT_KEY {
        /**
         * The msg the backend sends when the request's user_token is missing or no longer valid;
         * screens compare error messages with it to clear the stored token.
         */
        public static final String TOKEN_INVALID = "登录信息已失效，请重新登录";

        /** Whether the welfare tab and its shortcut are shown (the server's showFlag). */
        public static boolean IS_WELFARE_SHOW = false;
        /** Index of the bottom tab last selected in MainActivity. */
        public static int tabIndex = 0;

        // Today's date parts and weather, written by the weather screens for the share poster.
        public static String NOW_DAY = "";
        /**
         * Each value stays an empty string until the weather screens write it.
         */
        public static String NOW_MONTH = "";
        public static String NOW_WEEK = "";
        public static String NOW_NONGLI = "";
        public static String WEATHER_STR = "";

        // Last location fix, as text.
        public static String LONGITUDE = "";
        public static String LATITUDE = "";
        public static String STREET = "";
        public static String DISTRICT = "";

        /** Rule id of the egg type selected on the smash-eggs screen. */
        public static String activityRuleId = "";

        /**
         * The setters accept null, which replaces the empty default, so readers cannot assume
         * these fields are non-null.
         */
        public static void setLONGITUDE(String longitude) {
            LONGITUDE = longitude;
        }

        public static void setLATITUDE(String latitude) {
            LATITUDE = latitude;
        }

        public static void setSTREET(String street) {
            STREET = street;
        }

        public static void setDISTRICT(String district) {
            DISTRICT = district;
        }

        public static void setActivityRuleId(String ruleId) {
            activityRuleId = ruleId;
        }
    }
}
