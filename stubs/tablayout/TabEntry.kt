// Stand-in for the tab-layout library's tab entry (com.flyco.tablayout, not served by any
// registry): one tab's title and its icon when selected and when not.
// Members: title (String), selectedIcon (Int, drawable res id), unselectedIcon (Int, drawable
// res id). A plain class fits with
// `data class TabItem(override val title: String, override val selectedIcon: Int,
//  override val unselectedIcon: Int) : TabEntry`.
package tablayout

interface TabEntry {
    val title: String
    val selectedIcon: Int
    val unselectedIcon: Int
}
