/*
 * String constants used as keys. AdManager reads ad placement ids from PrefsManager under the
 * FACEBOOK_ keys and writes SHOW_AD there.
 */
package app.util;

public class Constants {

    public static final String SPIN = "spin";
    public static final String BASE_URL = "base_url";
    public static final String CHAT_LIST = "chat_list";
    public static final String REGISTER = "register";
    public static final String REFRESH_CHAT = "refresh_chat";
    public static final String CHAT_ANSWER = "chat_answer";
    public static final String CHAT_AUTO_REPLY = "chat_auto_reply";
    /**
     * Where a constant serves as a preferences key, as this one does, changing its string leaves
     * earlier saved values under the old key, where reads no longer find them.
     */
    public static final String SHOW_AD = "Show_Ad";

    public static final String FACEBOOK_ADS = "Facebook_Ads";
    public static final String FACEBOOK_BANNER = "facebook_banner";
    public static final String FACEBOOK_INTERSTITIAL = "facebook_interstitial";
    public static final String FACEBOOK_NATIVE = "facebook_native";
    public static final String FACEBOOK_NATIVE_BANNER = "facebook_native_banner";

    public static final String EVENT_URL = "event_url";
    public static final String INSTALL = "install";
    public static final String ONE_TIME_EVENT = "one_time_event";

    public static final String U_ID = "u_id";
    public static final String CHAT_TYPE = "chat_type";
    public static final String USER_NAME = "user_name";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_AGE = "user_age";

}
