/*
 * Fixed event names held as string constants in one nested class. Each value is its constant's
 * name in lowercase, except that SIDE_MENU_REFEREARN's value carries one more underscore.
 */
package com.mivalio.appdata;

public class Constants {
    public static class GoogleAnalyticsValues {
        public static final String RESTAURANT_ORDER_ONLINE = "restaurant_order_online";
        public static final String SIDE_MENU_PROFILE = "side_menu_profile";
        public static final String SIDE_MENU_REFEREARN = "side_menu_refer_earn";
        public static final String SIDE_MENU_REWARDS = "side_menu_rewards";
        public static final String SIDE_MENU_PAYMENTS = "side_menu_payments";
        public static final String CHAT_SUPPORT = "chat_support";
    }
}
