/*
 * Adapts one loaded NativeUnifiedADData to the API_TX_NativeBean interface. Every getter reads
 * from the wrapped object on each call, so the values track its current state, such as download
 * progress.
 */
package api.bean

import com.qq.e.ads.nativ.NativeUnifiedADData

class TX_NativeBean(var nativeGDTDataRef: NativeUnifiedADData):API_TX_NativeBean {
    /**
     * The price is widened to Double here; the other getters return the wrapped values unchanged.
     */
    override fun getAPPPrice(): Double = nativeGDTDataRef.appPrice.toDouble()

    override fun getAPPScore(): Int = nativeGDTDataRef.appScore

    override fun getAPPStatus(): Int = nativeGDTDataRef.appStatus

    override fun getDesc(): String = nativeGDTDataRef.desc

    override fun getDownloadCount(): Long = nativeGDTDataRef.downloadCount

    override fun getIconUrl(): String = nativeGDTDataRef.iconUrl

    override fun getImgUrl(): String = nativeGDTDataRef.imgUrl

    override fun getProgress(): Int = nativeGDTDataRef.progress

    override fun getTitle(): String = nativeGDTDataRef.title

    override fun isAPP(): Boolean = nativeGDTDataRef.isAppAd
}
