/*
 * Gives each menu an int identifier. The values rise from 2131558402 but are not contiguous, so
 * each one must be read by its name.
 */
package com.dratetia.libraries.clcommunity;

public final class R$menu {
    public static final int ch_photo_review_menu = 2131558402;
    public static final int clcom_chelunhui_menu = 2131558403;
    public static final int clcom_draft_menu = 2131558404;
    public static final int clcom_forum_album_menu = 2131558405;
    public static final int clcom_question_topic_menu = 2131558406;
    public static final int clcom_topic_menu = 2131558407;
    public static final int clinfo_topic_menu = 2131558408;
    public static final int clpm_photo_view_menu = 2131558409;
    /**
     * The sequence skips 2131558410 here, and it skips again between cs_send_topic_menu at
     * 2131558413 and menu_share at 2131558418.
     */
    public static final int cs_edit_rank_menu = 2131558411;
    public static final int cs_select_tag_menu = 2131558412;
    public static final int cs_send_topic_menu = 2131558413;
    public static final int menu_share = 2131558418;
    public static final int video_topic_menu = 2131558419;

    private R$menu() {}
}
