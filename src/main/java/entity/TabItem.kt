package entity

import tablayout.TabEntry

/**
 * 底部标签：标题、选中图标、未选中图标
 */
data class TabItem(
    override val title: String,
    override val selectedIcon: Int,
    override val unselectedIcon: Int
) : TabEntry
