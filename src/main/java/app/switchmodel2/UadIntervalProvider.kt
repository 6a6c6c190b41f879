/*
 * Returns the interval of the first response entry whose uadActionKey equals typeName; null
 * responseData also yields 5.
 */
package app.switchmodel2

import android.content.Context
import com.zenvivel.switchmodel.bean.SMResponseData

/**
 * UadIntervalProvider: 实现 IntervalProvider 接口，基于 SMResponseData 获取 UAD 间隔秒数，
 * 未找到匹配项或配置值小于 1 时返回默认值 5
 */
class UadIntervalProvider(
    private val responseData: SMResponseData?
): IntervalProvider {
    override fun getUadInterval(context: Context, typeName: String): Int {
        var interval = 5

        responseData?.let {
            for (d in it.data) {
                if (typeName == d.uadActionKey) {
                    // Values like 0 or -3 become 5, so the result is always at least 1.
                    interval = if (d.uadIntervalSeconds < 1) 5 else d.uadIntervalSeconds
                    // Later entries with the same key are ignored.
                    break
                }
            }
        }
        return interval
    }
}
