/*
 * Loads native feed ads into its own shared list, nativeDataRefStreamList, kept apart from the
 * apply list. It logs each listener event under the "iSDK" tag when SDKConfig.logEnabled is set.
 * Each ad is wrapped in SDKBean_NativeData before it is appended, and the caller's
 * NativeGDTCallBack receives the raw list from onADLoaded.
 */
package api.beautyC.importGDT

import config.SDKConfig

import android.content.Context
import android.util.Log

import api.beautyC.importGDT.bean.SDKBean_NativeData
import api.beautyC.importTX.TXstreamAPI_beauC
import api.beautyC.importTX.bean.SDKBeanAPI_NativeData

import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

class GDTstream_beauC: TXstreamAPI_beauC() {
    companion object {
        //自定义数据模型
        var nativeDataRefStreamList: ArrayList<SDKBeanAPI_NativeData>? = null
    }
    override fun getnativeADDataRefStreamList(): ArrayList<SDKBeanAPI_NativeData>? {
        // Although the return type is nullable, this never returns null: an unloaded list yields a
        // new empty list that is not stored.
        return nativeDataRefStreamList ?: ArrayList()
    }
    override fun loadStreamGDT(mContext: Context, streamAPPID: String, streamNativePosID: String, count: Int, mCallback: NativeGDTCallBack) {
        if (SDKConfig.logEnabled) Log.i("iSDK","iSDK_Constance.hasSDK_GDT"+SDKConfig.hasSDK_GDT)
        // Because this line only runs when logging is on, the !! on getInstance() throws only in
        // that case, and only if getInstance() returns null.
        if (SDKConfig.logEnabled) Log.i("iSDK","GDTstreamAPI_beauC.getInstance():"+getInstance()!!)
        NativeAD(mContext, streamAPPID, streamNativePosID, object : NativeAD.NativeAdListener {
            override fun onADError(arg0: NativeADDataRef?, arg1: AdError?) { if (SDKConfig.logEnabled) Log.i("iSDK","onGDTError"); mCallback.onGDTError()}
            override fun onNoAD(arg0: AdError?) { if (SDKConfig.logEnabled) Log.i("iSDK","onNoGDT"); mCallback.onNoGDT() }
            override fun onADStatusChanged(arg0: NativeADDataRef) { if (SDKConfig.logEnabled) Log.i("iSDK","onGDTStatusChanged"); mCallback.onGDTStatusChanged(arg0) }
            override fun onADLoaded(arg0: List<NativeADDataRef>?) {
                if (SDKConfig.logEnabled) Log.i("iSDK","onGDTLoaded")
                // A null or empty result adds nothing to the list, but onGDTLoaded below still
                // receives it unchanged.
                if (arg0 != null && arg0.size > 0) {
                    if (nativeDataRefStreamList == null) nativeDataRefStreamList = ArrayList()
                    for (element in arg0) {
                        val mSDKBeanNativeData = SDKBean_NativeData(element)
                        nativeDataRefStreamList!!.add(mSDKBeanNativeData)
                    }
                }
                mCallback.onGDTLoaded(arg0)
            }
        }).loadAD(if (count <= 0) 3 else count)
    }
}
