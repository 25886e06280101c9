/*
 * Tests the spec picking, load errors and cart and buy flows of ProductDetailViewModel. It uses
 * fake product, cart, auth and address repositories plus a DeliveryLocator on the Robolectric
 * application context. viewModel stores the wanted detail result in the product fake, builds the
 * view model and calls load(1L) at once; with the unconfined main dispatcher, the state is ready
 * when it returns. The sample shirt has two axes, property 1 (颜色) and property 2 (尺码), and three
 * SKUs, one of them out of stock. This lets the tests walk through missing, empty and valid
 * selections.
 */
package com.dalvaria.apex.mall.android.feature.productdetail

import androidx.test.core.app.ApplicationProvider
import com.dalvaria.apex.mall.android.core.data.repository.ProductUnavailableException
import com.dalvaria.apex.mall.android.core.model.ProductProperty
import com.dalvaria.apex.mall.android.core.model.ProductSku
import com.dalvaria.apex.mall.android.core.model.ProductSpuDetail
import com.dalvaria.apex.mall.android.feature.FakeAddressRepository
import com.dalvaria.apex.mall.android.feature.FakeAuthRepository
import com.dalvaria.apex.mall.android.feature.FakeCartRepository
import com.dalvaria.apex.mall.android.feature.FakeProductRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProductDetailViewModelTest {
    /**
     * Shared by every view model made in one test, so cart.added gathers each add.
     */
    private val products = FakeProductRepository()
    private val cart = FakeCartRepository()

    private fun color(id: Long, name: String) = ProductProperty(1L, "颜色", id, name)
    private fun size(id: Long, name: String) = ProductProperty(2L, "尺码", id, name)
    /**
     * Builds a SKU from its id, price, stock and property values; the three nulls are left unset.
     */
    private fun sku(id: Long, price: Int, stock: Int, vararg props: ProductProperty) =
        ProductSku(id, props.toList(), price, null, null, null, stock)

    /**
     * specType true marks a multi-spec product; 900 and 8 are the price and stock shown before any
     * SKU is picked.
     */
    private fun detail(specType: Boolean, skus: List<ProductSku>) = ProductSpuDetail(
        1L, "T 恤", null, null, null, null, null, emptyList(), specType, 900, null, 8, 0, skus,
    )

    /**
     * Red S costs 1000 with stock 5, red M costs 1200 with stock 0, and blue S costs 1100 with
     * stock 3; there is no blue M.
     */
    private val shirt = detail(
        specType = true,
        skus = listOf(
            sku(11, 1000, 5, color(10, "红"), size(20, "S")),
            sku(12, 1200, 0, color(10, "红"), size(21, "M")),
            sku(13, 1100, 3, color(11, "蓝"), size(20, "S")),
        ),
    )

    /**
     * Each call overwrites products.detail, so a later view model loads the new result.
     */
    private fun viewModel(loggedIn: Boolean, detail: Result<ProductSpuDetail> = Result.success(shirt)): ProductDetailViewModel {
        products.detail = detail
        return ProductDetailViewModel(
            products, cart, FakeAuthRepository(loggedIn), FakeAddressRepository(),
            DeliveryLocator(ApplicationProvider.getApplicationContext()),
        ).also { it.load(1L) }
    }

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun choosingAValueOnEveryAxisPicksTheSkuWithItsPriceAndStock() {
        val vm = viewModel(loggedIn = false)
        var s = vm.uiState.value
        // Groups and their values follow the order in which they first appear across the SKUs.
        assertEquals(listOf("颜色" to listOf("红", "蓝"), "尺码" to listOf("S", "M")), s.specGroups.map { g -> g.propertyName to g.values.map { it.valueName } })
        assertEquals(Triple(900, 8, "请选择规格"), Triple(s.displayPrice, s.availableStock, s.specSummary))

        vm.selectSpec(1L, 10L)
        // One chosen axis is not enough to pick a SKU.
        assertNull(vm.uiState.value.selectedSku)
        vm.selectSpec(2L, 21L)
        s = vm.uiState.value
        // Red M is picked even with zero stock, giving price 1200 and the summary 红 M.
        assertEquals(Triple(1200, 0, "红 M"), Triple(s.displayPrice, s.availableStock, s.specSummary))
        vm.selectSpec(2L, 20L)
        // Red S is now picked, and quantity 9 is cut to its stock of 5.
        vm.setQuantity(9)
        s = vm.uiState.value
        assertEquals(listOf(11L, 1000L, 5L, 5L), listOf(s.selectedSku?.id, s.displayPrice.toLong(), s.availableStock.toLong(), s.quantity.toLong()))
        // Tapping the chosen value again clears it, and with it the SKU.
        vm.selectSpec(1L, 10L)
        assertNull(vm.uiState.value.selectedSku)
    }

    @Test
    fun aSingleSpecProductStartsWithItsOnlySku() {
        // A single SKU with one default property value.
        val vm = viewModel(loggedIn = false, Result.success(detail(false, listOf(sku(21, 900, 8, ProductProperty(0, "默认", 0, "默认"))))))
        val s = vm.uiState.value
        assertFalse(s.isMultiSpec)
        // The only SKU is picked at load, with no selection needed.
        assertEquals(21L, s.selectedSku?.id)
        assertEquals("默认", s.specSummary)
    }

    @Test
    fun missingAndOffShelfProductsGetTheirOwnErrorKinds() {
        // Each failure gets a fresh view model, whose errorKind and error are read.
        val kinds = listOf(
            ProductUnavailableException.NotFound("商品不存在或已被删除"),
            ProductUnavailableException.OffShelf("该商品已下架"),
            IllegalStateException("网络异常"),
        ).map { viewModel(loggedIn = false, Result.failure(it)).uiState.value.let { s -> s.errorKind to s.error } }
        // NotFound and OffShelf map to their own kinds, any other throwable becomes GENERIC, and
        // each keeps its message.
        assertEquals(
            listOf(
                DetailErrorKind.NOT_FOUND to "商品不存在或已被删除",
                DetailErrorKind.OFF_SHELF to "该商品已下架",
                DetailErrorKind.GENERIC to "网络异常",
            ),
            kinds,
        )
    }

    @Test
    fun addToCartAndBuyNowNeedASkuInStockAndALogin() = runTest {
        val events = mutableListOf<ProductDetailEvent>()
        val guest = viewModel(loggedIn = false)
        // The guest's events are collected from before openSheet.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { guest.events.toList(events) }
        guest.openSheet(PendingAction.ADD_CART)
        guest.confirm()
        // With nothing selected, confirm asks the user to pick specs.
        assertEquals(ProductDetailEvent.Toast("请选择规格"), events.last())
        guest.selectSpec(1L, 10L)
        guest.selectSpec(2L, 21L)
        guest.confirm()
        // Red M has no stock.
        assertEquals(ProductDetailEvent.Toast("库存不足"), events.last())
        guest.selectSpec(2L, 20L)
        guest.confirm()
        // Red S is valid, but the guest is not logged in, so NeedLogin is emitted and nothing
        // reaches the cart.
        assertEquals(ProductDetailEvent.NeedLogin, events.last())
        assertEquals(emptyList<Pair<Long, Int>>(), cart.added)

        val member = viewModel(loggedIn = true)
        // A second collector appends the member's events to the same list.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { member.events.toList(events) }
        // Picks blue S, which is SKU 13 with stock 3.
        member.selectSpec(1L, 11L)
        member.selectSpec(2L, 20L)
        member.setQuantity(2)
        member.openSheet(PendingAction.ADD_CART)
        member.confirm()
        assertEquals(ProductDetailEvent.AddedToCart, events.last())
        // The add carries SKU 13 with quantity 2.
        assertEquals(listOf(13L to 2), cart.added)
        // The sheet closes after a successful add.
        assertFalse(member.uiState.value.sheetOpen)
        member.openSheet(PendingAction.BUY_NOW)
        member.confirm()
        // Buy-now emits the SKU id and quantity as one event.
        assertEquals(ProductDetailEvent.BuyNow(13L, 2), events.last())
    }
}
