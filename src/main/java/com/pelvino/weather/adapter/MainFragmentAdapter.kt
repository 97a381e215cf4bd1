/*
 * Serves fragments straight from the given list, so the list order is the page order and its size
 * is the page count.
 */
package com.pelvino.weather.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of the main screen, one fragment per bottom tab in list order. The one-argument
 * constructor keeps setUserVisibleHint calls, which the tab fragments rely on.
 */
@Suppress("DEPRECATION")
class MainFragmentAdapter(fm: FragmentManager, private val fragments: MutableList<Fragment>) :
    FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet.
     */
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
