/*
 * Adapts one NativeADDataRef to the SDKBeanAPI_NativeData interface, so the loaders can keep ads
 * in lists of that interface type. Every property and method reads from or forwards to the wrapped
 * reference each time it is called, so values reflect its current state rather than a copy.
 */
package api.beautyC.importGDT.bean

import android.view.View

import api.beautyC.importTX.bean.SDKBeanAPI_NativeData

import com.qq.e.ads.nativ.NativeADDataRef

/**自定义数据模型 */
class SDKBean_NativeData(var nativeGDTDataRef: NativeADDataRef): SDKBeanAPI_NativeData {
    override val title: String
        get() = nativeGDTDataRef.title
    override val desc: String
        get() = nativeGDTDataRef.desc
    override val iconUrl: String
        get() = nativeGDTDataRef.iconUrl
    override val imgUrl: String
        get() = nativeGDTDataRef.imgUrl

    override val isAPP: Boolean
        get() = nativeGDTDataRef.isAPP

    /**
     * The view is handed unchanged to the wrapped ad; onClicked below forwards its view the same
     * way.
     */
    override fun onExposured(view: View) {
        nativeGDTDataRef.onExposured(view)
    }

    override fun onClicked(view: View){
        nativeGDTDataRef.onClicked(view)
    }

    override fun getAPPStatus(): Int {
        return nativeGDTDataRef.getAPPStatus()
    }

    override fun getProgress(): Int {
        return nativeGDTDataRef.getProgress()
    }

    override fun getDownloadCount(): Long {
        return nativeGDTDataRef.getDownloadCount()
    }

    override fun getAPPScore(): Int {
        return nativeGDTDataRef.getAPPScore()
    }

    override fun getAPPPrice(): Double {
        return nativeGDTDataRef.getAPPPrice()
    }
}
