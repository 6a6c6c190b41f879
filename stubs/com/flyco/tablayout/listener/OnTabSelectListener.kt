// Stand-in for the tab-layout library's tab-select listener (com.flyco.tablayout, not served by
// any registry): a tap on another tab selects it, a tap on the current tab reselects it.
package com.flyco.tablayout.listener

interface OnTabSelectListener {
    fun onTabSelect(position: Int)
    fun onTabReselect(position: Int)
}
