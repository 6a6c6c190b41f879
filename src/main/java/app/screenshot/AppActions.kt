/*
 * Holds the constants the app shares: broadcast actions, activity request codes, the notification
 * channel id and analytics event names. Each value is fixed, so a sender and its receiver match
 * only while both read it from here. Changing a string here changes it for all of them at once.
 */
package app.screenshot

/**
 * 广播动作、请求码与统计事件名
 */
object AppActions {

    // 悬浮球控制广播，FloatWindowBtnService 按 flag 处理
    val floatControlAction = "com.vallelia.oneclick.screenCutImg.action.FLOAT_CONTROL"

    // 截屏完成后刷新弹窗图片
    val screenshotSavedPopupAction = "com.vallelia.oneclick.screenCutImg.action.POPUP_REFRESH"

    // 图片增删后刷新列表（本地广播）
    val mediaChangedAction = "com.vallelia.oneclick.screenCutImg.action.MEDIA_CHANGED"

    /**
     * These event names share a namespace with the functions below. The properties and the
     * functions are simply two ways of reading a fixed string.
     */
    val eventFloatBallClick = "float_ball_click"
    val eventScreenshotCaptured = "screenshot_captured"
    val eventBroadcastScreenshot = "notification_screenshot"

    /**
     * On Android 8.0 and later, notification channels are keyed by this id, so renaming it creates
     * a new channel and leaves the old channel's user settings behind.
     */
    fun notificationChannelId() = "screenshot_channel"

    // 请求码
    fun requestOverlayCode() = 1001
    /**
     * The three request codes differ so that one result callback can tell the overlay,
     * notification and capture results apart.
     */
    fun requestNotificationCode() = 1002
    fun screenCaptureRequestCode() = 1003

    // 统计事件
    fun splashEvent() = "splash_show"
    fun galleryPageEvent() = "page_gallery"
    fun settingPageEvent() = "page_setting"
    fun permissionReturnEvent() = "permission_return"
    fun popupShowEvent() = "popup_show"
    fun shareEvent() = "popup_share"
    fun editEvent() = "popup_edit"
    fun deleteEvent() = "popup_delete"
    fun deleteConfirmEvent() = "popup_delete_confirm"
    fun deleteCancelEvent() = "popup_delete_cancel"
    fun eventGalleryOpen() = "gallery_open"
    fun eventRateClick() = "setting_rate_click"
    fun eventSwitchOneClick() = "switch_one_click"
    fun eventSwitchTwoClick() = "switch_two_click"
    fun eventSwitchThreeClick() = "switch_three_click"
    fun eventSwitchFourClick() = "switch_four_click"
    /**
     * Each *State event pairs with the *Click event of the same switch above, giving one of each
     * for all four switches.
     */
    fun eventSwitchOneState() = "switch_one_state"
    fun eventSwitchTwoState() = "switch_two_state"
    fun eventSwitchThreeState() = "switch_three_state"
    fun eventSwitchFourState() = "switch_four_state"
    fun saveClickEvent() = "edit_save_click"
    fun saveConfirmEvent() = "edit_save_confirm"
    fun saveCancelEvent() = "edit_save_cancel"
    fun paintTabEvent() = "edit_tab_paint"
    fun mosaicTabEvent() = "edit_tab_mosaic"
    fun cropTabEvent() = "edit_tab_crop"
    fun rotateTabEvent() = "edit_tab_rotate"
    fun rotateErrorEvent() = "edit_rotate_error"
    fun paintUndoEvent() = "edit_paint_undo"
    fun whiteColorEvent() = "edit_color_white"
    fun blackColorEvent() = "edit_color_black"
    fun yellowColorEvent() = "edit_color_yellow"
    fun greenColorEvent() = "edit_color_green"
    fun redColorEvent() = "edit_color_red"
    fun mosaicEvent() = "edit_mosaic"
    fun blurEvent() = "edit_blur"
    fun mosaicUndoEvent() = "edit_mosaic_undo"
    fun rotateLeftEvent() = "edit_rotate_left"
    fun rotateRightEvent() = "edit_rotate_right"
    fun flipHorizontalEvent() = "edit_flip_horizontal"
    fun flipVerticalEvent() = "edit_flip_vertical"
}
