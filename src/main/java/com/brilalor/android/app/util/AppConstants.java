package com.brilalor.android.app.util;

/**
 * Server addresses. Every URL_* and WEB_* value is built from URL_MAIN, which the region look-up
 * (and the splash, from the saved "pref_url_main") replaces at run time; changeHostURL() must be
 * called after each change so that the derived addresses follow the new host. Constants that end
 * in "/" take an id appended directly.
 */
public class AppConstants {

    /**
     * Region hosts, asked by the region look-up and then used as URL_MAIN. A setting: the system
     * properties "host.us" and "host.eu" replace them, with the production hosts as defaults.
     */
    public static String HOST_US = System.getProperty("host.us", "https://www.region-us.example");
    public static String HOST_EU = System.getProperty("host.eu", "https://www.region-eu.example");

    /** Host of the server, without a trailing slash. Defaults to the US region. */
    public static String URL_MAIN = HOST_US;

    /** Prefix of relative picture and attachment paths (they start with "/"). */
    public static String URL_IMAGE;

    // Account
    public static String URL_USER_REGISTRATION;
    public static String URL_PROFILE;
    public static String URL_LOGOUT;
    public static String URL_WORK_STREAMS_MEMBERS;
    public static String URL_LOGIN;
    public static String URL_FORGOT_PASSWORD;
    public static String URL_UPDATE_PROFILE;
    public static String URL_DEVICE_REGISTRATION;

    // Today and my work
    public static String URL_TODAY;
    public static String URL_MY_WORK;

    // Action items
    public static String URL_ACTION_ITEM;
    public static String URL_CREATE_ACTION_ITEM;
    public static String URL_UPDATE_ACTION_ITEM;
    public static String URL_UPDATE_ACTION_ITEM_STATE;
    public static String URL_PING_ACTION_ITEM;
    public static String URL_GET_AI_FOR_WORK_STREAM;
    public static String URL_MEMBER_ACTION_ITEMS;
    public static String URL_ADD_COMMENT_ACTION_ITEM;
    public static String URL_EDIT_COMMENT_ACTION_ITEM;
    public static String URL_DELETE_COMMENT_ACTION_ITEM;

    // Teams and work streams
    public static String URL_TEAMS_LIST;
    public static String URL_TEAM;
    public static String URL_TEAM_FUNCTIONS;
    public static String URL_ADD_TEAM;
    public static String URL_UPDATE_TEAM_NAME;
    public static String URL_CREATE_WORK_STREAM;
    public static String URL_UPDATE_WORK_STREAM;
    public static String URL_INVITE_TEAM;
    public static String URL_INVITE_BRILALOR;

    // Notifications and badges
    public static String URL_NOTIFICATION;
    public static String URL_GET_UNSEEN_NOTIFICATION_COUNT;
    public static String URL_RESET_NOTIFICATION_COUNT;
    public static String URL_BADGES;
    public static String URL_BADGE_USERS;
    public static String URL_GIVE_BADGE;

    // Web pages of the company (SSO) login flow
    public static String WEB_LOGIN_URL;
    public static String WEB_MY_WORK_URL;
    public static String WEB_RBR_URL;
    public static String WEB_GOAL_INDEX_URL;
    public static String WEB_GOAL_SUMMARY_URL;
    public static String WEB_GOAL_TIMELINE_URL;

    // Help page shown by the user resources screen
    public static String WEB_USER_RESOURCES_URL;

    static {
        changeHostURL();
    }

    /**
     * Rebuilds every address from the current URL_MAIN.
     */
    public static void changeHostURL() {
        String api = URL_MAIN + "/wb/index.php/api/";

        URL_IMAGE = URL_MAIN;

        URL_USER_REGISTRATION = api + "register";
        URL_PROFILE = api + "profile";
        URL_LOGOUT = api + "logout";
        URL_WORK_STREAMS_MEMBERS = api + "workstreams_members";
        URL_LOGIN = api + "login";
        URL_FORGOT_PASSWORD = api + "forgotPassword";
        URL_UPDATE_PROFILE = api + "update_profile";
        URL_DEVICE_REGISTRATION = api + "device_registration";

        URL_TODAY = api + "today";
        URL_MY_WORK = api + "mywork";

        URL_ACTION_ITEM = api + "ai/";
        URL_CREATE_ACTION_ITEM = api + "ai_create";
        URL_UPDATE_ACTION_ITEM = api + "ai_update/";
        URL_UPDATE_ACTION_ITEM_STATE = api + "ai_update_state/";
        URL_PING_ACTION_ITEM = api + "ai_ping";
        URL_GET_AI_FOR_WORK_STREAM = api + "getAllAIByWs";
        URL_MEMBER_ACTION_ITEMS = api + "member_ai/";
        URL_ADD_COMMENT_ACTION_ITEM = api + "ai_addComment";
        URL_EDIT_COMMENT_ACTION_ITEM = URL_MAIN + "/wb/api/v1/activity/editcomment";
        URL_DELETE_COMMENT_ACTION_ITEM = api + "comment_delete";

        URL_TEAMS_LIST = api + "teams";
        URL_TEAM = api + "team/";
        URL_TEAM_FUNCTIONS = api + "team_functions";
        URL_ADD_TEAM = api + "add_team";
        URL_UPDATE_TEAM_NAME = api + "team_update_name/";
        URL_CREATE_WORK_STREAM = URL_MAIN + "/wb/api/v2/activity/workstream";
        URL_UPDATE_WORK_STREAM = api + "ws_update/";
        URL_INVITE_TEAM = api + "invite_team";
        URL_INVITE_BRILALOR = api + "invite_brilalor";

        URL_NOTIFICATION = api + "get_user_notification";
        URL_GET_UNSEEN_NOTIFICATION_COUNT = api + "get_unseen_notification_count";
        URL_RESET_NOTIFICATION_COUNT = api + "reset_notification_count";
        URL_BADGES = api + "badges";
        URL_BADGE_USERS = api + "badge_users";
        URL_GIVE_BADGE = api + "give_badge";

        WEB_LOGIN_URL = URL_MAIN + "/wb/user/login";
        WEB_MY_WORK_URL = URL_MAIN + "/wb/mywork";
        WEB_RBR_URL = URL_MAIN + "/wb/rbr";
        WEB_GOAL_INDEX_URL = URL_MAIN + "/wb/goal/index";
        WEB_GOAL_SUMMARY_URL = URL_MAIN + "/wb/goal/summary";
        WEB_GOAL_TIMELINE_URL = URL_MAIN + "/wb/goal/timeline";

        WEB_USER_RESOURCES_URL = URL_MAIN + "/wb/user_resources";
    }
}
