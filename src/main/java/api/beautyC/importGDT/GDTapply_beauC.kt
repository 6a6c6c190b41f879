/*
 * Requests native ads for an app id and position id. Each returned ad is wrapped in
 * SDKBean_NativeData and appended to a list in the companion object, and the raw result is then
 * passed to the caller's callback. The list is shared by all instances and grows with every
 * successful load.
 */
package api.beautyC.importGDT

import android.content.Context

import api.beautyC.importGDT.bean.SDKBean_NativeData
import api.beautyC.importTX.TXapplyAPI_beauC
import api.beautyC.importTX.bean.SDKBeanAPI_NativeData

import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

class GDTapply_beauC: TXapplyAPI_beauC() {
    companion object {
        //自定义数据模型
        var nativeGDTDataRefApplyList: ArrayList<SDKBeanAPI_NativeData>? = null
    }
    override fun getnativeGDTDataRefapplyList(): ArrayList<SDKBeanAPI_NativeData> {
        // If no load has filled the list yet, a fresh empty list is returned but not stored, so
        // items added to it do not reach the shared list.
        return nativeGDTDataRefApplyList ?: ArrayList()
    }
    override fun loadApplyGDT(mContext: Context, applyAPPID: String, applyNativePosID: String, count: Int, mCallback: NativeGDTCallBack) {
        NativeAD(mContext, applyAPPID, applyNativePosID, object : NativeAD.NativeAdListener {
            override fun onADError(arg0: NativeADDataRef?, arg1: AdError?) { mCallback.onGDTError() }
            override fun onNoAD(arg0: AdError?) { mCallback.onNoGDT() }
            override fun onADStatusChanged(arg0: NativeADDataRef) { mCallback.onGDTStatusChanged(arg0) }
            override fun onADLoaded(arg0: List<NativeADDataRef>?) {
                if (arg0 != null && arg0.size > 0) {
                    // The list is created lazily on the first non-empty result and then only
                    // appended to.
                    if (nativeGDTDataRefApplyList == null) nativeGDTDataRefApplyList = ArrayList()
                    for (element in arg0) {
                        val mSDKBeanNativeData = SDKBean_NativeData(element)
                        nativeGDTDataRefApplyList!!.add(mSDKBeanNativeData)
                    }
                }
                mCallback.onGDTLoaded(arg0)
            }
        }).loadAD(if (count <= 0) 3 else count)
    }
}
