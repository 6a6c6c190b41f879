package com.belnofen.click.ido.screenCutImg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.PhotoView
import com.vallelia.oneclick.screenCutImg.R

/**
 * Pages are the inflated views themselves, so isViewFromObject compares by identity. setImages
 * does not refresh the pager; call notifyDataSetChanged afterwards.
 */
class GalleryAdapter(private var mContext: Context) : PagerAdapter() {

    private var images: List<String>? = null
    private var pendingResets = 0
    private var livePages = 0

    fun setImages(list: List<String>) {
        this.images = list
    }

    override fun getCount(): Int = images?.size ?: 0

    override fun getItemPosition(`object`: Any): Int {
        // After notifyDataSetChanged, report every page as changed so it gets recreated
        if (pendingResets > 0) {
            pendingResets--
            return POSITION_NONE
        }
        return super.getItemPosition(`object`)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // getCount is 0 while images is null, so the pager asks for no pages and this only runs
        // with a list set.
        val imgPath = images!![position]
        val view = LayoutInflater.from(mContext).inflate(R.layout.gallery_img_item, null)
        val imgPV: PhotoView = view.findViewById(R.id.photoView)
        Glide.with(mContext)
                .load(imgPath)
                .placeholder(R.drawable.img_load_bg)
                .error(R.drawable.img_load_error_bg)
                .fallback(R.drawable.img_load_error_bg)
                .into(imgPV)
        // Stores the page index on the PhotoView so it can be read back from the view later.
        imgPV.setTag(R.id.gallery_index, position)
        container.addView(view)
        livePages++
        return view
    }

    override fun notifyDataSetChanged() {
        // ViewPager calls getItemPosition for its live pages after this; each call uses up one
        // reset and returns POSITION_NONE, so those pages are rebuilt with fresh images, even
        // when the new list is shorter than the pages on hand.
        pendingResets = livePages
        super.notifyDataSetChanged()
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        livePages--
    }
}
