/*
 * A bottom tab for the tab layout library: a title plus selected and unselected icon resource ids,
 * handed back unchanged through CustomTabEntity.
 */
package entity

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * 底部标签：标题、选中图标、未选中图标
 */
data class TabItem(
    private val title: String,
    private val selectedIcon: Int,
    private val unselectedIcon: Int
) : CustomTabEntity {
    override fun getTabTitle(): String = title
    override fun getTabSelectedIcon(): Int = selectedIcon
    override fun getTabUnselectedIcon(): Int = unselectedIcon
}
