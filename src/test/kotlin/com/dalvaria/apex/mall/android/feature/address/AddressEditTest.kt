/*
 * Checks the address edit view model directly and through AddressEditRoute, using an in-memory
 * address repository and a fixed two-province area tree. The view model tests collect the events
 * flow in the background on an unconfined dispatcher tied to the test scheduler, so each emitted
 * event is already in the list when the next assertion runs. FakeAddressRepository logs each
 * successful create, update and delete as a line in saved and fails every write while fail is set.
 * Tests can therefore check both what was sent and which failure messages appear.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalvaria.apex.mall.android.core.data.repository.AddressRepository
import com.dalvaria.apex.mall.android.core.data.repository.AreaRepository
import com.dalvaria.apex.mall.android.core.model.Address
import com.dalvaria.apex.mall.android.core.model.AreaNode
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class AddressEditTest {
    @get:Rule val compose = createComposeRule()
    private val addresses = FakeAddressRepository()
    /**
     * Guangdong holds one city without children (441900) beside one with a district, so the picker
     * can be checked ending at either depth.
     */
    private val tree = listOf(
        AreaNode(110000, "北京市", listOf(AreaNode(110100, "北京市", listOf(AreaNode(110101, "东城区"))))),
        AreaNode(440000, "广东省", listOf(AreaNode(441900, "东莞市"), AreaNode(440100, "广州市", listOf(AreaNode(440106, "天河区"))))),
    )
    private val areas = object : AreaRepository {
        override suspend fun getAreaTree() = Result.success(tree)
    }

    /**
     * Main is replaced with an unconfined dispatcher so viewModelScope work runs to completion
     * inside each call; tearDown restores it.
     */
    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun saveIsRefusedUntilEveryFieldIsValidThenCreates() = runTest {
        val vm = AddressEditViewModel(addresses, areas)
        val events = mutableListOf<AddressEditEvent>()
        // backgroundScope cancels this endless collection when the test ends, so runTest does not
        // wait on it.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { vm.events.toList(events) }
        vm.init(null)
        assertFalse(vm.uiState.value.isEdit)

        vm.onNameChange("张三")
        // Non-digits are stripped, leaving ten digits, one short of a valid mobile, so canSave
        // stays false and save must write nothing.
        vm.onMobileChange("138-0013-800")
        vm.onAreaSelected(441900, "广东省 东莞市")
        vm.onDetailAddressChange("1号")
        assertEquals("1380013800", vm.uiState.value.mobile)
        assertFalse(vm.uiState.value.canSave)
        vm.save()
        assertTrue(addresses.saved.isEmpty())

        // Twelve digits are cut to the first eleven, 13800138000, which makes every field valid.
        vm.onMobileChange("138001380001")
        assertEquals("13800138000", vm.uiState.value.mobile)
        assertTrue(vm.uiState.value.canSave)
        // A detail of only whitespace counts as empty, and so does an empty name below.
        vm.onDetailAddressChange(" ")
        assertFalse(vm.uiState.value.canSave)
        vm.onDetailAddressChange("1号")
        vm.onNameChange("")
        assertFalse(vm.uiState.value.canSave)
        vm.onNameChange("张三")

        vm.save()
        // Only the successful create is logged, carrying area id 441900, and exactly one Saved
        // event follows.
        assertEquals(listOf("create 张三 13800138000 441900"), addresses.saved)
        assertEquals(listOf<AddressEditEvent>(AddressEditEvent.Saved), events)
        assertFalse(vm.uiState.value.saving)
    }

    @Test
    fun editLoadsTheAddressAndReportsFailures() = runTest {
        // The fake's get returns this row whatever id is asked for, so init(5) loads it into the
        // form in edit mode.
        addresses.stored = Address(5, "李四", "13900139000", 110101, "北京市 北京市 东城区", "2号", true)
        val vm = AddressEditViewModel(addresses, areas)
        val events = mutableListOf<AddressEditEvent>()
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { vm.events.toList(events) }
        vm.init(5)
        assertTrue(vm.uiState.value.isEdit)
        assertEquals("李四", vm.uiState.value.name)
        assertTrue(vm.uiState.value.canSave)

        // With fail on, save and delete each emit their own retry message and log nothing.
        addresses.fail = true
        vm.save()
        vm.delete()
        assertEquals(listOf<AddressEditEvent>(AddressEditEvent.Message("保存失败，请重试"), AddressEditEvent.Message("删除失败，请重试")), events)

        addresses.fail = false
        vm.delete()
        assertEquals(AddressEditEvent.Deleted, events.last())
        // The failed calls left saved untouched, so its last line is this delete of id 5.
        assertEquals("delete 5", addresses.saved.last())
    }

    @Test
    fun theAreaPickEndsAtANodeWithoutChildren() {
        val vm = AddressEditViewModel(addresses, areas)
        compose.setContent {
            AddressEditRoute(addressId = null, onBack = {}, onSaved = {}, onDeleted = {}, viewModel = vm)
        }
        compose.onNodeWithText("所在地区").performClick()
        compose.onNodeWithText("广东省").performClick()
        // Dongguan has no children, so tapping it ends the pick and stores its id with the
        // province and city names joined by a space.
        compose.onNodeWithText("东莞市").performClick()
        assertEquals(441900L to "广东省 东莞市", vm.uiState.value.let { it.areaId to it.areaName })

        compose.onNodeWithText("所在地区").performClick()
        compose.onNodeWithText("广东省").performClick()
        // Guangzhou has a district, so the pick continues and the earlier 441900 is kept until a
        // leaf is chosen.
        compose.onNodeWithText("广州市").performClick()
        assertEquals(441900L, vm.uiState.value.areaId)
        compose.onNodeWithText("天河区").performClick()
        assertEquals(440106L to "广东省 广州市 天河区", vm.uiState.value.let { it.areaId to it.areaName })
    }
}

/** 内存地址仓库：一条已存地址，按开关失败。 */
internal class FakeAddressRepository : AddressRepository {
    /**
     * The single address every read returns, whatever id is asked for; null gives an empty list
     * and no default.
     */
    var stored: Address? = null
    /**
     * While true, every write fails with IllegalStateException and is not logged.
     */
    var fail = false
    /**
     * One line per successful write, such as "create 张三 13800138000 441900" or "delete 5".
     */
    val saved = mutableListOf<String>()

    /**
     * Appends log only on the success branch, so a failed write leaves saved unchanged.
     */
    private fun <T> answer(value: T, log: String): Result<T> =
        if (fail) Result.failure(IllegalStateException()) else Result.success(value).also { saved += log }

    override suspend fun getList() = Result.success(listOfNotNull(stored))
    override suspend fun getDefault() = Result.success(stored)
    override suspend fun get(id: Long) = Result.success(stored)
    /**
     * Create always answers id 1 and logs neither the detail address nor the default flag.
     */
    override suspend fun create(name: String, mobile: String, areaId: Long, detailAddress: String, defaultStatus: Boolean) =
        answer(1L, "create $name $mobile $areaId")
    override suspend fun update(id: Long, name: String, mobile: String, areaId: Long, detailAddress: String, defaultStatus: Boolean) =
        answer(Unit, "update $id")
    override suspend fun delete(id: Long) = answer(Unit, "delete $id")
}
