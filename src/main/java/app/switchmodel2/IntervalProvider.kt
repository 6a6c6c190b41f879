package app.switchmodel2

import android.content.Context

/**
 * 提供 UAD 间隔秒数的接口
 */
interface IntervalProvider {
    /**
     * 获取指定类型的 UAD 间隔秒数
     * @param context 上下文
     * @param typeName 与 uadActionKey 匹配的类型名称
     * @return 间隔秒数
     */
    fun getUadInterval(context: Context, typeName: String): Int
}
