// Stand-in for the tab-layout library's tab entry (com.flyco.tablayout, not served by any
// registry): one tab's title and its icon when selected and when not.
package com.flyco.tablayout.listener

interface CustomTabEntity {
    fun getTabTitle(): String
    fun getTabSelectedIcon(): Int
    fun getTabUnselectedIcon(): Int
}
