/*
 * Drives the 优享 screens end to end in Compose under Robolectric, switching routes through one page
 * state that each route's navigation callbacks reassign. All routes share one YcFlowViewModel, so
 * values entered on one page are what later pages show and submit. That view model is backed by
 * the fake repository, a store prefilled with one institution and a one-province city list. The
 * test fills the verify form, picks profile choices and checks the submitted CreditFormInput. It
 * then agrees, authorizes and applies, ending on the web route with the resolved offer recorded.
 */
package com.dalvaria.apex.mall.android.feature.youxiang

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalvaria.apex.mall.android.core.data.repository.CityRepository
import com.dalvaria.apex.mall.android.core.data.session.DiversionFlowStore
import com.dalvaria.apex.mall.android.core.model.CityProvince
import com.dalvaria.apex.mall.android.core.model.CreditFormInput
import com.dalvaria.apex.mall.android.core.model.Institution
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** 优享各页串起来走一遍：实名 → 资料（城市弹层）→ 匹配 → 授权 → 结果 → H5。 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class, qualifiers = "w400dp-h1400dp")
class YcFlowScreensTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun theFlowRunsFromVerifyToAnOffersPage() {
        // A match count of 1, together with the institution already in the store, sends the submit
        // step to auth; the view-model test shows a count of 0 going to review instead.
        val repo = FakeDiversionRepository().apply { matchResult = Result.success(1) }
        // The store already holds one institution, which the submit page lists and the test looks
        // for by name before agreeing.
        val store = DiversionFlowStore().apply { setResult(9, "张", listOf(Institution(1, "安和消费金融", 50000)), emptyList()) }
        // One province with two cities, so the city sheet's default pick is predictable:
        // confirming without tapping a city gives 广州市 in the submitted form.
        val cities = object : CityRepository {
            override suspend fun loadProvinces() = listOf(CityProvince("广东省", listOf("广州市", "深圳市")))
        }
        val vm = YcFlowViewModel(repo, store, cities)
        // Each route's callbacks only reassign this string, so the when below recomposes to the
        // next page; any value not listed falls to the review route.
        val page = mutableStateOf("verify")
        // Each opened offer is recorded as title and URL joined by a space, and the web route
        // receives the last entry as its first argument.
        val web = mutableListOf<String>()
        compose.setContent {
            when (page.value) {
                "verify" -> YcVerifyRoute(vm, {}, { page.value = "profile" }, { page.value = "review" })
                "profile" -> YcProfileRoute(vm, {}, { page.value = "submit" })
                "submit" -> YcSubmitRoute(vm, { page.value = "auth" }, { page.value = "review" }, {})
                "auth" -> YcAuthRoute(vm, {}, { page.value = "result" })
                "result" -> YcResultRoute(vm, {}, { title, url -> web += "$title $url"; page.value = "web" })
                "web" -> YcWebRoute(web.last(), "https://example.com/x", {})
                else -> YcReviewRoute({}, {})
            }
        }
        // The first two text fields on the verify page are taken as name and then ID card, so
        // their order on screen matters.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("张三")
        fields[1].performTextInput("11010119900101123X")
        // This reaches profile only because the view model accepts the ID and the fake's default
        // check and verify outcomes are both passes.
        compose.onNodeWithText("下一步").performClick()

        // The profile page shows the ID from the verify step masked, with only the first three and
        // last four characters kept.
        compose.onNodeWithText("110***********123X").assertExists()
        compose.onNodeWithText("企业主").performClick()
        compose.onNodeWithText("工作城市").performClick()
        // Confirming without picking a city keeps the first city of the only province.
        compose.onNodeWithText("确定").performClick()
        compose.onNodeWithText("有车").performClick()
        compose.onNodeWithText("提交资料").performClick()
        // single() also proves the profile was submitted exactly once.
        assertEquals(CreditFormInput("企业主", "广州市", listOf("有车")), repo.profiles.single())

        compose.onNodeWithText("安和消费金融").assertExists()
        // The agreement label ends with the protocol name, which the fake sets to the position
        // code it was asked for.
        compose.onNodeWithText("我已阅读并同意MATCH_RESULT").performClick()
        compose.onNodeWithText("确认授权").performClick()
        compose.onNodeWithText("立即申请").performClick()
        // The fake builds the offer URL from product id 7, and the result route passes the offer's
        // title with it.
        assertEquals(listOf("安和借 https://example.com/uv/7"), web)
        assertEquals("web", page.value)
    }
}
