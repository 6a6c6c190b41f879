/*
 * Holds int constants that identify string resources, so that calling code can pass a named field
 * such as app_name to a resource lookup instead of a raw number. Each member is a public static
 * final int set from a literal, so there is no shared mutable state, no computation and no call
 * order to respect. The class never checks that any id resolves to a string; an id only has
 * meaning to the lookup it is handed to.
 */
package com.bytedance.gromore;

/**
 * A final class with a private constructor is a pure holder: it cannot be subclassed or
 * instantiated, and its fields are read as R$string.name. The dollar sign is part of this
 * top-level class's name, so Java source has to spell it R$string.
 */
public final class R$string {
    /**
     * Every field here is a compile-time constant, so javac copies the literal into each class
     * that reads it. Changing a value in this file has no effect on callers that were already
     * compiled until they are recompiled as well.
     */
    public static final int abc_action_bar_home_description=2131755009;
    /**
     * Ids rise in the same order as the alphabetical order of the names: 2131755009, then
     * 2131755010, and so on. Code must not derive one id by adding an offset to another, because
     * the sequence has jumps, such as the one just before app_name.
     */
    public static final int abc_action_bar_up_description=2131755010;
    public static final int abc_action_menu_overflow_description=2131755011;
    public static final int abc_action_mode_done=2131755012;
    public static final int abc_activity_chooser_view_see_all=2131755013;
    public static final int abc_activitychooserview_choose_application=2131755014;
    public static final int abc_capital_off=2131755015;
    public static final int abc_capital_on=2131755016;
    public static final int abc_menu_alt_shortcut_label=2131755017;
    public static final int abc_menu_ctrl_shortcut_label=2131755018;
    public static final int abc_menu_delete_shortcut_label=2131755019;
    public static final int abc_menu_enter_shortcut_label=2131755020;
    public static final int abc_menu_function_shortcut_label=2131755021;
    public static final int abc_menu_meta_shortcut_label=2131755022;
    public static final int abc_menu_shift_shortcut_label=2131755023;
    public static final int abc_menu_space_shortcut_label=2131755024;
    public static final int abc_menu_sym_shortcut_label=2131755025;
    public static final int abc_prepend_shortcut_label=2131755026;
    public static final int abc_search_hint=2131755027;
    public static final int abc_searchview_description_clear=2131755028;
    public static final int abc_searchview_description_query=2131755029;
    public static final int abc_searchview_description_search=2131755030;
    public static final int abc_searchview_description_submit=2131755031;
    public static final int abc_searchview_description_voice=2131755032;
    public static final int abc_shareactionprovider_share_with=2131755033;
    public static final int abc_shareactionprovider_share_with_application=2131755034;
    public static final int abc_toolbar_collapse_description=2131755035;
    /**
     * The step from abc_toolbar_collapse_description (2131755035) to app_name (2131755041) is 6,
     * not 1. Neighbouring fields are therefore not always consecutive numbers.
     */
    public static final int app_name=2131755041;
    /**
     * The id jumps from 2131755041 to 2131755098 here, a gap of 57. The two live_in_loading ids
     * that follow are consecutive (2131755098, 2131755099).
     */
    public static final int live_in_loading=2131755098;
    public static final int live_in_loading_failed=2131755099;
    /**
     * Another jump, from 2131755099 to 2131755234. status_bar_notification_info_overflow then
     * follows at 2131755249, so these two fields are also not adjacent numbers.
     */
    public static final int search_menu_title=2131755234;
    public static final int status_bar_notification_info_overflow=2131755249;
    /**
     * From here to the last field every id is exactly one more than the one before. tt_00_00 is
     * 2131755254 and tt_will_play is 2131755424, a difference of 170, so this run holds 171 ids,
     * one per line, with no gaps or repeats.
     */
    public static final int tt_00_00=2131755254;
    public static final int tt_ad=2131755255;
    public static final int tt_ad_logo_txt=2131755256;
    public static final int tt_agg_page_close=2131755257;
    public static final int tt_app_name=2131755258;
    public static final int tt_app_privacy_dialog_title=2131755259;
    /**
     * The tt_appdownloader_ names run from 2131755260 to 2131755308, which is 49 consecutive ids.
     * Within them, the order follows the full names, so the notification_ entries sit between
     * jump_unknown_source and resume_in_wifi rather than being grouped by meaning.
     */
    public static final int tt_appdownloader_button_cancel_download=2131755260;
    public static final int tt_appdownloader_button_queue_for_wifi=2131755261;
    public static final int tt_appdownloader_button_start_now=2131755262;
    public static final int tt_appdownloader_download_percent=2131755263;
    public static final int tt_appdownloader_download_remaining=2131755264;
    public static final int tt_appdownloader_download_unknown_title=2131755265;
    public static final int tt_appdownloader_duration_hours=2131755266;
    public static final int tt_appdownloader_duration_minutes=2131755267;
    public static final int tt_appdownloader_duration_seconds=2131755268;
    public static final int tt_appdownloader_jump_unknown_source=2131755269;
    public static final int tt_appdownloader_label_cancel=2131755270;
    public static final int tt_appdownloader_label_cancel_directly=2131755271;
    public static final int tt_appdownloader_label_ok=2131755272;
    public static final int tt_appdownloader_label_reserve_wifi=2131755273;
    public static final int tt_appdownloader_notification_download=2131755274;
    public static final int tt_appdownloader_notification_download_complete_open=2131755275;
    public static final int tt_appdownloader_notification_download_complete_with_install=2131755276;
    public static final int tt_appdownloader_notification_download_complete_without_install=2131755277;
    public static final int tt_appdownloader_notification_download_continue=2131755278;
    public static final int tt_appdownloader_notification_download_delete=2131755279;
    public static final int tt_appdownloader_notification_download_failed=2131755280;
    public static final int tt_appdownloader_notification_download_install=2131755281;
    public static final int tt_appdownloader_notification_download_open=2131755282;
    public static final int tt_appdownloader_notification_download_pause=2131755283;
    public static final int tt_appdownloader_notification_download_restart=2131755284;
    public static final int tt_appdownloader_notification_download_resume=2131755285;
    public static final int tt_appdownloader_notification_download_space_failed=2131755286;
    public static final int tt_appdownloader_notification_download_waiting_net=2131755287;
    public static final int tt_appdownloader_notification_download_waiting_wifi=2131755288;
    public static final int tt_appdownloader_notification_downloading=2131755289;
    public static final int tt_appdownloader_notification_install_finished_open=2131755290;
    public static final int tt_appdownloader_notification_insufficient_space_error=2131755291;
    public static final int tt_appdownloader_notification_need_wifi_for_size=2131755292;
    public static final int tt_appdownloader_notification_no_internet_error=2131755293;
    public static final int tt_appdownloader_notification_no_wifi_and_in_net=2131755294;
    public static final int tt_appdownloader_notification_paused_in_background=2131755295;
    public static final int tt_appdownloader_notification_pausing=2131755296;
    public static final int tt_appdownloader_notification_prepare=2131755297;
    public static final int tt_appdownloader_notification_request_btn_no=2131755298;
    public static final int tt_appdownloader_notification_request_btn_yes=2131755299;
    public static final int tt_appdownloader_notification_request_message=2131755300;
    public static final int tt_appdownloader_notification_request_title=2131755301;
    public static final int tt_appdownloader_notification_waiting_download_complete_handler=2131755302;
    public static final int tt_appdownloader_resume_in_wifi=2131755303;
    public static final int tt_appdownloader_tip=2131755304;
    public static final int tt_appdownloader_wifi_recommended_body=2131755305;
    public static final int tt_appdownloader_wifi_recommended_title=2131755306;
    public static final int tt_appdownloader_wifi_required_body=2131755307;
    public static final int tt_appdownloader_wifi_required_title=2131755308;
    public static final int tt_application_detail=2131755309;
    public static final int tt_auto_play_cancel_text=2131755310;
    /**
     * Several fields carry similar cancel-style names but are distinct ids: tt_cancel is
     * 2131755311, tt_common_download_cancel is 2131755319, tt_label_cancel is 2131755340,
     * tt_appdownloader_label_cancel is 2131755270 and tt_mediation_label_cancel is 2131755359.
     * Swapping one for another still compiles, but the lookup returns a different resource.
     */
    public static final int tt_cancel=2131755311;
    public static final int tt_change_other=2131755312;
    public static final int tt_click_replay=2131755313;
    public static final int tt_comment_num=2131755314;
    public static final int tt_comment_num_backup=2131755315;
    public static final int tt_comment_score=2131755316;
    public static final int tt_common_download_app_detail=2131755317;
    public static final int tt_common_download_app_privacy=2131755318;
    public static final int tt_common_download_cancel=2131755319;
    public static final int tt_confirm_download=2131755320;
    public static final int tt_confirm_download_have_app_name=2131755321;
    public static final int tt_dislike_comment_hint=2131755322;
    public static final int tt_dislike_feedback_repeat=2131755323;
    public static final int tt_dislike_feedback_success=2131755324;
    public static final int tt_dislike_header_tv_back=2131755325;
    public static final int tt_dislike_header_tv_title=2131755326;
    public static final int tt_dislike_other_suggest=2131755327;
    public static final int tt_dislike_other_suggest_out=2131755328;
    public static final int tt_dislike_submit=2131755329;
    public static final int tt_download=2131755330;
    public static final int tt_download_finish=2131755331;
    public static final int tt_ecomm_page_reward_acquire=2131755332;
    public static final int tt_ecomm_page_reward_slide_tip=2131755333;
    public static final int tt_ecomm_page_reward_tip=2131755334;
    public static final int tt_ensure_exit=2131755335;
    public static final int tt_feedback=2131755336;
    public static final int tt_full_screen_skip_tx=2131755337;
    public static final int tt_image_download_apk=2131755338;
    public static final int tt_install=2131755339;
    public static final int tt_label_cancel=2131755340;
    public static final int tt_label_ok=2131755341;
    public static final int tt_live_back_btn=2131755342;
    public static final int tt_live_fans_text=2131755343;
    public static final int tt_live_feed_btn=2131755344;
    public static final int tt_live_feed_logo=2131755345;
    public static final int tt_live_finish=2131755346;
    public static final int tt_live_full_reward_btn=2131755347;
    public static final int tt_live_loading_btn=2131755348;
    public static final int tt_live_loading_text=2131755349;
    public static final int tt_live_watch_text=2131755350;
    public static final int tt_logo_cn=2131755351;
    public static final int tt_logo_en=2131755352;
    /**
     * The tt_mediation_ names occupy 2131755353 to 2131755364. Several of them mirror names
     * without the mediation_ part, for example tt_mediation_permission_denied at 2131755361
     * against tt_permission_denied at 2131755372. The two kinds are separate ids, so callers must
     * pick the field that matches the name they mean.
     */
    public static final int tt_mediation_format_adapter_name=2131755353;
    public static final int tt_mediation_format_error_msg=2131755354;
    public static final int tt_mediation_format_no_ad_error_msg=2131755355;
    public static final int tt_mediation_format_setting_error_msg=2131755356;
    public static final int tt_mediation_format_show_success_msg=2131755357;
    public static final int tt_mediation_format_success_msg=2131755358;
    public static final int tt_mediation_label_cancel=2131755359;
    public static final int tt_mediation_label_ok=2131755360;
    public static final int tt_mediation_permission_denied=2131755361;
    public static final int tt_mediation_request_permission_descript_external_storage=2131755362;
    public static final int tt_mediation_request_permission_descript_location=2131755363;
    public static final int tt_mediation_request_permission_descript_read_phone_state=2131755364;
    public static final int tt_no_network=2131755365;
    public static final int tt_open_app_detail_developer=2131755366;
    public static final int tt_open_app_detail_privacy=2131755367;
    public static final int tt_open_app_detail_privacy_list=2131755368;
    public static final int tt_open_app_name=2131755369;
    public static final int tt_open_app_version=2131755370;
    public static final int tt_open_landing_page_app_name=2131755371;
    public static final int tt_permission_denied=2131755372;
    public static final int tt_permission_list=2131755373;
    public static final int tt_privacy_back=2131755374;
    public static final int tt_privacy_policy=2131755375;
    public static final int tt_privacy_start_download=2131755376;
    public static final int tt_quit=2131755377;
    /**
     * These three request_permission_descript ids (2131755378 to 2131755380) sit exactly 16 above
     * their tt_mediation_ counterparts (2131755362 to 2131755364). That offset only follows from
     * alphabetical placement and should not be used to convert one id into the other.
     */
    public static final int tt_request_permission_descript_external_storage=2131755378;
    public static final int tt_request_permission_descript_location=2131755379;
    public static final int tt_request_permission_descript_read_phone_state=2131755380;
    public static final int tt_retain_tips_message=2131755381;
    public static final int tt_reward_auto_jump_live=2131755382;
    public static final int tt_reward_empty=2131755383;
    public static final int tt_reward_feedback=2131755384;
    public static final int tt_reward_full_skip_count_down=2131755385;
    public static final int tt_reward_live_dialog_btn_text=2131755386;
    public static final int tt_reward_live_dialog_cancel_count_down_text=2131755387;
    public static final int tt_reward_live_dialog_cancel_text=2131755388;
    public static final int tt_reward_live_grant=2131755389;
    public static final int tt_reward_screen_skip_tx=2131755390;
    public static final int tt_reward_slip_up_lp_tip=2131755391;
    public static final int tt_reward_slip_up_tip=2131755392;
    public static final int tt_reward_slip_up_tip2=2131755393;
    public static final int tt_slide_up_3d=2131755394;
    public static final int tt_splash_backup_ad_btn=2131755395;
    public static final int tt_splash_backup_ad_title=2131755396;
    public static final int tt_splash_brush_mask_hint=2131755397;
    public static final int tt_splash_brush_mask_title=2131755398;
    public static final int tt_splash_click_bar_text=2131755399;
    public static final int tt_splash_default_click_shake=2131755400;
    public static final int tt_splash_rock_desc=2131755401;
    public static final int tt_splash_rock_text=2131755402;
    public static final int tt_splash_rock_top=2131755403;
    public static final int tt_splash_rock_top_text=2131755404;
    public static final int tt_splash_skip_tv_text=2131755405;
    public static final int tt_splash_wriggle_text=2131755406;
    public static final int tt_splash_wriggle_top_text=2131755407;
    public static final int tt_splash_wriggle_top_text_style_17=2131755408;
    public static final int tt_text_privacy_app_version=2131755409;
    public static final int tt_text_privacy_development=2131755410;
    public static final int tt_tip=2131755411;
    public static final int tt_unlike=2131755412;
    /**
     * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB are three separate fields
     * with three separate ids (2131755413, 2131755414, 2131755415). Java names are case sensitive,
     * so the suffix must be written exactly as declared.
     */
    public static final int tt_video_bytesize=2131755413;
    public static final int tt_video_bytesize_M=2131755414;
    public static final int tt_video_bytesize_MB=2131755415;
    public static final int tt_video_continue_play=2131755416;
    public static final int tt_video_dial_phone=2131755417;
    public static final int tt_video_dial_replay=2131755418;
    public static final int tt_video_download_apk=2131755419;
    public static final int tt_video_mobile_go_detail=2131755420;
    public static final int tt_video_retry_des_txt=2131755421;
    public static final int tt_video_without_wifi_tips=2131755422;
    public static final int tt_web_title_default=2131755423;
    /**
     * tt_will_play holds the highest id in the class, 2131755424. A field whose value repeated any
     * id above would name the same resource as that field, because lookups go by the number alone.
     */
    public static final int tt_will_play=2131755424;

    /**
     * Because this private constructor is declared, javac adds no default public one, so no
     * instance can be created from outside. Nothing needs an instance anyway, since every member
     * is static.
     */
    private R$string() {
    }

}
