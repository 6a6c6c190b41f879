/*
 * Loads native ads for three placements through the NativeAD SDK and hands them back wrapped as
 * API_TX_NativeBean. The recommendation and exit-splash loaders build a new list on each load and
 * pass it straight to their callback. The gift loader instead appends into
 * nativeADDataRefApplyList, which callers read through getnativeGDTDataRefapplyList after
 * onGDTLoadSuccessed fires. Each loader creates its own NativeAD with the shared APPID and a
 * placement ID from the companion object, then calls loadAD with the position argument.
 */
package api.folderbox

import android.content.Context

import api.bean.API_TX_NativeBean
import api.bean.TX_NativeRefBean

import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

class Gdt_folderbox : API_TX() {
    override fun loadTuijianGDT(context: Context, position: Int, callBack: NativeGDTCallBack) {
        val mNativeAD = NativeAD(context, APPID, NativePosID_TuiJian, object : NativeAD.NativeAdListener {
            // Each returned ad is wrapped in a TX_NativeRefBean in SDK order, and a fresh list is
            // handed over on every load, so nothing is kept between calls.
            override fun onADLoaded(list: List<NativeADDataRef>) {
                val resultlist = ArrayList<API_TX_NativeBean>()
                for (i in list.indices) {
                    resultlist.add(TX_NativeRefBean(list[i]))
                }
                callBack.onGDTLoaded(resultlist)
            }

            // Status changes are forwarded as the raw NativeADDataRef rather than wrapped in a
            // TX_NativeRefBean, so the callback receives the SDK type.
            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
                callBack.onGDTStatusChanged(nativeADDataRef)
            }

            override fun onADError(adDataRef: NativeADDataRef?, adError: AdError?) {}

            override fun onNoAD(adError: com.qq.e.comm.util.AdError?) {
                callBack.onNoGDT()
            }
        })
        mNativeAD.loadAD(position)
    }

    /**
     * Only the gift loader fills this field. It starts null and this class never resets it, so
     * each successful gift load appends to the ads from earlier loads.
     */
    var nativeADDataRefApplyList: ArrayList<API_TX_NativeBean>? = null

    override fun getnativeGDTDataRefapplyList(): ArrayList<API_TX_NativeBean> {
        // When no gift load has stored anything yet, a new empty list is returned but not saved,
        // so adding to it leaves the field null.
        return nativeADDataRefApplyList ?: ArrayList()
    }

    override fun loadGiftApplyGDT(context: Context, position: Int, mCallback: LoadGDTCallBack) {
        val mNativeAD = NativeAD(context, APPID, NativePosID_GiftID, object : NativeAD.NativeAdListener {
            override fun onADLoaded(list: List<NativeADDataRef>?) {
                // A null or empty result skips the append but still reaches onGDTLoadSuccessed
                // below, so a success can come with no new ads.
                if (list != null && !list.isEmpty()) {
                    if (nativeADDataRefApplyList == null) {
                        nativeADDataRefApplyList = ArrayList()
                    }
                    for (i in list!!.indices) {
                        nativeADDataRefApplyList!!.add(TX_NativeRefBean(list[i]))
                    }
                }
                mCallback.onGDTLoadSuccessed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {

            }

            override fun onADError(adDataRef: NativeADDataRef?, adError: AdError?) {
                mCallback.onGDTLoadFailed()
            }

            override fun onNoAD(adError: AdError?) {
                mCallback.onGDTLoadFailed()
            }
        })

        mNativeAD.loadAD(position)
    }

    override fun loadExitSplashGDT(mContext: Context, positon: Int, callBack: LoadGDTCallBack) {
        val splashGDT = NativeAD(mContext, APPID, NativePosID_ExitSplashID, object : NativeAD.NativeAdListener {
            override fun onADLoaded(list: MutableList<NativeADDataRef>?) {
                // Unlike the gift loader, the results here go only to onGDTLoadedList and are not
                // stored on the object.
                val resultbeanlist = ArrayList<API_TX_NativeBean>()
                list!!.indices.forEach {
                    resultbeanlist.add(TX_NativeRefBean(list[it]))
                }
                callBack.onGDTLoadedList(resultbeanlist)
            }

            override fun onADError(adDataRef: NativeADDataRef?, adError: AdError?) {
                callBack.onGDTLoadFailed()
            }

            override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {
            }

            override fun onNoAD(adError: AdError?) {
                callBack.onGDTLoadFailed()
            }
        })
        splashGDT.loadAD(positon)
    }

    companion object {

        val APPID = "YOUR_GDT_APP_ID"
        val NativePosID_GiftID = "YOUR_GIFT_POS_ID"
        val NativePosID_ExitSplashID = "YOUR_EXIT_SPLASH_POS_ID"
        val NativePosID_TuiJian = "YOUR_TUIJIAN_POS_ID"
    }
}
