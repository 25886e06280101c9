/*
 * Exercises the 我的 page through MineRoute with a real MineViewModel whose repositories are either
 * in-memory objects or unused() placeholders. show builds the view model with a logged-out
 * FakeAuthRepository, banners served only for position 6, a failing DIY template source and a
 * diversion source exposing the shared matched flag. It then collects the route callbacks into
 * opened and loginOpened. The first two tests read the rendered rows and taps. The third never
 * composes and steps the main looper by hand to watch walletBalanceFen across logout.
 */
package com.dalvaria.apex.mall.android.feature.mine

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository
import com.dalvaria.apex.mall.android.core.data.repository.DiversionRepository
import com.dalvaria.apex.mall.android.core.data.repository.DiyRepository
import com.dalvaria.apex.mall.android.core.data.repository.MemberRepository
import com.dalvaria.apex.mall.android.core.model.Banner
import com.dalvaria.apex.mall.android.core.model.DiyTemplate
import com.dalvaria.apex.mall.android.core.model.MemberUser
import com.dalvaria.apex.mall.android.feature.FakeAuthRepository
import com.dalvaria.apex.mall.android.feature.FakeOrderRepository
import com.dalvaria.apex.mall.android.feature.FakePayRepository
import com.dalvaria.apex.mall.android.feature.unused
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MineToolRowsTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Shared with each test's diversion stub, so flipping it after composition changes which rows
     * are shown.
     */
    private val matched = MutableStateFlow(false)
    /**
     * Tool-row configuration served for banner position 6; the first test checks which of these
     * titles actually render.
     */
    private val banners = listOf(
        Banner(id = 1, title = "我的钱包", url = "/pages/user/wallet"),
        Banner(id = 2, title = "积分商城", url = "/pages/goods/list"),
        Banner(id = 3, title = "会员专区", url = "/pages/goods/list?tag=GOLD"),
        Banner(id = 4, title = "拼团活动", url = "/pages/groupon/index"),
        Banner(id = 5, title = "有象借款", url = "/pages/yc/index"),
        Banner(id = 6, title = "我的优惠券", url = "/pages/coupon/list"),
    )
    /**
     * Routes passed to onOpenRoute, in tap order.
     */
    private val opened = mutableListOf<String>()
    private var loginOpened = 0

    private fun show() {
        val bannerRepository = object : BannerRepository {
            // Any other position gets an empty list, so only position 6 feeds the tool rows.
            override suspend fun getBanners(position: Int) =
                Result.success(if (position == 6) banners else emptyList())
        }
        val diyRepository = object : DiyRepository {
            // Fails on every call with an IOException, so no DIY template is ever available.
            override suspend fun getUsedTemplate() = Result.failure<DiyTemplate>(IOException("offline"))
        }
        val diversion = object : DiversionRepository by unused() {
            override val youxiangMatched = matched
        }
        // Arguments are positional: the second, fifth, seventh and eighth are real, and the rest
        // come from unused().
        val vm = MineViewModel(
            unused(), FakeAuthRepository(), unused(), unused(), diyRepository, unused(), bannerRepository, diversion,
        )
        compose.setContent {
            MineRoute(onOpenLogin = { loginOpened++ }, onOpenOrders = {}, onOpenRoute = { opened += it }, viewModel = vm)
        }
    }

    @Test
    fun configuredRowsNeedAnImplementedPathAndNoMarketingWordAndYouxiangOnlyWhenMatched() {
        show()
        compose.onNodeWithText("我的钱包").assertExists()
        compose.onNodeWithText("我的优惠券").assertExists()
        // While matched is false, only the wallet and coupon banners render; the other four
        // configured titles are absent.
        listOf("积分商城", "会员专区", "拼团活动", "有象借款").forEach { compose.onNodeWithText(it).assertDoesNotExist() }
        // Rows that appear without being in the banner list.
        listOf("收货地址", "浏览记录", "账户设置", "客服中心").forEach { compose.onNodeWithText(it).assertExists() }

        // Setting the shared flag brings in the fifth banner's row without rebuilding the screen.
        matched.value = true
        compose.onNodeWithText("有象借款").assertExists()
    }

    @Test
    fun loggedOutTapsOpenLoginExceptCouponsAndSettings() {
        show()
        compose.onNodeWithText("点击登录").assertIsDisplayed().performClick()
        // Each row is scrolled into view before it is clicked, since the rows can sit below the
        // visible area.
        compose.onNodeWithText("我的钱包").performScrollTo().performClick()
        compose.onNodeWithText("我的优惠券").performScrollTo().performClick()
        compose.onNodeWithText("账户设置").performScrollTo().performClick()
        // Coupons and settings are routed even while logged out, so only the header tap and the
        // wallet tap count as login opens.
        assertEquals(listOf("/pages/coupon/list", "/pages/public/setting"), opened)
        assertEquals(2, loginOpened)
    }

    @Test
    fun loggingOutClearsTheLastAccountsWalletBalance() {
        val members = object : MemberRepository {
            override suspend fun getUserInfo() = Result.failure<MemberUser>(IOException("offline"))
        }
        val coupons = object : CouponRepository by unused() {
            override suspend fun getUnusedCount() = Result.success(0)
        }
        val none = object : BannerRepository { override suspend fun getBanners(position: Int) = Result.success(emptyList<Banner>()) }
        val diy = object : DiyRepository { override suspend fun getUsedTemplate() = Result.failure<DiyTemplate>(IOException("offline")) }
        val diversion = object : DiversionRepository by unused() { override val youxiangMatched = matched }
        val vm = MineViewModel(
            members, FakeAuthRepository(loggedIn = true), FakeOrderRepository(), coupons, diy, FakePayRepository(), none, diversion,
        )
        // With no composition, the view model's startup loads only run once the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle()
        // The balance loads as 5000 fen even though getUserInfo fails.
        assertEquals(5000L, vm.uiState.value.walletBalanceFen)
        vm.logout()
        // Idles again so the work started by logout finishes before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0L, vm.uiState.value.walletBalanceFen)
    }
}
