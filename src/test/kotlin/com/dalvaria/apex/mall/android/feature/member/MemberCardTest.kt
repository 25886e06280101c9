/*
 * Drives the member-card screen through MemberCardRoute, using a real MemberCardViewModel built on
 * an in-memory coupon source, an empty banner source and a FakeAuthRepository. The coupon source
 * offers one takeable template with id 7 and records each id passed to takeCoupon in taken. The
 * route callbacks only bump counters, so the test checks outcomes by reading taken, loginOpened
 * and useOpened. show must run before any node lookup because it sets the composed content.
 */
package com.dalvaria.apex.mall.android.feature.member

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dalvaria.apex.mall.android.core.data.repository.BannerRepository
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository
import com.dalvaria.apex.mall.android.core.model.Banner
import com.dalvaria.apex.mall.android.core.model.CouponTemplate
import com.dalvaria.apex.mall.android.feature.FakeAuthRepository
import com.dalvaria.apex.mall.android.feature.unused
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemberCardTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Ids handed to takeCoupon, in call order; it stays empty while a take is refused.
     */
    private val taken = mutableListOf<Long>()
    /**
     * Only the two members the screen exercises are overridden; the remaining CouponRepository
     * members are delegated to unused().
     */
    private val coupons = object : CouponRepository by unused() {
        override suspend fun getTakeableTemplates() = Result.success(
            listOf(CouponTemplate(7, "新人券", "", 0, 1, null, null, null, null, 1, null, 500, canTake = true)),
        )

        // Every take succeeds and appends its template id, so a taken list of [7] means exactly
        // one call for the single template.
        override suspend fun takeCoupon(templateId: Long) = Result.success(true).also { taken += templateId }
    }
    private val banners = object : BannerRepository {
        override suspend fun getBanners(position: Int) = Result.success(emptyList<Banner>())
    }
    /**
     * Counters bumped by the route's login and use-coupon callbacks.
     */
    private var loginOpened = 0
    private var useOpened = 0

    private fun show(auth: FakeAuthRepository) {
        compose.setContent {
            MemberCardRoute(
                onBack = {},
                onOpenLogin = { loginOpened++ },
                onUseCoupon = { useOpened++ },
                sdkAd = { _, _, _ -> },
                viewModel = MemberCardViewModel(coupons, banners, auth),
            )
        }
    }

    @Test
    fun takingLoggedOutOpensLoginAndATakenTicketTurnsToUse() {
        val auth = FakeAuthRepository(loggedIn = false)
        show(auth)
        compose.onNodeWithText("立即领取").performClick()
        compose.waitForIdle()
        assertEquals(1, loginOpened)
        assertEquals(emptyList<Long>(), taken)

        // A logged-in session is copied into the same auth instance the view model already holds,
        // so the open screen has to react to the session change without being rebuilt.
        auth.session.value = FakeAuthRepository(loggedIn = true).session.value
        compose.onNodeWithText("立即领取").performClick()
        // Once the take succeeds, the button shows 去使用 instead of 立即领取, and clicking it fires
        // onUseCoupon once.
        compose.onNodeWithText("去使用").performClick()
        assertEquals(listOf(7L), taken)
        assertEquals(1, useOpened)
    }
}
