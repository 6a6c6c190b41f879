// Stand-in for the tab-layout library's CommonTabLayout (com.flyco.tablayout, not served by any
// registry): a row of icon + title tabs, made in code as TextViews with a top compound drawable;
// the current tab shows its selected icon and colour.
package com.flyco.tablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

/**
 * Colours are fixed below and tl_ XML attributes go unread, unlike the library, which styles text
 * and indicator from them; no indicator is drawn.
 */
class CommonTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val tabEntries = ArrayList<CustomTabEntity>()
    private var listener: OnTabSelectListener? = null

    /** Index of the selected tab; setting it updates the tabs but calls no listener. */
    var currentTab = 0
        set(value) {
            field = value
            updateTabs()
        }

    init {
        orientation = HORIZONTAL
    }

    /**
     * An empty list leaves no tabs here, whereas the library's setTabData throws
     * IllegalStateException.
     */
    fun setTabData(entries: List<CustomTabEntity>) {
        tabEntries.clear()
        tabEntries.addAll(entries)
        removeAllViews()
        tabEntries.forEachIndexed { position, entry ->
            val tab = TextView(context)
            tab.text = entry.getTabTitle()
            tab.gravity = Gravity.CENTER
            tab.setOnClickListener { onTabClick(position) }
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        updateTabs()
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        this.listener = listener
    }

    private fun onTabClick(position: Int) {
        if (position == currentTab) {
            listener?.onTabReselect(position)
        } else {
            currentTab = position
            listener?.onTabSelect(position)
        }
    }

    private fun updateTabs() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as TextView
            val entry = tabEntries[i]
            val selected = i == currentTab
            tab.isSelected = selected
            tab.setCompoundDrawablesWithIntrinsicBounds(
                0, if (selected) entry.getTabSelectedIcon() else entry.getTabUnselectedIcon(), 0, 0
            )
            tab.setTextColor(if (selected) SELECTED_COLOR else UNSELECTED_COLOR)
        }
    }

    companion object {
        private val SELECTED_COLOR = Color.parseColor("#1E88E5")
        private val UNSELECTED_COLOR = Color.parseColor("#757575")
    }
}
