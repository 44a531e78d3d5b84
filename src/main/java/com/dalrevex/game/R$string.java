/*
 * Maps string names to fixed int identifiers as compile-time constants in a final class with only
 * a private constructor. The five stringSlot values are not consecutive and lie above the mbridge_
 * run, which climbs by one from 2131886390 to 2131886407.
 */
package com.dalrevex.game;

public final class R$string {
    private R$string() {
    }

    /**
     * stringSlotOne, Two and Three are 2131886512 to 2131886514 in name order. stringSlotFour and
     * stringSlotFive follow after a gap, at 2131886521 and 2131886522.
     */
    public static final int stringSlotFive = 2131886522;
    public static final int stringSlotFour = 2131886521;
    public static final int stringSlotOne = 2131886512;
    public static final int stringSlotThree = 2131886514;
    public static final int stringSlotTwo = 2131886513;
    public static final int mbridge_cm_feedback_btn_text = 2131886390;
    public static final int mbridge_cm_feedback_dialog_close_close = 2131886391;
    public static final int mbridge_cm_feedback_dialog_close_submit = 2131886392;
    public static final int mbridge_cm_feedback_dialog_content_balck_screen = 2131886393;
    public static final int mbridge_cm_feedback_dialog_content_cnr = 2131886394;
    public static final int mbridge_cm_feedback_dialog_content_other = 2131886395;
    public static final int mbridge_cm_feedback_dialog_content_stuck = 2131886396;
    public static final int mbridge_cm_feedback_dialog_title = 2131886397;
    public static final int mbridge_reward_appdesc = 2131886398;
    public static final int mbridge_reward_apptitle = 2131886399;
    public static final int mbridge_reward_clickable_cta_btntext = 2131886400;
    public static final int mbridge_reward_endcard_ad = 2131886401;
    public static final int mbridge_reward_endcard_vast_notice = 2131886402;
    public static final int mbridge_reward_heat_count_unit = 2131886403;
    public static final int mbridge_reward_install = 2131886404;
    public static final int mbridge_reward_video_view_reward_time_complete = 2131886405;
    public static final int mbridge_reward_video_view_reward_time_left = 2131886406;
    public static final int mbridge_reward_viewed_text_str = 2131886407;

}
