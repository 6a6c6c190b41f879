/*
 * Loads native ads for a caller-supplied app ID and placement ID. Each result is wrapped as a
 * TX_NativeRefBean and appended to nativeGDTDataRefApplyList, and that list is then passed to
 * onGDTLoadSuccessed.
 */
package api.weather

import android.content.Context

import api.bean.API_TX_NativeBean
import api.bean.TX_NativeRefBean

import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

class TX_weather : Weather_API_TX() {
    override fun loadGDT(context: Context, position: Int, GDTAPPID: String, NativePosID: String, callBack: LoadGDTCallBack) {
        val mNativeAD = NativeAD(context, GDTAPPID, NativePosID, object : NativeAD.NativeAdListener {
            override fun onNoAD(adError: com.qq.e.comm.util.AdError?) {
                callBack.onGDTLoadFailed()
            }

            override fun onADLoaded(list: List<NativeADDataRef>?) {
                // A null or empty result triggers no callback at all, neither success nor failure.
                if (list != null && !list.isEmpty()) {
                    if (nativeGDTDataRefApplyList == null) {
                        nativeGDTDataRefApplyList = ArrayList()
                    }
                    for (i in list.indices) {
                        nativeGDTDataRefApplyList!!.add(TX_NativeRefBean(list[i]))
                    }

                    // The callback receives the shared field rather than a fresh list, so after
                    // two loads of 3 ads each it holds 6 entries.
                    callBack.onGDTLoadSuccessed(nativeGDTDataRefApplyList!!)
                }
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {

            }

            override fun onADError(nativeADDataRef: NativeADDataRef?, adError: com.qq.e.comm.util.AdError?) {
                callBack.onGDTLoadFailed()
            }
        })

        mNativeAD.loadAD(position)
    }

    var nativeGDTDataRefApplyList: ArrayList<API_TX_NativeBean>? = null

}
