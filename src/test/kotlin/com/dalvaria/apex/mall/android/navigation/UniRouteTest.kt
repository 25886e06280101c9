/*
 * Checks dispatchUniRoute, which turns page paths and web links into a navigation route, a
 * bottom-tab callback or a browser launch. setUp builds a NavHost with empty destinations holding
 * only the route patterns the dispatcher targets. The current route and its arguments are
 * therefore all the tests assert. go dispatches on the UI thread, waits for Compose to settle and
 * reads back the current destination's route; tab records any index passed to the tab callback.
 * ForegroundReturnGuard is read around a web link to check that the browser launch sets it and the
 * other paths do not.
 */
package com.dalvaria.apex.mall.android.navigation

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.navigation.NavHostController
import androidx.test.core.app.ApplicationProvider
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.dalvaria.apex.mall.android.core.common.util.ForegroundReturnGuard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UniRouteTest {
    @get:Rule
    val rule = createComposeRule()
    /**
     * Assigned inside setContent, so it exists only once setUp's composition has run.
     */
    private lateinit var nav: NavHostController
    /**
     * Stays null until a path selects a tab.
     */
    private var tab: Int? = null

    @Before
    fun setUp() {
        rule.setContent {
            nav = rememberNavController()
            NavHost(nav, startDestination = "main") {
                composable("main") {}
                // spuId is typed Long, so the query id 7 has to arrive as a Long argument.
                composable("product/{spuId}", listOf(navArgument("spuId") { type = NavType.LongType })) {}
                // Query arguments are untyped here, so categoryId comes back as the string 22.
                composable("goods-list?keyword={keyword}&categoryId={categoryId}") {}
                composable("order-list?status={status}") {}
                listOf("coupon-list", "address-list", "wallet", "history", "settings", "chat", "member/reward")
                    .forEach { composable(it) {} }
                // A nested graph: the current route reads yc/verify whether the dispatcher targets
                // the graph or its start destination.
                navigation(startDestination = "yc/verify", route = "youxiang") { composable("yc/verify") {} }
            }
        }
    }

    private fun go(url: String): String? {
        // The lambda receives the tab index for paths that select a bottom tab instead of a route.
        rule.runOnUiThread { nav.dispatchUniRoute(url) { tab = it } }
        // The back stack changes only after the UI settles, so the route is read after idling.
        rule.waitForIdle()
        return nav.currentDestination?.route
    }

    @Test
    fun pagePathsOpenTheirRoutesAndTabs() {
        assertEquals("product/{spuId}", go("/pages/goods/index?id=7"))
        assertEquals(7L, nav.currentBackStackEntry?.arguments?.getLong("spuId"))
        assertEquals("goods-list?keyword={keyword}&categoryId={categoryId}", go("/pages/goods/list?categoryId=22"))
        assertEquals("22", nav.currentBackStackEntry?.arguments?.getString("categoryId"))
        assertEquals("order-list?status={status}", go("/pages/order/list"))
        assertEquals("yc/verify", go("/pages/yc/index"))
        assertEquals("member/reward", go("/pages/member/card"))
        go("/pages/index/cart")
        // The cart path selects tab 2 instead of navigating.
        assertEquals(2, tab)
    }

    @Test
    fun webLinksGoToTheBrowserAndRetiredOrUnknownPathsStayPut() {
        // Clears any pending flag, so the later true comes from this browser launch.
        ForegroundReturnGuard.consume()
        go("https://shop.example/promo")
        // Robolectric records started activities: the web link must have fired a VIEW intent
        // carrying the same URL.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://shop.example/promo", intent.dataString)
        assertTrue(ForegroundReturnGuard.consume())
        // A retired path, an unknown path and a goods path without its id all leave the app on
        // main.
        assertEquals("main", go("/pages/app/sign"))
        assertEquals("main", go("/pages/nowhere"))
        assertEquals("main", go("/pages/goods/index"))
        // None of those three paths set the guard.
        assertFalse(ForegroundReturnGuard.consume())
    }
}
