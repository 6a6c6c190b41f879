/*
 * Feeds a ViewPager fragments and titles read at the same index from two lists; the count follows
 * the fragments, so titles need as many entries, and only the shown fragment is resumed.
 */
package com.belnofen.click.ido.screenCutImg.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyPagerAdapter(fm: FragmentManager, private val mFragments: ArrayList<Fragment>, private val mTitles: ArrayList<String>) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int = mFragments.size

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getPageTitle(position: Int): CharSequence = mTitles[position]
}
