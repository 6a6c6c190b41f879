/*
 * Shows one image per path in a RecyclerView: each bind has Glide load the path into the holder's
 * ImageView, with set drawables while loading and on error or null, and wires a click that passes
 * the view and its index to an optional listener.
 */
package com.belnofen.click.ido.screenCutImg.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.vallelia.oneclick.screenCutImg.R
import com.bumptech.glide.request.target.DrawableImageViewTarget

class ListImgAdapter(private val context: Context, private var imgPaths: ArrayList<String>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var listener: ItemClickListener? = null

    /**
     * Swaps the list without notifying the adapter, so callers must notify it afterwards for rows
     * to update.
     */
    fun setImgPaths(imgPaths: ArrayList<String>) {
        this.imgPaths = imgPaths
    }

    fun setListener(listener: ItemClickListener) {
        this.listener = listener
    }

    private fun handleItemClick(position: Int, v: View) {
        listener?.onItemClick(v, position)
    }

    /**
     * A null list counts as zero rows, so nothing is bound from it.
     */
    override fun getItemCount(): Int = imgPaths?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imgHolder = holder as ImgViewHolder
        // The index is captured when the row is bound; the click below reports that value until
        // the row is bound again.
        val index = imgHolder.adapterPosition
        Glide.with(context)
                .load(imgPaths!![index])
                .placeholder(R.drawable.img_load_bg)
                .error(R.drawable.img_load_error_bg)
                .fallback(R.drawable.img_load_error_bg)
                .into(DrawableImageViewTarget(imgHolder.imageView, true))
        imgHolder.imageView.setTag(R.id.list_img_index, index)
        imgHolder.imageView.setOnClickListener {
            handleItemClick(index, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.list_img_item, parent, false)
        return ImgViewHolder(view)
    }

    inner class ImgViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The layout must contain item_img; otherwise the non-null assertion throws when a holder
         * is created.
         */
        val imageView: ImageView = itemView.findViewById(R.id.item_img)!!
    }

    interface ItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
