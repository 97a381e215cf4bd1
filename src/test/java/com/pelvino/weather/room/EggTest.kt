/*
 * Tests the egg-breaking dialog a room opens, using RoomTest's start, show and list helpers and
 * its server and me. eggs opens the type list, enters the first type and returns the pages of the
 * nested dialog, so each test can reach the smash, record and jackpot pages.
 */
package com.pelvino.weather.room

import android.view.View
import androidx.fragment.app.Fragment
import com.pelvino.weather.R
import com.pelvino.weather.dialog.EggSelectTypeFragment
import com.pelvino.weather.module.egg.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.host.Host

@RunWith(RobolectricTestRunner::class)
class EggTest : RoomTest() {

    /** Shows the egg types for room r-1 (its tag) as a room does, opens the first one and returns the egg dialog's pages. */
    private fun eggs(diamonds: Int): List<Fragment> {
        // The tag r-1 becomes the roomId sent with each break.
        val types = start(diamonds).show(EggSelectTypeFragment.getInstance(), "r-1")
        assertTrue(Host.waitUntil { types.texts(R.id.rv_egg_view, R.id.tv_egg_name) == listOf("金蛋", "彩蛋") })
        types.rows(R.id.rv_egg_view)[0].findViewById<View>(R.id.btn_egg).performClick()
        var pages = emptyList<Fragment>()
        assertTrue(Host.waitUntil {
            // pages is reassigned on each poll, so the list returned is the one seen when the
            // smash page had its three buttons.
            pages = types.childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments.orEmpty()
            pages.filterIsInstance<SmashEggsFragment>().firstOrNull()?.rows(R.id.rv_bnt_egg_view)?.size == 3
        })
        return pages
    }

    @Test
    fun breakingAnEggShowsThePrizesAndRecordsThem() {
        val pages = eggs(500)
        val smash = pages.filterIsInstance<SmashEggsFragment>()[0]
        smash.tapRow(R.id.rv_bnt_egg_view, "砸10次")
        smash.tap(R.id.btn_break_egg)
        assertTrue(Host.waitUntil { smash.v(R.id.ll_gift_show).visibility == View.VISIBLE })
        val call = server.last("api/activityegguser/breakegg")!!
        assertEquals("egg-gold r-1 egg-gold-10", listOf("activityRuleId", "roomId", "breakButId").joinToString(" ") { call.param(it) })
        // Ten breaks took 500 − 300 = 200 diamonds.
        assertEquals(300, me.diamonds)
        val prizes = smash.texts(R.id.rv_gift_list_view, R.id.tv_gift_name)
        // Each prize name ends in X and a count, and the counts add up to the 10 breaks.
        assertEquals(10, prizes.sumOf { it.substringAfterLast("X").toInt() })
        val record = pages.filterIsInstance<WinningRecordFragment>()[0]
        assertTrue(Host.waitUntil { record.texts(R.id.rv_winning_record_view, R.id.text_name).size == prizes.size })
    }

    @Test
    fun anotherEggTypeBringsItsButtonsAndJackpotAndShortDiamondsAreRefused() {
        val pages = eggs(50)
        val smash = pages.filterIsInstance<SmashEggsFragment>()[0]
        smash.tap(R.id.ll_select_zuan)
        // Item 1 of the popup is the second egg type.
        pickPopup(1)
        assertEquals("彩蛋", smash.text(R.id.tv_zandan_type))
        assertTrue(Host.waitUntil { smash.texts(R.id.rv_bnt_egg_view, R.id.btn_egg_name) == listOf("砸1次", "砸10次") })
        val jackpot = pages.filterIsInstance<JackpotFragment>()[0]
        assertTrue(Host.waitUntil { jackpot.texts(R.id.rv_jackpot_view, R.id.tv_gift_gold_coin).size == 4 })
        smash.tap(R.id.btn_break_egg)
        assertTrue(toasted("钻石余额不足，请先充值"))
        // The break is still sent, for that type's first button, and the server's refusal shows as
        // a toast.
        assertEquals("egg-color-1", server.last("api/activityegguser/breakegg")!!.param("breakButId"))
        // After the refusal the button works again and the 50 diamonds are untouched.
        assertTrue(smash.v(R.id.btn_break_egg).isClickable)
        assertEquals(50, me.diamonds)
    }
}
