/*
 * Adapts one legacy native ad object to the API_TX_NativeBean interface by forwarding every getter
 * to it, so values such as progress or status are read fresh on each call. The wrapped reference
 * is a var and can be swapped, and later calls then read the new ad.
 */
package api.bean

import com.qq.e.ads.nativ.NativeADDataRef

/**
 * Wraps one ad from the legacy NativeAD loaders. Each getter reads the wrapped object on every
 * call, and nothing is cached here.
 */
class TX_NativeRefBean(var nativeGDTDataRef: NativeADDataRef):API_TX_NativeBean {
    /**
     * The SDK price is already a Double.
     */
    override fun getAPPPrice(): Double = nativeGDTDataRef.getAPPPrice()

    override fun getAPPScore(): Int = nativeGDTDataRef.getAPPScore()

    override fun getAPPStatus(): Int = nativeGDTDataRef.getAPPStatus()

    override fun getDesc(): String = nativeGDTDataRef.desc

    override fun getDownloadCount(): Long = nativeGDTDataRef.getDownloadCount()

    override fun getIconUrl(): String = nativeGDTDataRef.iconUrl

    override fun getImgUrl(): String = nativeGDTDataRef.imgUrl

    override fun getProgress(): Int = nativeGDTDataRef.getProgress()

    override fun getTitle(): String = nativeGDTDataRef.title

    override fun isAPP(): Boolean = nativeGDTDataRef.isAPP
}
