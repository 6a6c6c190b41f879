package app.screenshot

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * 图片加载入口（Glide）
 */
object ImageLoader {

    fun with(context: Context): RequestManager = Glide.with(context)
}
