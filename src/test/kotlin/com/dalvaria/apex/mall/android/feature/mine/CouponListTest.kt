/*
 * Renders CouponListRoute over a repository that returns four fixed coupons and records every
 * getMyCoupons query, then counts how many nodes show each text. The expected counts follow from
 * the fields. Type 2 coupons show a discount built from percent, and type 1 coupons show price. A
 * usePrice of 0 shows the no-threshold label, and status 3 shows 已过期 in place of 去使用.
 */
package com.dalvaria.apex.mall.android.feature.mine

import android.app.Application
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import com.dalvaria.apex.mall.android.core.data.repository.CouponRepository
import com.dalvaria.apex.mall.android.core.model.Coupon
import com.dalvaria.apex.mall.android.feature.unused
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CouponListTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Builds a Coupon from only the fields this test varies; status defaults to 1, usePrice to 0,
     * and the remaining positional fields are null.
     */
    private fun coupon(id: Long, name: String, status: Int = 1, usePrice: Int = 0, type: Int, percent: Int? = null, price: Int? = null) =
        Coupon(id, name, status, usePrice, null, null, type, percent, price, null)

    @Test
    fun faceValueThresholdAndStateFollowTheCouponFields() {
        val queries = mutableListOf<Triple<Int, Int, Int?>>()
        val repository = object : CouponRepository by unused() {
            override suspend fun getMyCoupons(pageNo: Int, pageSize: Int, status: Int?): Result<List<Coupon>> {
                queries += Triple(pageNo, pageSize, status)
                return Result.success(
                    listOf(
                        coupon(1, "八五折券", type = 2, percent = 85),
                        coupon(2, "八折券", usePrice = 9_900, type = 2, percent = 80),
                        coupon(3, "满减券", usePrice = 10_000, type = 1, price = 1_250),
                        coupon(4, "旧券", status = 3, type = 1, price = 1_000),
                    ),
                )
            }
        }
        compose.setContent { CouponListRoute(onBack = {}, model = CouponListViewModel(repository)) }

        // The first load asks once for page 1 with a page size of 20 and status 1.
        assertEquals(listOf(Triple(1, 20, 1)), queries)
        // Worked: percent 85 gives 8.5折 and 80 gives 8折. Price 1_250 gives 12.5 and 1_000 gives
        // 10, so prices are in hundredths. usePrice 9_900 and 10_000 give 满99可用 and 满100可用.
        // Coupons 1 and 4 have usePrice 0, hence two 无门槛. The three status-1 coupons give three
        // 去使用, and coupon 4 gives the one 已过期.
        mapOf("8.5折" to 1, "8折" to 1, "12.5" to 1, "10" to 1, "无门槛" to 2, "满99可用" to 1, "满100可用" to 1, "长期有效" to 3, "去使用" to 3, "已过期" to 1)
            .forEach { (text, count) -> compose.onAllNodesWithText(text).assertCountEquals(count) }
    }
}
