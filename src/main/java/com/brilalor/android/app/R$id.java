/*
 * Holds a flat table of 951 named int constants, one per identifier, whose values count up by one
 * from 0x7f090000 to 0x7f0903b6 in the order they are listed. There are no methods and nothing
 * mutable, so there is no state to share and no call order to keep: other code reads a field such
 * as R$id.toolbar and gets its number. Each field is a static final int set from a literal, which
 * makes it a compile-time constant. Callers can therefore use these fields as switch case labels,
 * and javac copies each value into the calling class instead of reading it here at run time.
 */
package com.brilalor.android.app;

/**
 * The class is final and has only static fields, so it cannot be subclassed and no instance is
 * ever needed. Java still supplies a public no-argument constructor because none is written. The
 * dollar sign is a legal identifier character, so the class must be referenced exactly as R$id.
 * Because callers get these numbers inlined at compile time, changing a value here leaves callers
 * that are already compiled holding the old number until they are rebuilt.
 */
public final class R$id {
    /**
     * This is position 0 of the table, so its value is the base 0x7f090000 itself. Each later
     * constant is the one before plus 1, so any value equals 0x7f090000 plus its zero-based
     * position. For example, SYM is the sixth entry, position 5, so its value is 0x7f090005.
     */
    public static final int ALT = 0x7f090000;
    /**
     * The capitalised names from ALT to SYM are consecutive integers, not bit masks. ALT | CTRL
     * works out as 0x7f090000 | 0x7f090001 = 0x7f090001, which is just CTRL again. Combinations of
     * these can't be built or tested with bitwise operators, only compared one value at a time.
     */
    public static final int CTRL = 0x7f090001;
    public static final int FUNCTION = 0x7f090002;
    public static final int META = 0x7f090003;
    public static final int SHIFT = 0x7f090004;
    public static final int SYM = 0x7f090005;
    /**
     * This constant is a different number from column_parent further down: 0x7f090006 here against
     * 0x7f0900c1 there. An int comparison between the two is never equal, despite the shared
     * words. It sits before achieve_target_text because capital letters have lower character codes
     * than lowercase ones.
     */
    public static final int TAG_COLUMN_PARENT = 0x7f090006;
    public static final int achieve_target_text = 0x7f090007;
    /**
     * The trailing digit is only part of the name and not an index. The value comes from position
     * 8 in the list, which gives 0x7f090008.
     */
    public static final int action0 = 0x7f090008;
    public static final int actionIcon = 0x7f090009;
    public static final int actionTitle = 0x7f09000a;
    /**
     * action_add_button, add_button and addButton are three separate constants: 0x7f09000b,
     * 0x7f09003d and 0x7f090034. Switching a reference from one spelling to another changes which
     * number the caller compares against.
     */
    public static final int action_add_button = 0x7f09000b;
    public static final int action_ai_add = 0x7f09000c;
    public static final int action_ai_board_view = 0x7f09000d;
    public static final int action_ai_save = 0x7f09000e;
    public static final int action_bar = 0x7f09000f;
    public static final int action_bar_activity_content = 0x7f090010;
    public static final int action_bar_container = 0x7f090011;
    public static final int action_bar_root = 0x7f090012;
    public static final int action_bar_spinner = 0x7f090013;
    public static final int action_bar_subtitle = 0x7f090014;
    public static final int action_bar_title = 0x7f090015;
    public static final int action_clear_button = 0x7f090016;
    public static final int action_container = 0x7f090017;
    public static final int action_context_bar = 0x7f090018;
    public static final int action_divider = 0x7f090019;
    public static final int action_image = 0x7f09001a;
    public static final int action_item_assignee_layout = 0x7f09001b;
    public static final int action_item_assignee_name = 0x7f09001c;
    public static final int action_item_container = 0x7f09001d;
    public static final int action_item_name = 0x7f09001e;
    public static final int action_logo_button = 0x7f09001f;
    public static final int action_meetings = 0x7f090020;
    public static final int action_menu_divider = 0x7f090021;
    public static final int action_menu_presenter = 0x7f090022;
    public static final int action_mode_bar = 0x7f090023;
    public static final int action_mode_bar_stub = 0x7f090024;
    public static final int action_mode_close_button = 0x7f090025;
    public static final int action_my_objective = 0x7f090026;
    public static final int action_overflow_button = 0x7f090027;
    public static final int action_teams = 0x7f090028;
    public static final int action_text = 0x7f090029;
    public static final int action_update = 0x7f09002a;
    /**
     * This entry takes the next offset, 0x2b, straight after action_update at 0x2a, although its
     * spelling would sort earlier among the action_ names. The values follow the listing order,
     * not the alphabet, so a value can't be worked out from a name alone.
     */
    public static final int action_brilalor_logo = 0x7f09002b;
    public static final int actions = 0x7f09002c;
    public static final int activity_chooser_view_content = 0x7f09002d;
    public static final int ad_container = 0x7f09002e;
    public static final int ad_image_view = 0x7f09002f;
    public static final int ad_in_progress_label = 0x7f090030;
    public static final int ad_label = 0x7f090031;
    /**
     * A one-word name is an ordinary constant like the rest and gets its value the same way. add
     * is at position 50, so 0x7f090000 + 0x32 = 0x7f090032.
     */
    public static final int add = 0x7f090032;
    public static final int addAttachment = 0x7f090033;
    public static final int addButton = 0x7f090034;
    public static final int addComment = 0x7f090035;
    public static final int addCommentLayout = 0x7f090036;
    public static final int addSubAI = 0x7f090037;
    public static final int addSubAILayout = 0x7f090038;
    public static final int add_action_item = 0x7f090039;
    public static final int add_ai_image = 0x7f09003a;
    public static final int add_ai_image_layout = 0x7f09003b;
    public static final int add_ai_layout = 0x7f09003c;
    public static final int add_button = 0x7f09003d;
    public static final int add_image = 0x7f09003e;
    public static final int add_member_icon = 0x7f09003f;
    public static final int add_note_agenda_layout = 0x7f090040;
    public static final int add_takeaway_label = 0x7f090041;
    public static final int add_takeaway_label_layout = 0x7f090042;
    public static final int add_to_agenda_handle = 0x7f090043;
    public static final int add_to_loop_layout = 0x7f090044;
    public static final int add_to_meeting_layout = 0x7f090045;
    public static final int add_to_today = 0x7f090046;
    public static final int add_to_tomorrow = 0x7f090047;
    public static final int adjust_height = 0x7f090048;
    public static final int adjust_width = 0x7f090049;
    public static final int agenda_button = 0x7f09004a;
    public static final int agenda_note_button_layout = 0x7f09004b;
    public static final int agenda_note_field = 0x7f09004c;
    public static final int ai_modifier = 0x7f09004d;
    public static final int alertTitle = 0x7f09004e;
    public static final int alignment_seekbar = 0x7f09004f;
    public static final int all = 0x7f090050;
    public static final int always = 0x7f090051;
    public static final int amber_layout = 0x7f090052;
    public static final int android_pay = 0x7f090053;
    public static final int android_pay_dark = 0x7f090054;
    public static final int android_pay_light = 0x7f090055;
    public static final int android_pay_light_with_border = 0x7f090056;
    public static final int appVersion = 0x7f090057;
    public static final int async = 0x7f090058;
    public static final int attach_file_text = 0x7f090059;
    public static final int attachment_count = 0x7f09005a;
    public static final int attachment_icon = 0x7f09005b;
    public static final int attachment_image = 0x7f09005c;
    public static final int attachment_layout = 0x7f09005d;
    public static final int attendeesList = 0x7f09005e;
    public static final int audio_list_view = 0x7f09005f;
    public static final int auto = 0x7f090060;
    public static final int background_image_view = 0x7f090061;
    public static final int background_place_holder_image_view = 0x7f090062;
    public static final int badgeSwipeRefresh = 0x7f090063;
    public static final int badge_member_empty_view = 0x7f090064;
    public static final int barIcon = 0x7f090065;
    public static final int beginning = 0x7f090066;
    public static final int bi_weekly = 0x7f090067;
    public static final int blank_layout = 0x7f090068;
    public static final int blocking = 0x7f090069;
    public static final int blueBall = 0x7f09006a;
    public static final int blurred_background_image_view = 0x7f09006b;
    public static final int boardTypeRadioGroup = 0x7f09006c;
    public static final int boardView = 0x7f09006d;
    public static final int board_name = 0x7f09006e;
    public static final int board_text = 0x7f09006f;
    public static final int book_now = 0x7f090070;
    public static final int bottom = 0x7f090071;
    public static final int bottom_bg = 0x7f090072;
    public static final int bottom_next_bg = 0x7f090073;
    public static final int bottom_wrapper = 0x7f090074;
    public static final int button = 0x7f090075;
    public static final int buttonMenu = 0x7f090076;
    public static final int buttonPanel = 0x7f090077;
    /**
     * button_0 to button_3 hold four adjacent values, 0x7f090078 to 0x7f09007b, so button_0 + k
     * equals button_k for k from 0 to 3. That arithmetic holds only while nothing is listed
     * between them, and it stops at button_3: the next value, 0x7f09007c, belongs to
     * button_add_action_item.
     */
    public static final int button_0 = 0x7f090078;
    public static final int button_1 = 0x7f090079;
    public static final int button_2 = 0x7f09007a;
    public static final int button_3 = 0x7f09007b;
    /**
     * This is 0x7f09007c, while add_action_item earlier is 0x7f090039. Shared wording in two names
     * gives no shared or related value.
     */
    public static final int button_add_action_item = 0x7f09007c;
    public static final int button_add_member = 0x7f09007d;
    public static final int button_back = 0x7f09007e;
    public static final int button_back_to_login = 0x7f09007f;
    public static final int button_cancel = 0x7f090080;
    /**
     * The four button_filter_ values run 0x7f090081 to 0x7f090084 in spelling order: doing, done,
     * next, pause. Their order comes from the names, not from any workflow, so comparing two of
     * them with < tells only which name sorts first.
     */
    public static final int button_filter_doing = 0x7f090081;
    public static final int button_filter_done = 0x7f090082;
    public static final int button_filter_next = 0x7f090083;
    public static final int button_filter_pause = 0x7f090084;
    public static final int button_invite_member = 0x7f090085;
    public static final int button_invite_to_team = 0x7f090086;
    public static final int button_invite_to_brilalor = 0x7f090087;
    public static final int button_logout = 0x7f090088;
    public static final int button_ok = 0x7f090089;
    public static final int button_play_pause_toggle = 0x7f09008a;
    public static final int button_post = 0x7f09008b;
    public static final int button_profile = 0x7f09008c;
    public static final int button_reset_password = 0x7f09008d;
    public static final int button_save = 0x7f09008e;
    public static final int button_send = 0x7f09008f;
    public static final int button_skip = 0x7f090090;
    /**
     * The button_sort_ group spans 0x7f090091 to 0x7f090094, exactly sixteen above the
     * button_filter_ group. button_sort_due_date minus button_filter_doing is 0x10, but that gap
     * comes only from how many names fall between them.
     */
    public static final int button_sort_due_date = 0x7f090091;
    public static final int button_sort_owner = 0x7f090092;
    public static final int button_sort_priority = 0x7f090093;
    public static final int button_sort_red = 0x7f090094;
    public static final int button_update_profile = 0x7f090095;
    public static final int buyButton = 0x7f090096;
    public static final int buy_now = 0x7f090097;
    public static final int buy_with = 0x7f090098;
    public static final int buy_with_google = 0x7f090099;
    public static final int calendar_layout = 0x7f09009a;
    public static final int cancelButton = 0x7f09009b;
    public static final int cancel_action = 0x7f09009c;
    public static final int cancel_layout = 0x7f09009d;
    public static final int card = 0x7f09009e;
    /**
     * Nine cast_button_type_ constants follow each other without a gap, from 0x7f09009f to
     * 0x7f0900a7. cast_button_type_skip_previous minus cast_button_type_closed_caption is 8, and
     * every constant in the run is distinct.
     */
    public static final int cast_button_type_closed_caption = 0x7f09009f;
    public static final int cast_button_type_custom = 0x7f0900a0;
    public static final int cast_button_type_empty = 0x7f0900a1;
    public static final int cast_button_type_forward_30_seconds = 0x7f0900a2;
    public static final int cast_button_type_mute_toggle = 0x7f0900a3;
    public static final int cast_button_type_play_pause_toggle = 0x7f0900a4;
    public static final int cast_button_type_rewind_30_seconds = 0x7f0900a5;
    public static final int cast_button_type_skip_next = 0x7f0900a6;
    public static final int cast_button_type_skip_previous = 0x7f0900a7;
    public static final int cast_featurehighlight_help_text_body_view = 0x7f0900a8;
    public static final int cast_featurehighlight_help_text_header_view = 0x7f0900a9;
    public static final int cast_featurehighlight_view = 0x7f0900aa;
    /**
     * Despite the _id suffix, this field is declared like every other one, as an int at
     * 0x7f0900ab. Being final, it can't be reassigned at run time.
     */
    public static final int cast_notification_id = 0x7f0900ab;
    public static final int center = 0x7f0900ac;
    public static final int center_horizontal = 0x7f0900ad;
    public static final int center_vertical = 0x7f0900ae;
    public static final int chart = 0x7f0900af;
    public static final int checkbox = 0x7f0900b0;
    public static final int checkbox_handle = 0x7f0900b1;
    /**
     * checkbox_ws carries no digit and holds 0x7f0900b2; checkbox_ws1 to checkbox_ws3 follow at
     * 0x7f0900b3 to 0x7f0900b5. Each suffix digit happens to equal the distance from checkbox_ws
     * only because the four names sit next to each other.
     */
    public static final int checkbox_ws = 0x7f0900b2;
    public static final int checkbox_ws1 = 0x7f0900b3;
    public static final int checkbox_ws2 = 0x7f0900b4;
    public static final int checkbox_ws3 = 0x7f0900b5;
    public static final int child_comment_margin = 0x7f0900b6;
    public static final int chronometer = 0x7f0900b7;
    public static final int classic = 0x7f0900b8;
    /**
     * clickRemove and click_remove differ only in case and underscore, yet they hold 0x7f0900b9
     * and 0x7f0900ba. Code that uses one never matches the other.
     */
    public static final int clickRemove = 0x7f0900b9;
    public static final int click_remove = 0x7f0900ba;
    public static final int clip_horizontal = 0x7f0900bb;
    public static final int clip_vertical = 0x7f0900bc;
    public static final int collapseActionView = 0x7f0900bd;
    public static final int colorView = 0x7f0900be;
    public static final int color_percentage_layout = 0x7f0900bf;
    public static final int columnListLayout = 0x7f0900c0;
    public static final int column_parent = 0x7f0900c1;
    /**
     * This small group shows the character-code order at work. commentText comes before
     * comment_count because 'T' (84) is lower than '_' (95). comment_ names come before
     * commentsCount because '_' is lower than 's' (115).
     */
    public static final int commentText = 0x7f0900c2;
    public static final int comment_count = 0x7f0900c3;
    public static final int comment_layout = 0x7f0900c4;
    public static final int comment_options_layout = 0x7f0900c5;
    public static final int commentsCount = 0x7f0900c6;
    public static final int commentsLabelLayout = 0x7f0900c7;
    public static final int commentsList = 0x7f0900c8;
    public static final int compare = 0x7f0900c9;
    public static final int compare_item_layout = 0x7f0900ca;
    public static final int compare_layout = 0x7f0900cb;
    public static final int competency_seekbar = 0x7f0900cc;
    public static final int contact = 0x7f0900cd;
    public static final int container = 0x7f0900ce;
    /**
     * container_all to container_swipe_action hold 0x7f0900cf to 0x7f0900d4, all separate from the
     * bare container at 0x7f0900ce. The suffix gives no way to derive one of these values from
     * another.
     */
    public static final int container_all = 0x7f0900cf;
    public static final int container_current = 0x7f0900d0;
    public static final int container_doing = 0x7f0900d1;
    public static final int container_done = 0x7f0900d2;
    public static final int container_red = 0x7f0900d3;
    public static final int container_swipe_action = 0x7f0900d4;
    public static final int content = 0x7f0900d5;
    public static final int contentPanel = 0x7f0900d6;
    public static final int contentView = 0x7f0900d7;
    public static final int content_layout = 0x7f0900d8;
    public static final int controllers = 0x7f0900d9;
    public static final int coordinator = 0x7f0900da;
    public static final int count = 0x7f0900db;
    public static final int crash_reporting_present = 0x7f0900dc;
    /**
     * crossIcon is 0x7f0900dd and cross_icon is 0x7f0900de. The two spellings are not aliases.
     */
    public static final int crossIcon = 0x7f0900dd;
    public static final int cross_icon = 0x7f0900de;
    public static final int custom = 0x7f0900df;
    public static final int customPanel = 0x7f0900e0;
    public static final int custom_board = 0x7f0900e1;
    /**
     * daily (0x7f0900e2), bi_weekly (0x7f090067), monthly (0x7f09020b), quarterly (0x7f090287) and
     * weekly (0x7f0903a4) are scattered by spelling. Numeric order among them reflects only their
     * names; bi_weekly, for example, is the smallest of the five.
     */
    public static final int daily = 0x7f0900e2;
    public static final int dark = 0x7f0900e3;
    public static final int date = 0x7f0900e4;
    public static final int dateText = 0x7f0900e5;
    public static final int date_icon = 0x7f0900e6;
    public static final int date_layout = 0x7f0900e7;
    public static final int date_text = 0x7f0900e8;
    public static final int date_text_1 = 0x7f0900e9;
    public static final int date_text_2 = 0x7f0900ea;
    public static final int date_view = 0x7f0900eb;
    public static final int date_view_layout = 0x7f0900ec;
    public static final int decor_content_parent = 0x7f0900ed;
    /**
     * This value is 0x7f0900ee, while boardTypeRadioGroup is 0x7f09006c. The shared stem does not
     * link them, and each must be referenced by its exact name.
     */
    public static final int defaultBoardTypeRadioGroup = 0x7f0900ee;
    public static final int default_activity_button = 0x7f0900ef;
    public static final int delete_button = 0x7f0900f0;
    public static final int delete_handle = 0x7f0900f1;
    public static final int delete_layout = 0x7f0900f2;
    public static final int demote_common_words = 0x7f0900f3;
    public static final int demote_rfc822_hostnames = 0x7f0900f4;
    public static final int description = 0x7f0900f5;
    /**
     * description (0x7f0900f5), descriptionLayout (0x7f0900f6) and description_layout (0x7f0900f7)
     * are three consecutive but distinct values. Mixing up the two layout spellings changes which
     * number a caller uses.
     */
    public static final int descriptionLayout = 0x7f0900f6;
    public static final int description_layout = 0x7f0900f7;
    public static final int design_bottom_sheet = 0x7f0900f8;
    public static final int design_menu_item_action_area = 0x7f0900f9;
    public static final int design_menu_item_action_area_stub = 0x7f0900fa;
    public static final int design_menu_item_text = 0x7f0900fb;
    public static final int design_navigation_view = 0x7f0900fc;
    /**
     * dialog_button_cancel and dialog_button_ok are 0x7f0900fd and 0x7f0900fe. They are separate
     * from button_cancel (0x7f090080), button_ok (0x7f090089) and cancelButton (0x7f09009b).
     */
    public static final int dialog_button_cancel = 0x7f0900fd;
    public static final int dialog_button_ok = 0x7f0900fe;
    public static final int disableHome = 0x7f0900ff;
    public static final int divider = 0x7f090100;
    /**
     * doing, doingCount, doing_handle and doing_layout take four adjacent values starting at
     * 0x7f090101. text_view_doing_count and container_doing, elsewhere in the table, are different
     * numbers again.
     */
    public static final int doing = 0x7f090101;
    public static final int doingCount = 0x7f090102;
    public static final int doing_handle = 0x7f090103;
    public static final int doing_layout = 0x7f090104;
    public static final int donate_with = 0x7f090105;
    public static final int donate_with_google = 0x7f090106;
    public static final int done = 0x7f090107;
    public static final int doneButton = 0x7f090108;
    public static final int done_handle = 0x7f090109;
    public static final int done_layout = 0x7f09010a;
    public static final int drag_handle = 0x7f09010b;
    public static final int drag_list_view = 0x7f09010c;
    public static final int drawer_layout = 0x7f09010d;
    public static final int due_date = 0x7f09010e;
    public static final int due_date_layout = 0x7f09010f;
    public static final int durationSpinner = 0x7f090110;
    public static final int easy_layout = 0x7f090111;
    public static final int editButton = 0x7f090112;
    public static final int editComment = 0x7f090113;
    public static final int editTopic = 0x7f090114;
    public static final int edit_icon = 0x7f090115;
    public static final int edit_layout = 0x7f090116;
    public static final int edit_query = 0x7f090117;
    /**
     * edit_text and its fifteen edit_text_ extensions fill sixteen consecutive values, 0x7f090118
     * to 0x7f090127. An id outside that span is not any of them, but a check on the span stays
     * correct only while no other name is listed inside it.
     */
    public static final int edit_text = 0x7f090118;
    public static final int edit_text_comment = 0x7f090119;
    public static final int edit_text_comment_new = 0x7f09011a;
    public static final int edit_text_company = 0x7f09011b;
    public static final int edit_text_done_items = 0x7f09011c;
    public static final int edit_text_email = 0x7f09011d;
    public static final int edit_text_first_name = 0x7f09011e;
    public static final int edit_text_last_email = 0x7f09011f;
    public static final int edit_text_last_name = 0x7f090120;
    public static final int edit_text_password = 0x7f090121;
    public static final int edit_text_retype_email = 0x7f090122;
    public static final int edit_text_team_name = 0x7f090123;
    public static final int edit_text_title = 0x7f090124;
    public static final int edit_text_verify_password = 0x7f090125;
    public static final int edit_text_workstream_goal = 0x7f090126;
    public static final int edit_text_workstream_name = 0x7f090127;
    public static final int effort_medium_layout = 0x7f090128;
    public static final int email = 0x7f090129;
    public static final int email_arrow = 0x7f09012a;
    public static final int emptyGraphImage = 0x7f09012b;
    public static final int emptyListMessage = 0x7f09012c;
    public static final int emptyView = 0x7f09012d;
    public static final int empty_text = 0x7f09012e;
    public static final int end = 0x7f09012f;
    public static final int end_padder = 0x7f090130;
    public static final int end_text = 0x7f090131;
    public static final int engagement_seekbar = 0x7f090132;
    public static final int enterAlways = 0x7f090133;
    public static final int enterAlwaysCollapsed = 0x7f090134;
    public static final int epa_promo_layout = 0x7f090135;
    public static final int epa_web_view = 0x7f090136;
    /**
     * etMetricDataComment, etMetricDataValue and etObjectiveSearch come before et_add_ai because
     * 'M' and 'O' have lower codes than '_'. et_column_title follows at 0x7f09013b.
     */
    public static final int etMetricDataComment = 0x7f090137;
    public static final int etMetricDataValue = 0x7f090138;
    public static final int etObjectiveSearch = 0x7f090139;
    public static final int et_add_ai = 0x7f09013a;
    public static final int et_column_title = 0x7f09013b;
    public static final int exitUntilCollapsed = 0x7f09013c;
    public static final int expand_activities_button = 0x7f09013d;
    public static final int expanded_controller_layout = 0x7f09013e;
    public static final int expanded_menu = 0x7f09013f;
    public static final int fab = 0x7f090140;
    public static final int fab_list = 0x7f090141;
    public static final int file_list_container = 0x7f090142;
    public static final int file_name = 0x7f090143;
    public static final int fill = 0x7f090144;
    public static final int fill_horizontal = 0x7f090145;
    public static final int fill_vertical = 0x7f090146;
    public static final int filled = 0x7f090147;
    public static final int filter_text = 0x7f090148;
    public static final int fixed = 0x7f090149;
    public static final int flingRemove = 0x7f09014a;
    public static final int floatBar = 0x7f09014b;
    public static final int floatListLayout = 0x7f09014c;
    public static final int footerLayout = 0x7f09014d;
    public static final int footer_divider = 0x7f09014e;
    public static final int footer_layout = 0x7f09014f;
    public static final int forever = 0x7f090150;
    public static final int forgot_password_message = 0x7f090151;
    /**
     * forgot_password_message has no digit and is 0x7f090151; the numbered ones follow at
     * 0x7f090152 to 0x7f090154. The digits are part of the names, not offsets fixed by any rule in
     * this class.
     */
    public static final int forgot_password_message1 = 0x7f090152;
    public static final int forgot_password_message2 = 0x7f090153;
    public static final int forgot_password_message3 = 0x7f090154;
    /**
     * These two are consecutive integers, not flags. fragmentKeyResultUpdate |
     * fragmentKeyResultUpdateAll works out as 0x155 | 0x156 = 0x157, which is
     * fragment_navigation_drawer, so combining them with | silently produces a third, unrelated
     * constant.
     */
    public static final int fragmentKeyResultUpdate = 0x7f090155;
    public static final int fragmentKeyResultUpdateAll = 0x7f090156;
    public static final int fragment_navigation_drawer = 0x7f090157;
    public static final int ghost_view = 0x7f090158;
    public static final int give_badge_handle = 0x7f090159;
    public static final int goalImage = 0x7f09015a;
    public static final int goal_percentage = 0x7f09015b;
    public static final int goal_percentage_layout = 0x7f09015c;
    public static final int google_wallet_classic = 0x7f09015d;
    public static final int google_wallet_grayscale = 0x7f09015e;
    public static final int google_wallet_monochrome = 0x7f09015f;
    public static final int graph = 0x7f090160;
    public static final int graphAsOfNowHeader = 0x7f090161;
    public static final int graphFooterCommentLayout = 0x7f090162;
    public static final int graphHeaderLayout = 0x7f090163;
    public static final int grayscale = 0x7f090164;
    public static final int green_layout = 0x7f090165;
    public static final int gridView = 0x7f090166;
    public static final int group_divider = 0x7f090167;
    public static final int header = 0x7f090168;
    public static final int headerIcon = 0x7f090169;
    public static final int headerView = 0x7f09016a;
    public static final int header_expand_icon = 0x7f09016b;
    public static final int header_text = 0x7f09016c;
    public static final int high_layout = 0x7f09016d;
    public static final int holo_dark = 0x7f09016e;
    public static final int holo_light = 0x7f09016f;
    public static final int home = 0x7f090170;
    public static final int homeAsUp = 0x7f090171;
    public static final int html = 0x7f090172;
    public static final int huge_layout = 0x7f090173;
    public static final int hybrid = 0x7f090174;
    public static final int icon = 0x7f090175;
    public static final int iconLayout = 0x7f090176;
    public static final int icon_group = 0x7f090177;
    public static final int icon_meeting_type = 0x7f090178;
    public static final int icon_only = 0x7f090179;
    public static final int icon_uri = 0x7f09017a;
    public static final int icon_view = 0x7f09017b;
    public static final int ifRoom = 0x7f09017c;
    /**
     * image (0x7f09017d), imageView (0x7f09017e) and image_view (0x7f090182) are three different
     * values. The image_view_ names that follow each have their own value and are not derived from
     * image_view.
     */
    public static final int image = 0x7f09017d;
    public static final int imageView = 0x7f09017e;
    public static final int image_button_add_work_stream = 0x7f09017f;
    public static final int image_button_close = 0x7f090180;
    public static final int image_type = 0x7f090181;
    public static final int image_view = 0x7f090182;
    public static final int image_view_action = 0x7f090183;
    public static final int image_view_ai_confidence = 0x7f090184;
    public static final int image_view_ai_priority = 0x7f090185;
    public static final int image_view_ai_status = 0x7f090186;
    public static final int image_view_attachment = 0x7f090187;
    public static final int image_view_badge = 0x7f090188;
    public static final int image_view_click_to_add_ai = 0x7f090189;
    public static final int image_view_comment_delete = 0x7f09018a;
    public static final int image_view_comment_edit = 0x7f09018b;
    public static final int image_view_commenter_profile = 0x7f09018c;
    public static final int image_view_expandable_icon = 0x7f09018d;
    public static final int image_view_member = 0x7f09018e;
    public static final int image_view_profile = 0x7f09018f;
    public static final int image_view_red_circle = 0x7f090190;
    public static final int image_view_swipe_action = 0x7f090191;
    public static final int image_view_team_icon = 0x7f090192;
    public static final int image_view_user_pic = 0x7f090193;
    public static final int index_entity_types = 0x7f090194;
    public static final int indicator = 0x7f090195;
    public static final int info = 0x7f090196;
    public static final int instant_message = 0x7f090197;
    public static final int intent_action = 0x7f090198;
    public static final int intent_activity = 0x7f090199;
    public static final int intent_data = 0x7f09019a;
    public static final int intent_data_id = 0x7f09019b;
    public static final int intent_extra_data = 0x7f09019c;
    public static final int invite_button = 0x7f09019d;
    public static final int invite_message = 0x7f09019e;
    public static final int invite_people = 0x7f09019f;
    public static final int invite_team = 0x7f0901a0;
    public static final int italic = 0x7f0901a1;
    public static final int item_layout = 0x7f0901a2;
    public static final int item_touch_helper_previous_elevation = 0x7f0901a3;
    public static final int iv_icon = 0x7f0901a4;
    public static final int kRUpdateRecyclerView = 0x7f0901a5;
    public static final int keyResultHeader = 0x7f0901a6;
    public static final int keyResultHeaderLayout = 0x7f0901a7;
    public static final int label = 0x7f0901a8;
    public static final int labeled = 0x7f0901a9;
    public static final int largeLabel = 0x7f0901aa;
    public static final int large_icon_uri = 0x7f0901ab;
    public static final int lateCount = 0x7f0901ac;
    public static final int lay_down = 0x7f0901ad;
    /**
     * layout1 and layout2 are consecutive values, 0x7f0901ae and 0x7f0901af. Their digits agree
     * with their order only because nothing sorts between them.
     */
    public static final int layout1 = 0x7f0901ae;
    public static final int layout2 = 0x7f0901af;
    public static final int layout_ai_count_items = 0x7f0901b0;
    public static final int layout_attachment_image = 0x7f0901b1;
    public static final int layout_comment_delete = 0x7f0901b2;
    public static final int layout_comment_edit = 0x7f0901b3;
    public static final int layout_comments_action_container = 0x7f0901b4;
    public static final int layout_container_custom_work_stream = 0x7f0901b5;
    public static final int layout_container_work_stream_checkbox = 0x7f0901b6;
    public static final int layout_filter = 0x7f0901b7;
    public static final int layout_filter_sort = 0x7f0901b8;
    public static final int layout_filter_sort_parent = 0x7f0901b9;
    public static final int layout_managed_container = 0x7f0901ba;
    public static final int layout_profile_image = 0x7f0901bb;
    public static final int layout_sort = 0x7f0901bc;
    public static final int layout_spinner = 0x7f0901bd;
    public static final int lblListHeader = 0x7f0901be;
    public static final int lblListItem = 0x7f0901bf;
    public static final int left = 0x7f0901c0;
    public static final int light = 0x7f0901c1;
    /**
     * line1 is 0x7f0901c2 and line3 is 0x7f0901c3, one apart even though their digits differ by
     * two. The digit in a name is never a reliable offset.
     */
    public static final int line1 = 0x7f0901c2;
    public static final int line3 = 0x7f0901c3;
    public static final int listMode = 0x7f0901c4;
    public static final int list_container = 0x7f0901c5;
    public static final int list_display_view_container = 0x7f0901c6;
    public static final int list_item = 0x7f0901c7;
    /**
     * The thirteen list_item_ai_ constants run from 0x7f0901c8 to 0x7f0901d4.
     * list_item_ai_red_image (0x7f0901d0) and list_item_work_stream_ai_red_image (0x7f0901d9) are
     * unrelated numbers despite the shared ending.
     */
    public static final int list_item_ai_activity_due_date = 0x7f0901c8;
    public static final int list_item_ai_assignee = 0x7f0901c9;
    public static final int list_item_ai_attachment_count = 0x7f0901ca;
    public static final int list_item_ai_attachment_image = 0x7f0901cb;
    public static final int list_item_ai_comment_count = 0x7f0901cc;
    public static final int list_item_ai_comment_image = 0x7f0901cd;
    public static final int list_item_ai_description = 0x7f0901ce;
    public static final int list_item_ai_priority_image = 0x7f0901cf;
    public static final int list_item_ai_red_image = 0x7f0901d0;
    public static final int list_item_ai_separator = 0x7f0901d1;
    public static final int list_item_ai_state_image = 0x7f0901d2;
    public static final int list_item_ai_team_name = 0x7f0901d3;
    public static final int list_item_ai_work_stream = 0x7f0901d4;
    public static final int list_item_entry_title = 0x7f0901d5;
    public static final int list_item_sub_ai_image = 0x7f0901d6;
    public static final int list_item_work_stream_ai_count = 0x7f0901d7;
    public static final int list_item_work_stream_ai_red_count = 0x7f0901d8;
    public static final int list_item_work_stream_ai_red_image = 0x7f0901d9;
    public static final int list_item_work_stream_goal = 0x7f0901da;
    public static final int list_item_work_stream_name = 0x7f0901db;
    public static final int list_item_work_stream_team_name = 0x7f0901dc;
    public static final int list_menu_item_drawable = 0x7f0901dd;
    /**
     * list_view is 0x7f0901de, and each list_view_ variant after it takes the next value up to
     * 0x7f0901e4. Code holding list_view won't match a view carrying any of the suffixed ids.
     */
    public static final int list_view = 0x7f0901de;
    public static final int list_view_attachments = 0x7f0901df;
    public static final int list_view_comments = 0x7f0901e0;
    public static final int list_view_managed_team = 0x7f0901e1;
    public static final int list_view_notifications = 0x7f0901e2;
    public static final int list_view_select_work_stream_list = 0x7f0901e3;
    public static final int list_view_team_members = 0x7f0901e4;
    public static final int live_stream_indicator = 0x7f0901e5;
    public static final int live_stream_seek_bar = 0x7f0901e6;
    public static final int loading_indicator = 0x7f0901e7;
    public static final int location = 0x7f0901e8;
    public static final int location_icon = 0x7f0901e9;
    public static final int login_email_edit_text = 0x7f0901ea;
    public static final int login_password_edit_text = 0x7f0901eb;
    public static final int logo = 0x7f0901ec;
    public static final int logo_only = 0x7f0901ed;
    public static final int low_layout = 0x7f0901ee;
    public static final int main = 0x7f0901ef;
    public static final int main_frame_select_badge = 0x7f0901f0;
    public static final int masked = 0x7f0901f1;
    public static final int match_global_nicknames = 0x7f0901f2;
    /**
     * This is an id value, 0x7f0901f3, a large positive int. It is not
     * ViewGroup.LayoutParams.MATCH_PARENT, which is -1, so passing this field as a width or height
     * would be read as a fixed size of about two billion pixels rather than as fill-the-parent.
     */
    public static final int match_parent = 0x7f0901f3;
    public static final int media_actions = 0x7f0901f4;
    public static final int medium_layout = 0x7f0901f5;
    public static final int meetingList = 0x7f0901f6;
    public static final int meetingPlanLayout = 0x7f0901f7;
    public static final int meeting_header_description_layout = 0x7f0901f8;
    public static final int meeting_location = 0x7f0901f9;
    public static final int meeting_modifier = 0x7f0901fa;
    public static final int meeting_name = 0x7f0901fb;
    public static final int meeting_objective = 0x7f0901fc;
    public static final int meeting_purpose = 0x7f0901fd;
    public static final int meeting_with = 0x7f0901fe;
    public static final int member_count = 0x7f0901ff;
    public static final int member_email_container = 0x7f090200;
    public static final int member_image = 0x7f090201;
    public static final int member_list = 0x7f090202;
    public static final int member_name = 0x7f090203;
    public static final int message = 0x7f090204;
    public static final int metricDataCommentRecyclerView = 0x7f090205;
    public static final int metricListRecyclerView = 0x7f090206;
    public static final int middle = 0x7f090207;
    public static final int mini = 0x7f090208;
    public static final int modifier_layout = 0x7f090209;
    public static final int monochrome = 0x7f09020a;
    public static final int monthly = 0x7f09020b;
    public static final int more = 0x7f09020c;
    public static final int more_options_layout = 0x7f09020d;
    /**
     * The mr_ constants form an unbroken run of 25 values, 0x7f09020e to 0x7f090226.
     * mr_volume_slider minus mr_art is 0x18, which is 24.
     */
    public static final int mr_art = 0x7f09020e;
    public static final int mr_chooser_list = 0x7f09020f;
    public static final int mr_chooser_route_desc = 0x7f090210;
    public static final int mr_chooser_route_icon = 0x7f090211;
    public static final int mr_chooser_route_name = 0x7f090212;
    public static final int mr_chooser_title = 0x7f090213;
    public static final int mr_close = 0x7f090214;
    public static final int mr_control_divider = 0x7f090215;
    public static final int mr_control_play_pause = 0x7f090216;
    public static final int mr_control_subtitle = 0x7f090217;
    public static final int mr_control_title = 0x7f090218;
    public static final int mr_control_title_container = 0x7f090219;
    public static final int mr_custom_control = 0x7f09021a;
    public static final int mr_default_control = 0x7f09021b;
    public static final int mr_dialog_area = 0x7f09021c;
    public static final int mr_expandable_area = 0x7f09021d;
    public static final int mr_group_expand_collapse = 0x7f09021e;
    public static final int mr_media_main_control = 0x7f09021f;
    public static final int mr_name = 0x7f090220;
    public static final int mr_playback_control = 0x7f090221;
    public static final int mr_title_bar = 0x7f090222;
    public static final int mr_volume_control = 0x7f090223;
    public static final int mr_volume_group_list = 0x7f090224;
    public static final int mr_volume_item_icon = 0x7f090225;
    public static final int mr_volume_slider = 0x7f090226;
    public static final int mtrl_child_content_container = 0x7f090227;
    public static final int mtrl_internal_children_alpha_tag = 0x7f090228;
    public static final int multiply = 0x7f090229;
    public static final int myObjectiveList = 0x7f09022a;
    public static final int my_work_list_view = 0x7f09022b;
    public static final int name = 0x7f09022c;
    public static final int name_layout = 0x7f09022d;
    public static final int navigation_header_container = 0x7f09022e;
    public static final int never = 0x7f09022f;
    public static final int new_column_layout = 0x7f090230;
    public static final int next = 0x7f090231;
    public static final int nextDate = 0x7f090232;
    public static final int next_handle = 0x7f090233;
    public static final int next_layout = 0x7f090234;
    public static final int noLabel = 0x7f090235;
    public static final int noRadioButton = 0x7f090236;
    public static final int noResponseLabel = 0x7f090237;
    public static final int noResponseViewHintColor = 0x7f090238;
    public static final int noViewHintColor = 0x7f090239;
    public static final int no_content_layout = 0x7f09023a;
    public static final int no_result_label = 0x7f09023b;
    public static final int none = 0x7f09023c;
    public static final int normal = 0x7f09023d;
    public static final int notes = 0x7f09023e;
    public static final int notes_button = 0x7f09023f;
    public static final int notes_label = 0x7f090240;
    public static final int notes_separator = 0x7f090241;
    public static final int notification_background = 0x7f090242;
    public static final int notification_main_column = 0x7f090243;
    public static final int notification_main_column_container = 0x7f090244;
    public static final int objective_detail_layout = 0x7f090245;
    public static final int objective_modifier = 0x7f090246;
    public static final int occur_once = 0x7f090247;
    public static final int omnibox_title_section = 0x7f090248;
    public static final int omnibox_url_section = 0x7f090249;
    /**
     * onDown, onLongPress and onMove look like method names but are plain int constants,
     * 0x7f09024a to 0x7f09024c. Nothing here is called; the names only label numbers.
     */
    public static final int onDown = 0x7f09024a;
    public static final int onLongPress = 0x7f09024b;
    public static final int onMove = 0x7f09024c;
    public static final int opt_menu = 0x7f09024d;
    public static final int option_layout = 0x7f09024e;
    public static final int orgObjectiveRecyclerView = 0x7f09024f;
    public static final int outline = 0x7f090250;
    public static final int overFlowMenu = 0x7f090251;
    public static final int ownerNameLayout = 0x7f090252;
    public static final int ownerText = 0x7f090253;
    public static final int pace = 0x7f090254;
    public static final int pace_layout = 0x7f090255;
    public static final int packed = 0x7f090256;
    /**
     * page1 and page2 are 0x7f090257 and 0x7f090258. They are independent constants, and pager
     * just after them is a third value, 0x7f090259.
     */
    public static final int page1 = 0x7f090257;
    public static final int page2 = 0x7f090258;
    public static final int pager = 0x7f090259;
    public static final int parallax = 0x7f09025a;
    public static final int parent = 0x7f09025b;
    public static final int parentHeaderLayout = 0x7f09025c;
    public static final int parentLayout = 0x7f09025d;
    public static final int parentPanel = 0x7f09025e;
    public static final int parent_matrix = 0x7f09025f;
    public static final int parent_name = 0x7f090260;
    public static final int password_arrow = 0x7f090261;
    public static final int password_layout = 0x7f090262;
    public static final int pause_layout = 0x7f090263;
    public static final int pending = 0x7f090264;
    public static final int pending_handle = 0x7f090265;
    public static final int people_loop_count = 0x7f090266;
    public static final int performance_seekbar = 0x7f090267;
    public static final int pin = 0x7f090268;
    public static final int pingIcon = 0x7f090269;
    public static final int ping_handle = 0x7f09026a;
    /**
     * The eight place_autocomplete_ constants are adjacent, from 0x7f09026b to 0x7f090272. A range
     * test between the first and last would catch exactly these eight only while nothing is listed
     * among them.
     */
    public static final int place_autocomplete_clear_button = 0x7f09026b;
    public static final int place_autocomplete_powered_by_google = 0x7f09026c;
    public static final int place_autocomplete_prediction_primary_text = 0x7f09026d;
    public static final int place_autocomplete_prediction_secondary_text = 0x7f09026e;
    public static final int place_autocomplete_progress = 0x7f09026f;
    public static final int place_autocomplete_search_button = 0x7f090270;
    public static final int place_autocomplete_search_input = 0x7f090271;
    public static final int place_autocomplete_separator = 0x7f090272;
    public static final int plain = 0x7f090273;
    public static final int plan_meeting = 0x7f090274;
    public static final int plan_one_on_one = 0x7f090275;
    public static final int previousDate = 0x7f090276;
    public static final int priority = 0x7f090277;
    public static final int priority_image = 0x7f090278;
    public static final int production = 0x7f090279;
    public static final int progressBar = 0x7f09027a;
    public static final int progressRangeBar = 0x7f09027b;
    public static final int progressRangeText = 0x7f09027c;
    public static final int progressTypeText = 0x7f09027d;
    public static final int progress_board = 0x7f09027e;
    public static final int progress_circular = 0x7f09027f;
    public static final int progress_horizontal = 0x7f090280;
    public static final int progress_layout = 0x7f090281;
    public static final int progressbar_wb = 0x7f090282;
    public static final int promoLayoutWithSubscription = 0x7f090283;
    public static final int promoLayoutWithoutSubscription = 0x7f090284;
    public static final int promoPageLayout = 0x7f090285;
    public static final int pull_out = 0x7f090286;
    public static final int quarterly = 0x7f090287;
    public static final int radio = 0x7f090288;
    public static final int rag_view = 0x7f090289;
    public static final int rating = 0x7f09028a;
    public static final int rating_status = 0x7f09028b;
    public static final int recurringLabel = 0x7f09028c;
    public static final int recurring_icon = 0x7f09028d;
    /**
     * recyclerView (0x7f09028e) and recycler_view (0x7f09028f) are separate values. This table
     * also has searchRecyclerView, sourceRecyclerView and other recycler names, each with its own
     * number.
     */
    public static final int recyclerView = 0x7f09028e;
    public static final int recycler_view = 0x7f09028f;
    public static final int redCount = 0x7f090290;
    public static final int red_layout = 0x7f090291;
    /**
     * register_message and its three numbered variants run 0x7f090292 to 0x7f090295, laid out the
     * same way as the forgot_password_message group but unrelated to it in value.
     */
    public static final int register_message = 0x7f090292;
    public static final int register_message1 = 0x7f090293;
    public static final int register_message2 = 0x7f090294;
    public static final int register_message3 = 0x7f090295;
    public static final int relativeLayoutControlBar = 0x7f090296;
    public static final int remind_me_layout = 0x7f090297;
    public static final int retype_divider = 0x7f090298;
    public static final int retype_email_layout = 0x7f090299;
    public static final int rfc822 = 0x7f09029a;
    public static final int right = 0x7f09029b;
    public static final int right_arrow = 0x7f09029c;
    public static final int right_icon = 0x7f09029d;
    public static final int right_side = 0x7f09029e;
    public static final int root = 0x7f09029f;
    public static final int root_layout_frag = 0x7f0902a0;
    public static final int root_layout_meeting = 0x7f0902a1;
    public static final int rv_child = 0x7f0902a2;
    public static final int sandbox = 0x7f0902a3;
    public static final int satellite = 0x7f0902a4;
    public static final int save_image_matrix = 0x7f0902a5;
    public static final int save_non_transition_alpha = 0x7f0902a6;
    public static final int save_scale_type = 0x7f0902a7;
    public static final int screen = 0x7f0902a8;
    public static final int scroll = 0x7f0902a9;
    public static final int scrollIndicatorDown = 0x7f0902aa;
    public static final int scrollIndicatorUp = 0x7f0902ab;
    /**
     * scrollView, scroll_view and scroll_view_container are three consecutive ids, 0x7f0902ac to
     * 0x7f0902ae. A lookup written with one spelling never returns an item tagged with another.
     */
    public static final int scrollView = 0x7f0902ac;
    public static final int scroll_view = 0x7f0902ad;
    public static final int scroll_view_container = 0x7f0902ae;
    public static final int scrollable = 0x7f0902af;
    public static final int searchFragment = 0x7f0902b0;
    /**
     * searchIcon is 0x7f0902b1 while search_icon is 0x7f0902bb, ten apart. In the same way,
     * searchRecyclerView (0x7f0902b3) and search_recyclerView (0x7f0902bf) are twelve apart, so
     * each camel-case and underscore pair is two constants, not one.
     */
    public static final int searchIcon = 0x7f0902b1;
    public static final int searchLayout = 0x7f0902b2;
    public static final int searchRecyclerView = 0x7f0902b3;
    public static final int search_assignee = 0x7f0902b4;
    public static final int search_badge = 0x7f0902b5;
    public static final int search_bar = 0x7f0902b6;
    public static final int search_button = 0x7f0902b7;
    public static final int search_close_btn = 0x7f0902b8;
    public static final int search_edit_frame = 0x7f0902b9;
    public static final int search_go_btn = 0x7f0902ba;
    public static final int search_icon = 0x7f0902bb;
    public static final int search_layout = 0x7f0902bc;
    public static final int search_mag_icon = 0x7f0902bd;
    public static final int search_plate = 0x7f0902be;
    public static final int search_recyclerView = 0x7f0902bf;
    public static final int search_src_text = 0x7f0902c0;
    public static final int search_user = 0x7f0902c1;
    public static final int search_voice_btn = 0x7f0902c2;
    public static final int seek_bar = 0x7f0902c3;
    public static final int seek_bar_controls = 0x7f0902c4;
    public static final int selectDateLayout = 0x7f0902c5;
    public static final int select_dialog_listview = 0x7f0902c6;
    public static final int selected = 0x7f0902c7;
    /**
     * ai_modifier, meeting_modifier, objective_modifier and selected_modifier sit far apart, at
     * 0x7f09004d, 0x7f0901fa, 0x7f090246 and 0x7f0902c8. Placement follows the first word of the
     * name, not the shared ending.
     */
    public static final int selected_modifier = 0x7f0902c8;
    public static final int selectionDetails = 0x7f0902c9;
    public static final int send_invite_button = 0x7f0902ca;
    public static final int separator = 0x7f0902cb;
    public static final int set_epa = 0x7f0902cc;
    public static final int set_pace = 0x7f0902cd;
    public static final int shortcut = 0x7f0902ce;
    public static final int showCustom = 0x7f0902cf;
    public static final int showHome = 0x7f0902d0;
    public static final int showMoreLabel = 0x7f0902d1;
    public static final int showTitle = 0x7f0902d2;
    public static final int sideBarLayout = 0x7f0902d3;
    public static final int signUp = 0x7f0902d4;
    public static final int slide = 0x7f0902d5;
    public static final int smallLabel = 0x7f0902d6;
    public static final int snackbar_action = 0x7f0902d7;
    public static final int snackbar_text = 0x7f0902d8;
    public static final int snap = 0x7f0902d9;
    public static final int snapMargins = 0x7f0902da;
    public static final int sort_text = 0x7f0902db;
    public static final int sourceHeaderView = 0x7f0902dc;
    public static final int sourceName = 0x7f0902dd;
    public static final int sourceRecyclerView = 0x7f0902de;
    public static final int sourceView = 0x7f0902df;
    public static final int sourcesListView = 0x7f0902e0;
    public static final int spacer = 0x7f0902e1;
    public static final int spce_layout = 0x7f0902e2;
    public static final int spinner_function = 0x7f0902e3;
    public static final int spinner_workstream = 0x7f0902e4;
    public static final int splash_text_view = 0x7f0902e5;
    public static final int split_action_bar = 0x7f0902e6;
    public static final int spread = 0x7f0902e7;
    public static final int spread_inside = 0x7f0902e8;
    public static final int src_atop = 0x7f0902e9;
    public static final int src_in = 0x7f0902ea;
    public static final int src_over = 0x7f0902eb;
    public static final int standard = 0x7f0902ec;
    public static final int start = 0x7f0902ed;
    public static final int startDateLabelText = 0x7f0902ee;
    public static final int startTargetLayout = 0x7f0902ef;
    public static final int start_text = 0x7f0902f0;
    public static final int state_image = 0x7f0902f1;
    public static final int status_bar_latest_event_content = 0x7f0902f2;
    public static final int status_layout = 0x7f0902f3;
    public static final int status_text = 0x7f0902f4;
    public static final int stretch = 0x7f0902f5;
    public static final int strict_sandbox = 0x7f0902f6;
    public static final int sub_action_item_count = 0x7f0902f7;
    public static final int sub_action_item_layout = 0x7f0902f8;
    public static final int sub_ai_checkbox = 0x7f0902f9;
    public static final int sub_ai_image = 0x7f0902fa;
    public static final int sub_ai_name = 0x7f0902fb;
    public static final int sub_root_layout = 0x7f0902fc;
    public static final int submenuarrow = 0x7f0902fd;
    public static final int submit_area = 0x7f0902fe;
    public static final int subtitle_view = 0x7f0902ff;
    public static final int superprogressbar = 0x7f090300;
    public static final int swipe = 0x7f090301;
    /**
     * swipeRefreshLayout_emptyView and swipeRefreshLayout_listView are ordinary constants, not
     * members of swipeRefreshLayout; the underscore only forms part of the name.
     * swipeToRefreshLayout at 0x7f090305 is yet another value.
     */
    public static final int swipeRefreshLayout = 0x7f090302;
    public static final int swipeRefreshLayout_emptyView = 0x7f090303;
    public static final int swipeRefreshLayout_listView = 0x7f090304;
    public static final int swipeToRefreshLayout = 0x7f090305;
    public static final int switchButton = 0x7f090306;
    public static final int tabLayout = 0x7f090307;
    public static final int tabMode = 0x7f090308;
    public static final int tab_host = 0x7f090309;
    /**
     * Fifteen tag_ constants run consecutively from 0x7f09030a to 0x7f090318. None of them
     * overlaps the capitalised TAG_COLUMN_PARENT at 0x7f090006.
     */
    public static final int tag_ai = 0x7f09030a;
    public static final int tag_amber = 0x7f09030b;
    public static final int tag_decision = 0x7f09030c;
    public static final int tag_default = 0x7f09030d;
    public static final int tag_discussion = 0x7f09030e;
    public static final int tag_fyi = 0x7f09030f;
    public static final int tag_green = 0x7f090310;
    public static final int tag_idea = 0x7f090311;
    public static final int tag_image = 0x7f090312;
    public static final int tag_layout = 0x7f090313;
    public static final int tag_note = 0x7f090314;
    public static final int tag_red = 0x7f090315;
    public static final int tag_transition_group = 0x7f090316;
    public static final int tag_unhandled_key_event_manager = 0x7f090317;
    public static final int tag_unhandled_key_listeners = 0x7f090318;
    public static final int takeaway_button = 0x7f090319;
    public static final int takeaway_description = 0x7f09031a;
    public static final int targetCount = 0x7f09031b;
    public static final int targetDateLabelText = 0x7f09031c;
    public static final int target_text = 0x7f09031d;
    public static final int teamHeader = 0x7f09031e;
    public static final int teamName = 0x7f09031f;
    public static final int team_layout = 0x7f090320;
    public static final int team_name = 0x7f090321;
    public static final int terrain = 0x7f090322;
    public static final int test = 0x7f090323;
    public static final int test_button = 0x7f090324;
    /**
     * text, text1 and text2 are three adjacent values, 0x7f090325 to 0x7f090327.
     * textSpacerNoButtons follows them because 'S' has a lower code than the lowercase letters and
     * underscore used later.
     */
    public static final int text = 0x7f090325;
    public static final int text1 = 0x7f090326;
    public static final int text2 = 0x7f090327;
    public static final int textSpacerNoButtons = 0x7f090328;
    public static final int textSpacerNoTitle = 0x7f090329;
    public static final int textStart = 0x7f09032a;
    public static final int textTitle = 0x7f09032b;
    public static final int textViewTitle = 0x7f09032c;
    public static final int text_column_title = 0x7f09032d;
    public static final int text_input_password_toggle = 0x7f09032e;
    public static final int text_list_view = 0x7f09032f;
    /**
     * The 39 text_view_ constants cover 0x7f090330 to 0x7f090356 in spelling order.
     * text_view_action_name2 comes right after text_view_action_name because the longer name
     * shares the whole shorter one as its prefix.
     */
    public static final int text_view_action_name = 0x7f090330;
    public static final int text_view_action_name2 = 0x7f090331;
    public static final int text_view_ai_count = 0x7f090332;
    public static final int text_view_attachment_name = 0x7f090333;
    public static final int text_view_attachment_since = 0x7f090334;
    public static final int text_view_badge_count = 0x7f090335;
    public static final int text_view_badge_message = 0x7f090336;
    public static final int text_view_badge_name = 0x7f090337;
    public static final int text_view_click_to_add_ai = 0x7f090338;
    public static final int text_view_comment = 0x7f090339;
    public static final int text_view_comment_delete = 0x7f09033a;
    public static final int text_view_comment_edit = 0x7f09033b;
    public static final int text_view_comment_since = 0x7f09033c;
    public static final int text_view_commenter_name = 0x7f09033d;
    public static final int text_view_dialog_message = 0x7f09033e;
    public static final int text_view_dialog_title = 0x7f09033f;
    public static final int text_view_doing_count = 0x7f090340;
    public static final int text_view_done_count = 0x7f090341;
    public static final int text_view_edit_profile_picture = 0x7f090342;
    public static final int text_view_forgot_password = 0x7f090343;
    public static final int text_view_function = 0x7f090344;
    public static final int text_view_member_name = 0x7f090345;
    public static final int text_view_message = 0x7f090346;
    public static final int text_view_message1 = 0x7f090347;
    public static final int text_view_notification = 0x7f090348;
    public static final int text_view_notification_sub = 0x7f090349;
    public static final int text_view_profile_name = 0x7f09034a;
    public static final int text_view_red_count = 0x7f09034b;
    public static final int text_view_role_name = 0x7f09034c;
    public static final int text_view_swipe_action = 0x7f09034d;
    public static final int text_view_team_name = 0x7f09034e;
    public static final int text_view_team_name1 = 0x7f09034f;
    public static final int text_view_terms_condition = 0x7f090350;
    public static final int text_view_time_since = 0x7f090351;
    public static final int text_view_title = 0x7f090352;
    public static final int text_view_user_name = 0x7f090353;
    public static final int text_view_user_role = 0x7f090354;
    public static final int text_view_work_stream_goal = 0x7f090355;
    public static final int text_view_work_stream_name = 0x7f090356;
    public static final int textinput_counter = 0x7f090357;
    public static final int textinput_error = 0x7f090358;
    public static final int textinput_helper_text = 0x7f090359;
    public static final int thing_proto = 0x7f09035a;
    public static final int time = 0x7f09035b;
    public static final int timeLayout = 0x7f09035c;
    public static final int time_text = 0x7f09035d;
    public static final int title = 0x7f09035e;
    public static final int titleDividerNoCustom = 0x7f09035f;
    public static final int title_template = 0x7f090360;
    public static final int title_view = 0x7f090361;
    public static final int today_container = 0x7f090362;
    public static final int toolbar = 0x7f090363;
    public static final int top = 0x7f090364;
    public static final int topPanel = 0x7f090365;
    public static final int topic_button = 0x7f090366;
    public static final int topic_take_container = 0x7f090367;
    public static final int touch_outside = 0x7f090368;
    public static final int tracks = 0x7f090369;
    public static final int transition_current_scene = 0x7f09036a;
    public static final int transition_layout_save = 0x7f09036b;
    public static final int transition_position = 0x7f09036c;
    public static final int transition_scene_layoutid_cache = 0x7f09036d;
    public static final int transition_transform = 0x7f09036e;
    public static final int trash = 0x7f09036f;
    public static final int triangle = 0x7f090370;
    /**
     * The 24 tv names span 0x7f090371 (tvAverageUpdates) to 0x7f090388 (tvTotalUpdates). All of
     * these are positioned purely by spelling, and a value falls between the two ends only if its
     * name does.
     */
    public static final int tvAverageUpdates = 0x7f090371;
    public static final int tvCommentNarrative = 0x7f090372;
    public static final int tvCount = 0x7f090373;
    public static final int tvDate = 0x7f090374;
    public static final int tvDaysLeft = 0x7f090375;
    public static final int tvGoal = 0x7f090376;
    public static final int tvGoalPercentage = 0x7f090377;
    public static final int tvHeader = 0x7f090378;
    public static final int tvIntervalText = 0x7f090379;
    public static final int tvLastName = 0x7f09037a;
    public static final int tvLastUpdate = 0x7f09037b;
    public static final int tvMetricData = 0x7f09037c;
    public static final int tvMetricDataText = 0x7f09037d;
    public static final int tvMetricDataValue = 0x7f09037e;
    public static final int tvMetricName = 0x7f09037f;
    public static final int tvObjectiveHeader = 0x7f090380;
    public static final int tvObjectiveSubHeader = 0x7f090381;
    public static final int tvOutOf = 0x7f090382;
    public static final int tvOwnerName = 0x7f090383;
    public static final int tvPercentage = 0x7f090384;
    public static final int tvSourceName = 0x7f090385;
    public static final int tvSubHeader = 0x7f090386;
    public static final int tvTime = 0x7f090387;
    public static final int tvTotalUpdates = 0x7f090388;
    public static final int underline = 0x7f090389;
    public static final int uniform = 0x7f09038a;
    public static final int unlabeled = 0x7f09038b;
    public static final int until_date = 0x7f09038c;
    public static final int up = 0x7f09038d;
    public static final int update = 0x7f09038e;
    public static final int updateIcon = 0x7f09038f;
    public static final int update_epa_layout = 0x7f090390;
    public static final int url = 0x7f090391;
    public static final int useLogo = 0x7f090392;
    /**
     * userName (0x7f090393), userPic (0x7f090394), user_name (0x7f090395), user_name_layout
     * (0x7f090396) and user_pic (0x7f090397) are five separate constants. Both user pairs differ
     * only in case and underscore, yet never compare equal.
     */
    public static final int userName = 0x7f090393;
    public static final int userPic = 0x7f090394;
    public static final int user_name = 0x7f090395;
    public static final int user_name_layout = 0x7f090396;
    public static final int user_pic = 0x7f090397;
    public static final int view_animator = 0x7f090398;
    public static final int view_offset_helper = 0x7f090399;
    public static final int view_work_stream_name_goal = 0x7f09039a;
    public static final int visible = 0x7f09039b;
    public static final int volume_item_container = 0x7f09039c;
    /**
     * we_rl_0 to we_rl_2 hold 0x7f09039d to 0x7f09039f, so we_rl_0 + k gives we_rl_k for k up to
     * 2. This holds only while the three stay next to each other.
     */
    public static final int we_rl_0 = 0x7f09039d;
    public static final int we_rl_1 = 0x7f09039e;
    public static final int we_rl_2 = 0x7f09039f;
    public static final int webAppLinkText = 0x7f0903a0;
    /**
     * web_view (0x7f0903a1), webview (0x7f0903a2) and webview_attachment (0x7f0903a3) are
     * distinct. The first two differ by one underscore but are different ints.
     */
    public static final int web_view = 0x7f0903a1;
    public static final int webview = 0x7f0903a2;
    public static final int webview_attachment = 0x7f0903a3;
    public static final int weekly = 0x7f0903a4;
    public static final int wide = 0x7f0903a5;
    public static final int withText = 0x7f0903a6;
    public static final int work_stream_name = 0x7f0903a7;
    /**
     * workstreamLayout (0x7f0903a8), workstream_layout (0x7f0903a9) and wsLayout (0x7f0903ab) are
     * three separate constants. work_stream_name just before them is another unrelated value.
     */
    public static final int workstreamLayout = 0x7f0903a8;
    public static final int workstream_layout = 0x7f0903a9;
    public static final int wrap_content = 0x7f0903aa;
    public static final int wsLayout = 0x7f0903ab;
    public static final int wsObjectiveDetailContainer = 0x7f0903ac;
    public static final int wsRecyclerView = 0x7f0903ad;
    public static final int ws_count = 0x7f0903ae;
    public static final int ws_image = 0x7f0903af;
    public static final int ws_name = 0x7f0903b0;
    public static final int ws_owner = 0x7f0903b1;
    /**
     * The yes names sit at the very end, 0x7f0903b2 to 0x7f0903b6, while the matching no names
     * such as noRadioButton (0x7f090236) sit hundreds of entries earlier. A yes id minus its no
     * counterpart is just the spelling gap; yesRadioButton minus noRadioButton is 0x17f.
     */
    public static final int yesLabel = 0x7f0903b2;
    public static final int yesNoLabel = 0x7f0903b3;
    public static final int yesNoLegendLayout = 0x7f0903b4;
    public static final int yesRadioButton = 0x7f0903b5;
    /**
     * This last entry is at position 950, giving 0x7f0903b6 = 2131297206. The smallest value, ALT,
     * is 2131296256, and the largest is still below Integer.MAX_VALUE (2147483647). Every constant
     * is therefore positive, and an int holding 0 or a negative number can never be mistaken for
     * one of them.
     */
    public static final int yesViewHintColor = 0x7f0903b6;
}
