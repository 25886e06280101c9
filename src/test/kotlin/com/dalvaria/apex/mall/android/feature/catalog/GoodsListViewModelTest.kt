/*
 * Checks sorting and paging in GoodsListViewModel over FakeProductRepository, which records each
 * page request's parameters as a map in pageCalls. Main is unconfined, so each load completes
 * inside the call unless the repository's hold deferred is set to keep a request waiting. The
 * tests look at pageNo, sortField and sortAsc in those maps and at the ids and size of the loaded
 * list.
 */
package com.dalvaria.apex.mall.android.feature.catalog

import com.dalvaria.apex.mall.android.feature.FakeProductRepository
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// Under Robolectric, so the Android main dispatcher the view models touch loads inside its sandbox.
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GoodsListViewModelTest {
    private val repo = FakeProductRepository()
    private val viewModel = GoodsListViewModel(repo)

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    /**
     * Pairs each request's sort column and direction in call order; the first request, from init,
     * has neither.
     */
    private fun sorts() = repo.pageCalls.map { it["sortField"] to it["sortAsc"] }

    @Test
    fun sortTabsSendTheirColumnAndASecondPriceTapFlipsTheDirection() {
        viewModel.init(keyword = "手机", categoryId = null)
        // The first price tap sorts ascending, and a second tap on the same tab flips it to
        // descending.
        viewModel.onSortChange(GoodsSort.PRICE)
        viewModel.onSortChange(GoodsSort.PRICE)
        viewModel.onSortChange(GoodsSort.SALES)
        // Leaving price keeps its direction; coming back to it does not flip it.
        viewModel.onSortChange(GoodsSort.PRICE)
        assertEquals(
            listOf(null to null, "price" to true, "price" to false, "salesCount" to false, "price" to false),
            sorts(),
        )
        // Each sort change restarts from page 1.
        assertTrue(repo.pageCalls.all { it["pageNo"] == 1 })
    }

    @Test
    fun pagesAppendUntilAShortPageStopsLoadingMore() {
        viewModel.init(keyword = null, categoryId = 5L)
        // Two full pages of 20 rows, from init and this loadMore, give 40.
        viewModel.loadMore()
        assertEquals(40, viewModel.uiState.value.list.size)
        // A page of 3 is shorter than a full page, so the list grows to 43 and loading more stops.
        repo.pageSize = 3
        viewModel.loadMore()
        // This third call sends nothing because canLoadMore is already false, so only pages 1 to 3
        // are requested.
        viewModel.loadMore()
        assertEquals(listOf(1, 2, 3), repo.pageCalls.map { it["pageNo"] })
        assertEquals(43, viewModel.uiState.value.list.size)
        assertFalse(viewModel.uiState.value.canLoadMore)
    }

    @Test
    fun aSortChangeDropsTheNextPageStillLoading() {
        viewModel.init(keyword = null, categoryId = null)
        val late = CompletableDeferred<Unit>()
        // hold keeps the page-2 request waiting; clearing it before the sort change lets the new
        // page-1 load finish at once.
        repo.hold = late
        viewModel.loadMore()
        repo.hold = null
        viewModel.onSortChange(GoodsSort.SALES)
        late.complete(Unit)
        // Only the sales-sorted first page, ids 101 to 120, remains; the late page 2 from the old
        // sort is discarded.
        assertEquals((101L..120L).toList(), viewModel.uiState.value.list.map { it.id })
    }
}
