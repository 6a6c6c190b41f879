/*
 * Holds only the callback type that StoragePermissionDialog fires when its confirm button is
 * tapped.
 */
package helper

/**
 * 权限说明弹窗的回调
 */
object PermissionHelper {

    interface Callback {
        fun onConfirm()
    }
}
