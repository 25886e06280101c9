/*
 * Checks cart totals and cart commands in CartViewModel over FakeCartRepository, which records
 * each command it receives as a text line in calls. Main is unconfined, so each command finishes
 * inside its call and the log is complete when it is asserted.
 */
package com.dalvaria.apex.mall.android.feature.cart

import com.dalvaria.apex.mall.android.core.model.CartItem
import com.dalvaria.apex.mall.android.feature.FakeAuthRepository
import com.dalvaria.apex.mall.android.feature.FakeCartRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CartViewModelTest {
    private val repo = FakeCartRepository()

    /**
     * Builds a cart row with stock 5 unless given; the other ids are derived from id, so rows stay
     * distinct.
     */
    private fun item(id: Long, price: Int, count: Int, selected: Boolean, valid: Boolean = true, stock: Int = 5) =
        CartItem(id, count, selected, valid, id * 10, "商品$id", null, id * 100, price, stock, emptyList())

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun totalsCountOnlySelectedValidItemsAndSelectAllCoversTheValidOnes() {
        // Only row 1 is both selected and valid, so the total is 1000 × 2 = 2000; row 2 is
        // unselected and row 3 is invalid.
        repo.items = listOf(item(1, 1000, 2, true), item(2, 500, 1, false), item(3, 300, 1, true, valid = false))
        val vm = CartViewModel(repo, FakeAuthRepository(loggedIn = true))
        // s is the state before any command, so the rows passed below carry their original counts.
        val s = vm.uiState.value
        assertEquals(2000, s.totalPrice)
        assertFalse(s.allSelected)

        // Select-all covers only the valid rows 1 and 2, giving "selected [1, 2] true".
        vm.toggleAll()
        // Asking for 9 against stock 5 sends 5; row 2 is already at count 1, so asking for 0 sends
        // nothing.
        vm.updateCount(s.items[0], 9)
        vm.updateCount(s.items[1], 0)
        vm.delete()
        // Counts stay within 1..stock, and one already at 1 sends nothing; delete takes the selected valid rows.
        assertEquals(listOf("selected [1, 2] true", "count 1 5", "delete [1]"), repo.calls)
    }
}
