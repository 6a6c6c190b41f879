/*
 * Holds one AQuery in the companion object, shared by every instance, to load images into views
 * and attach click listeners. init must run before loadImage or clicked, and clearAQuery sets it
 * back to null.
 */
package api.beautyC.importGDT

import android.content.Context
import android.view.View

import api.beautyC.importTX.TXAQueryAPI_beauC

import com.androidquery.AQuery

class GDTAquery_beauC: TXAQueryAPI_beauC() {
    companion object {
        private var mAQuery: AQuery? = null
    }
    override fun init(ct: Context) {
        mAQuery = AQuery(ct)
    }
    override fun loadImage(v: View, url: String, memCache: Boolean, fileCache: Boolean) {
        mAQuery!!.id(v).image(url, memCache, fileCache)
    }
    override fun clicked(v: View, listener: View.OnClickListener) {
        mAQuery!!.id(v).clicked(listener)
    }
    override fun clearAQuery() {
        if (null != mAQuery) {
            mAQuery!!.clear()
            mAQuery = null
        }
    }
}
