/*
 * Builds one JSON string describing the host app, the device and its network by filling the three
 * nested beans of a BeanResult and serializing it with Gson. getResult is the entry point and
 * calls getDeviceId for the user id. Any exception during collection makes getResult log an error
 * and return null, so callers must handle a null result.
 */
package com.daldavel.library.bean

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import com.google.gson.Gson
import com.zenvivel.d.b
import com.zenvivel.d.j
import com.zenvivel.d.l
import com.daldavel.library.R

/**
 * @Desc:  Json数据
 */
class JsonData {


    companion object {
        fun getResult(ip: String?, context: Context): String? {
            try {
                val gson = Gson()
                val mRes = BeanResult()
                val mediaInfoBean = BeanResult.MediaInfoBean()
                val deviceInfoBean = BeanResult.DeviceInfoBean()
                val networkInfoBean = BeanResult.NetworkInfoBean()
                // mediaInfo
                mediaInfoBean.setUserId(getDeviceId(context))
                mediaInfoBean.setPackageName(context.getPackageName())
                // The Int version value is converted to a String because the bean setter takes
                // text.
                mediaInfoBean.setVersionCode(l.a(context).toString() + "")
                mediaInfoBean.setSdkCode(com.daldavel.library.a.a.c())
                mediaInfoBean.setChannelCode(l.b(context))
                mRes.setMediaInfo(mediaInfoBean)
                // deviceInfo
                deviceInfoBean.setAndroid_id(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                deviceInfoBean.setVendor(Build.MANUFACTURER)
                deviceInfoBean.setImei(b.a(context))
                deviceInfoBean.setImsi(b.b(context))
                deviceInfoBean.setMac(b.d(context))
                deviceInfoBean.setModel(b.a())
                val size: Rect = b.c(context)
                // Height comes first: a Rect 1080 wide and 2340 tall gives "2340x1080".
                deviceInfoBean.setScreen_size(size.height().toString() + "x" + size.width())
                deviceInfoBean.setOs_version(b.b().toString() + "")
                deviceInfoBean.setOs(1)
                deviceInfoBean.setDevice_type(b.e(context))
                mRes.setDeviceInfo(deviceInfoBean)
                // networkInfo
                if (ip != null) {
                    networkInfoBean.setIp(ip)
                } else {
                    networkInfoBean.setIp("")
                }
                networkInfoBean.setConnetion_type(j.b(context))
                mRes.setNetworkInfo(networkInfoBean)
                return gson.toJson(mRes)
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(com.daldavel.library.a.a.d(), context.resources.getString(R.string.resulterror).toString())
                return null
            }

        }

        /**
         * 获取设备ID
         * @param context
         * @return imei
         */
        private fun getDeviceId(context: Context): String {
            // Without phone-state permission, tm.deviceId can throw a SecurityException; the catch
            // below turns that, or a failed cast, into an empty string.
            try {
                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val imei = tm.deviceId
                // A null IMEI also becomes "", so the return value is never null.
                return if (imei == null) {
                    ""
                } else imei
            } catch (e: Exception) {
                e.printStackTrace()
                return ""
            }

        }

    }
}
