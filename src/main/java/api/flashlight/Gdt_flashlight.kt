/*
 * Loads native ads through the Tencent GDT SDK (NativeAD) for three ad slots under one app id, and
 * wraps each NativeADDataRef in a TX_NativeRefBean so callers only handle API_TX_NativeBean. Clean
 * and gift results are kept in fields and read back through the two getters, so a caller should
 * start a load, wait for onGDTLoadSuccessed on its LoadCallBack, and then call the matching
 * getter. Exit splash results are passed straight to onGDTLoadedList and are not stored. Every
 * load reports onNoAD and onADError through onGDTLoadFailed.
 */
package api.flashlight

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

    /**
     * All three loads use the same APPID, and each position id picks the slot that a NativeAD
     * requests from.
     */
    companion object {
        //   @Name: 应用id
        val APPID = "YOUR_GDT_APP_ID"
        //   @Name: 好礼界面广告位id
        val NativePosID_GiftID = "YOUR_GIFT_POS_ID"
        //   @Name: 退出页面开屏广告位id
        val NativePosID_ExitSplashID = "YOUR_EXIT_SPLASH_POS_ID"
        //   @Name: 清理广告位id
        val NativePosID_CleanID = "YOUR_CLEAN_POS_ID"
    }

    //     @Name: 清理列表
    var nativeGDTDataCleanApplyList: ArrayList<API_TX_NativeBean>? = null
    //     @Name: 好礼界面应用
    var nativeGDTDataRefApplyList: ArrayList<API_TX_NativeBean>? = null

    /**
     * @MethodName:    getnativeCleanRefapplyList
     * @Description: 清理List
     */
    override fun getnativeCleanRefapplyList(): ArrayList<API_TX_NativeBean>? {
        // Before any successful clean load, this returns a new empty list that is not stored, so
        // adding to it does not change the field.
        return nativeGDTDataCleanApplyList ?: ArrayList()
    }

    /**
     * @MethodName:    getnativeGDTDataRefapplyList
     * @Description:好礼：获取列表
     */
    override fun getnativeGDTDataRefapplyList(): ArrayList<API_TX_NativeBean>? {
        return nativeGDTDataRefApplyList ?: ArrayList()
    }

    /**
     * @MethodName:    loadCleanApply
     * @Description: 加载清理广告
     */
    override fun loadCleanApply(mContext: Context, count: Int, mCallback: LoadCallBack) {
        // Each call builds a new NativeAD, and count is passed straight to loadAD.
        NativeAD(mContext, APPID, NativePosID_CleanID, object : NativeAD.NativeAdListener {
            override fun onNoAD(error: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            // Status changes are ignored, so they reach neither the list nor the callback.
            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }

            override fun onADError(adData: NativeADDataRef?, error: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            override fun onADLoaded(mads: MutableList<NativeADDataRef>?) {
                // A null or empty result leaves the previous list as it was, so after a load of 3
                // ads, a later empty load still shows those 3.
                if (mads != null && mads.size > 0) {
                    if (nativeGDTDataCleanApplyList == null) {
                        nativeGDTDataCleanApplyList = ArrayList()
                    } else {
                        // Clearing makes each clean load replace the last batch, so a load of 3
                        // and then a load of 2 leaves 2.
                        nativeGDTDataCleanApplyList!!.clear()
                    }
                    for (mad in mads) {
                        val tx_nativeBean = TX_NativeRefBean(mad)
                        nativeGDTDataCleanApplyList!!.add(tx_nativeBean)
                    }
                }
                // Success is reported even when mads was null or empty, so the getter's size shows
                // whether anything arrived.
                mCallback.onGDTLoadSuccessed()
            }
        }).loadAD(count)
    }

    /**
     * @MethodName:    loadExitSplash
     * @Description: 加载退出页面开屏
     */
    override fun loadExitSplash(mContext: Context, count: Int, callBack: LoadCallBack) {
        // Unlike the clean and gift loads, this listener builds a new list for each batch and
        // hands it over directly.
        val nativeAD = NativeAD(mContext, APPID, NativePosID_ExitSplashID, object : NativeAD.NativeAdListener {
            override fun onADLoaded(list: MutableList<NativeADDataRef>) {
                val mList = ArrayList<API_TX_NativeBean>()
                list.forEach { mList.add(TX_NativeRefBean(it)) }
                callBack.onGDTLoadedList(mList)
            }

            // onNoAD and onADError both report the failure through onGDTLoadFailed.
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
     * @MethodName:    loadGiftApply
     * @Description:加载好礼广告
     */
    override fun loadGiftApply(context: Context, count: Int, mCallback: LoadCallBack) {
        val nativeAdManager = NativeAD(context, APPID, NativePosID_GiftID, object : NativeAD.NativeAdListener {
            override fun onNoAD(error: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }

            override fun onADError(adData: NativeADDataRef?, error: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            override fun onADLoaded(mads: MutableList<NativeADDataRef>?) {
                if (mads != null && mads.size > 0) {
                    // The gift list is never cleared, so batches add up: 3 ads and then 2 leave 5,
                    // and an ad delivered in two batches appears twice.
                    if (null == nativeGDTDataRefApplyList) {
                        nativeGDTDataRefApplyList = ArrayList()
                    }
                    mads.forEach {
                        val tx_nativeBean = TX_NativeRefBean(it)
                        nativeGDTDataRefApplyList!!.add(tx_nativeBean)
                    }
                }
                // As with the clean load, success fires whether or not any ads were added.
                mCallback.onGDTLoadSuccessed()
            }
        })
        nativeAdManager.loadAD(count)
    }

}
