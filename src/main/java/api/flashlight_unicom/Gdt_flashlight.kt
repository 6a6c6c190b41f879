/*
 * Loads GDT native ads under a separate app id for two slots, and answers a LoadGDTCallBack with
 * each NativeADDataRef wrapped as a TX_NativeRefBean. Gift results add up in
 * nativeGDTDataRefApplyList and are read back through the getter once onGDTLoadSuccessed fires.
 * Exit splash results go straight to onGDTLoadedList. Both position constants hold the same
 * string, so both loads request the same slot.
 */
package api.flashlight_unicom

import android.content.Context
import api.bean.API_TX_NativeBean
import api.bean.TX_NativeRefBean
import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

/**
 * 广点通原生广告加载
 */
class Gdt_flashlight : API_TX() {

    companion object {
        //   @Name: 应用id
        val APPID = "YOUR_UNICOM_GDT_APP_ID"
        //   @Name: 好礼界面广告位id
        val NativePosID_GiftID = "YOUR_UNICOM_NATIVE_POS_ID"
        //   @Name: 退出页面开屏广告位id
        val NativePosID_ExitSplashID = "YOUR_UNICOM_NATIVE_POS_ID"
    }
    //     @Name: 好礼界面应用
    var nativeGDTDataRefApplyList: ArrayList<API_TX_NativeBean>? = null
    /**
     * @MethodName:    getnativeGDTDataRefapplyList
     * @Description:好礼：获取列表
     */
    override fun getnativeGDTDataRefapplyList(): ArrayList<API_TX_NativeBean>? {
        // Before any gift ads arrive, this returns a new empty list that is not stored in the
        // field.
        return nativeGDTDataRefApplyList ?: ArrayList()
    }

    /**
     * @MethodName:    loadExitSplashGDT
     * @Description: 加载退出页面开屏
     */
    override fun loadExitSplashGDT(mContext: Context, count: Int, callBack: LoadGDTCallBack) {
        val nativeAD = NativeAD(mContext, APPID, NativePosID_ExitSplashID, object : NativeAD.NativeAdListener {
            // Each call builds a fresh list for the callback and stores nothing. onNoAD and
            // onADError below report the failure through onGDTLoadFailed.
            override fun onADLoaded(list: MutableList<NativeADDataRef>) {
                val mList = ArrayList<API_TX_NativeBean>()
                list.forEach { mList.add(TX_NativeRefBean(it)) }
                callBack.onGDTLoadedList(mList)
            }

            override fun onNoAD(error: AdError?) {
                callBack.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }

            override fun onADError(adData: NativeADDataRef?, error: AdError?) {
                callBack.onGDTLoadFailed()
            }
        })
        nativeAD.loadAD(count)
    }

    /**
     * @MethodName:    loadGiftApplyGDT
     * @Description:加载好礼广告
     */
    override fun loadGiftApplyGDT(context: Context, count: Int, mCallback: LoadGDTCallBack) {
        // The NativeAD is not kept, and loadAD is called on it as soon as it is built.
        NativeAD(context, APPID, NativePosID_GiftID, object : NativeAD.NativeAdListener {
            override fun onNoAD(error: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }

            override fun onADError(adData: NativeADDataRef?, error: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            override fun onADLoaded(mads: MutableList<NativeADDataRef>?) {
                // A null or empty result adds nothing and keeps what earlier loads stored.
                if (mads != null && mads.size > 0) {
                    // The list is created once and never cleared, so two loads of 3 ads leave 6
                    // entries.
                    if (null == nativeGDTDataRefApplyList) {
                        nativeGDTDataRefApplyList = ArrayList()
                    }
                    mads.forEach {
                        val tx_nativeBean = TX_NativeRefBean(it)
                        nativeGDTDataRefApplyList!!.add(tx_nativeBean)
                    }
                }
                // Success is reported even when no ads were added.
                mCallback.onGDTLoadSuccessed()
            }
        }).loadAD(count)
    }

}
