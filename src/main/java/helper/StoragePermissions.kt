/*
 * Lists the read and write storage permission names, to be requested together.
 */
package helper

/**
 * Android 13 以下读取与保存图片所需的存储权限
 */
object StoragePermissions {

    val permissions = arrayOf(
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"
    )
}
