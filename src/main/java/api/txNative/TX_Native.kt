/*
 * Requests a batch of unified native ads and hands them to the caller wrapped as API_TX_NativeBean
 * objects. Each loadNative call replaces the nativeAD field with a new loader built on the
 * application context, then asks for count ads. Results arrive asynchronously through the
 * listener.
 */
package api.txNative

import android.content.Context
import android.util.Log
import api.bean.API_TX_NativeBean
import api.bean.TX_NativeBean
import com.qq.e.ads.nativ.NativeADUnifiedListener
import com.qq.e.ads.nativ.NativeUnifiedAD
import com.qq.e.ads.nativ.NativeUnifiedADData
import com.qq.e.comm.util.AdError

class TX_Native : NativeAPI_TX() {
    private var nativeAD: NativeUnifiedAD? = null

    override fun loadNative(context: Context, count: Int, posId: String?, back: LoadNativeCallBack?) {
        //构造方法返回 NativeUnifiedAD 实例；第二个参数表示广告位 ID；
        // 第三个参数 AdListener 是一个回调接口，用于接收广告相关事件的回调
        nativeAD = NativeUnifiedAD(context.applicationContext, posId, object : NativeADUnifiedListener {
            override fun onADLoaded(ads: MutableList<NativeUnifiedADData>) {
                Log.i("TX", "NativeonLoaded")
                // An empty result list triggers neither the success callback nor the error
                // callback, so the caller hears nothing in that case.
                if (ads.isNotEmpty()) {
                    val list: ArrayList<API_TX_NativeBean> = ArrayList()
                    for (data in ads) {
                        list.add(TX_NativeBean(data))
                    }
                    back?.onNativeSuccessed(list)
                }
            }

            override fun onNoAD(error: AdError) {
                Log.e("TX", "onNoNativeon")
                back?.onNativeError(error.errorCode.toString(), error.errorMsg)
            }
        })
        nativeAD?.loadData(count)
    }
}
