/*
 * Gives layout names fixed int identifiers as public static final fields of a final class that
 * cannot be instantiated. Seven layoutSlot fields, named One through Seven, are declared out of
 * numeric order. The mbridge_ fields take consecutive values from 2131558535 to 2131558571, and
 * every value in the class is distinct. As compile-time constants, they are copied into callers
 * when those callers are compiled.
 */
package com.dalrevex.game;

public final class R$layout {
    private R$layout() {
    }

    /**
     * layoutSlotOne to layoutSlotFour take 2131558502 to 2131558505 in name order and sit below
     * the mbridge_ run. layoutSlotFive, Six and Seven, at 2131558649, 2131558650 and 2131558653,
     * sit above it.
     */
    public static final int layoutSlotFive = 2131558649;
    public static final int layoutSlotFour = 2131558505;
    public static final int layoutSlotOne = 2131558502;
    public static final int layoutSlotSix = 2131558650;
    public static final int layoutSlotSeven = 2131558653;
    public static final int layoutSlotThree = 2131558504;
    public static final int layoutSlotTwo = 2131558503;
    /**
     * mbridge_bt_container opens the run at 2131558535, and
     * mbridge_same_choice_one_layout_portrait closes it at 2131558571, giving 37 layouts with one
     * value each.
     */
    public static final int mbridge_bt_container = 2131558535;
    public static final int mbridge_cm_alertview = 2131558536;
    public static final int mbridge_cm_feedbackview = 2131558537;
    public static final int mbridge_cm_loading_layout = 2131558538;
    public static final int mbridge_interstitial_activity = 2131558539;
    public static final int mbridge_more_offer_activity = 2131558540;
    public static final int mbridge_nativex_fullbasescreen = 2131558541;
    public static final int mbridge_nativex_fullscreen_top = 2131558542;
    public static final int mbridge_nativex_mbmediaview = 2131558543;
    public static final int mbridge_nativex_playerview = 2131558544;
    public static final int mbridge_order_layout_item = 2131558545;
    public static final int mbridge_order_layout_list_landscape = 2131558546;
    public static final int mbridge_order_layout_list_portrait = 2131558547;
    public static final int mbridge_playercommon_player_view = 2131558548;
    public static final int mbridge_reward_activity_video_templete = 2131558549;
    public static final int mbridge_reward_activity_video_templete_transparent = 2131558550;
    public static final int mbridge_reward_clickable_cta = 2131558551;
    public static final int mbridge_reward_end_card_layout_landscape = 2131558552;
    public static final int mbridge_reward_end_card_layout_portrait = 2131558553;
    public static final int mbridge_reward_end_card_more_offer_item = 2131558554;
    public static final int mbridge_reward_endcard_h5 = 2131558555;
    public static final int mbridge_reward_endcard_native_half_landscape = 2131558556;
    public static final int mbridge_reward_endcard_native_half_portrait = 2131558557;
    public static final int mbridge_reward_endcard_native_hor = 2131558558;
    public static final int mbridge_reward_endcard_native_land = 2131558559;
    public static final int mbridge_reward_endcard_vast = 2131558560;
    /**
     * The three numbered mbridge_reward_layer_floor_ variants follow the unnumbered one at
     * 2131558561 and take 2131558562 to 2131558564; then _bottom takes 2131558565.
     */
    public static final int mbridge_reward_layer_floor = 2131558561;
    public static final int mbridge_reward_layer_floor_302 = 2131558562;
    public static final int mbridge_reward_layer_floor_802 = 2131558563;
    public static final int mbridge_reward_layer_floor_904 = 2131558564;
    public static final int mbridge_reward_layer_floor_bottom = 2131558565;
    public static final int mbridge_reward_more_offer_view = 2131558566;
    public static final int mbridge_reward_videoend_cover = 2131558567;
    public static final int mbridge_reward_videoview_item = 2131558568;
    public static final int mbridge_reward_view_tag_item = 2131558569;
    public static final int mbridge_same_choice_one_layout_landscape = 2131558570;
    public static final int mbridge_same_choice_one_layout_portrait = 2131558571;

}
