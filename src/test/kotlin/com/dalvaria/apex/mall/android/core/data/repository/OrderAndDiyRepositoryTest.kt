/*
 * Checks two repositories against MallNetworkFixture's mall Retrofit, with one queued answer and
 * one request read back per test. OrderRepositoryImpl.settlement must flatten its item list into
 * indexed query parameters and map the preview it gets back. DiyRepositoryImpl.getUsedTemplate
 * must turn template JSON into typed DIY components, filling in defaults where fields are absent
 * and keeping unknown components.
 */
package com.dalvaria.apex.mall.android.core.data.repository

import com.dalvaria.apex.mall.android.core.model.DiyMenuGroup
import com.dalvaria.apex.mall.android.core.model.DiyPage
import com.dalvaria.apex.mall.android.core.model.DiyProductList
import com.dalvaria.apex.mall.android.core.model.DiyTitleBar
import com.dalvaria.apex.mall.android.core.model.DiyUnknown
import com.dalvaria.apex.mall.android.core.model.OrderSkuInput
import com.dalvaria.apex.mall.android.core.network.MallNetworkFixture
import com.dalvaria.apex.mall.android.core.network.di.NetworkModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OrderAndDiyRepositoryTest {
    @get:Rule val tmp = TemporaryFolder()
    private val f by lazy { MallNetworkFixture(tmp.root) }

    @After fun tearDown() = f.close()

    @Test
    fun settlementSendsFlatItemParamsAndMapsThePreview() = runBlocking {
        val orders = OrderRepositoryImpl(NetworkModule.providesTradeOrderApi(f.retrofit), Dispatchers.IO)
        f.enqueue(
            """{"code":0,"data":{"items":[{"spuId":1,"skuId":11,"count":2,"price":500}],
               "coupons":[{"id":3,"name":"满10减1","match":true},{"name":"无 id"}],
               "price":{"totalPrice":1000,"couponPrice":100,"payPrice":900}}}""",
        )

        // One item is given by skuId and count, the other by cartId alone. Each becomes
        // items[i].field query parameters, and the test expects null fields to be left out.
        val settlement = orders.settlement(
            listOf(OrderSkuInput(skuId = 11, count = 2), OrderSkuInput(cartId = 9)),
            couponId = 3,
        ).getOrThrow()

        val url = f.server.takeRequest().requestUrl!!
        assertEquals("/app-api/trade/order/settlement", url.encodedPath)
        assertEquals("11", url.queryParameter("items[0].skuId"))
        assertEquals("2", url.queryParameter("items[0].count"))
        // items[0] had no cartId, so no parameter is sent for it.
        assertNull(url.queryParameter("items[0].cartId"))
        assertEquals("9", url.queryParameter("items[1].cartId"))
        // The caller passes neither deliveryType nor pointStatus, yet the request is expected to
        // carry 1 and false.
        assertEquals("1", url.queryParameter("deliveryType"))
        assertEquals("false", url.queryParameter("pointStatus"))
        assertEquals("3", url.queryParameter("couponId"))
        // No address was given, so addressId is absent from the query rather than sent empty.
        assertFalse("addressId" in url.queryParameterNames)
        assertEquals(900, settlement.price.payPrice)
        // The answer's second coupon has no id and is expected to be dropped, leaving only id 3.
        assertEquals(listOf(3L), settlement.coupons.map { it.id })
        // The answer has no address, so the mapped preview has none either.
        assertNull(settlement.address)
    }

    @Test
    fun diyTemplateComponentsAreParsedWithDefaults() = runBlocking {
        val diy = DiyRepositoryImpl(NetworkModule.providesDiyApi(f.retrofit), Dispatchers.IO)
        f.enqueue(
            """{"code":0,"data":{"id":5,"name":"默认","property":{"tabBar":{"items":[{"text":"首页","url":"/pages/index/index"}]}},
               "home":{"page":{"backgroundColor":"#f5f5f5"},"components":[
                 {"id":"TitleBar","property":{"title":"推荐","titleSize":"3.7","style":{"marginTop":8,"bgImg":""}}},
                 {"id":"MenuGrid","property":{"column":5,"list":[{"title":"签到","url":"/pages/app/sign"},{"title":"券"}]}},
                 {"id":"ProductList","property":{"spuIds":[3,4],"fields":{"name":{"show":false}}}},
                 {"id":"Popover","property":{"style":{"marginBottom":4}}}]}}}""",
        )

        val template = diy.getUsedTemplate().getOrThrow()

        assertEquals("/pages/index/index", template.tabBar!!.items.single().url)
        // The JSON has no activeColor, so the default #fc4141 is expected.
        assertEquals("#fc4141", template.tabBar!!.activeColor)
        assertEquals("#f5f5f5", template.home.backgroundColor)
        // The answer has no user page, which yields a default DiyPage.
        assertEquals(DiyPage(), template.user)
        // The destructuring relies on this exact component order and on there being at least four
        // components.
        val (title, menu, products, unknown) = template.home.components
        title as DiyTitleBar
        // titleSize arrives as the string "3.7" and is expected as the Int 3, so the fraction is
        // dropped.
        assertEquals(3, title.titleSize)
        assertEquals(8, title.style.marginTop)
        // An empty bgImg string is read as null, not as an empty URL.
        assertNull(title.style.bgImg)
        menu as DiyMenuGroup
        // The MenuGrid entry is expected to become a DiyMenuGroup with isSwiper true, although the
        // JSON sets no such field.
        assertTrue(menu.isSwiper)
        assertEquals(5, menu.column)
        assertEquals(listOf("签到", "券"), menu.list.map { it.title })
        // The second menu entry gives no titleColor, so #333333 is expected.
        assertEquals("#333333", menu.list[1].titleColor)
        products as DiyProductList
        assertEquals(listOf(3L, 4L), products.spuIds)
        // fields.name.show false hides the name. Price has no entry in fields and is expected to
        // stay shown.
        assertFalse(products.showName)
        assertTrue(products.showPrice)
        // Popover is an id the parser doesn't map, so it becomes DiyUnknown, which keeps the id
        // and still parses the style.
        assertEquals(DiyUnknown(unknown.style, "Popover"), unknown)
        assertEquals(4, unknown.style.marginBottom)
    }
}
