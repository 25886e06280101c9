/*
 * Drives AddressListRoute over a FakeAddressRepository holding one address. Picking mode is
 * switched through a Compose state, so the same screen recomposes in both modes. Navigation
 * callbacks append to went, and deletes appear in the repository's saved log.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.dalvaria.apex.mall.android.core.model.Address
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class AddressListTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun managingDeletesAfterConfirmAndPickingHandsTheIdBack() {
        val repo = FakeAddressRepository().apply { stored = Address(5, "李四", "13900139000", 110101, "北京市 东城区", "2号", true) }
        val picking = mutableStateOf(false)
        val went = mutableListOf<String>()
        val vm = AddressListViewModel(repo)
        compose.setContent {
            AddressListRoute(
                picking = picking.value,
                onBack = {},
                onEditAddress = { went += "edit$it" },
                onPicked = { went += "picked$it" },
                viewModel = vm,
            )
        }
        // Adding asks for an edit with a null id, recorded as editnull.
        compose.onNodeWithText("新增收货地址").performClick()
        compose.onNodeWithText("删除").performClick()
        // Cancelling the delete dialog must leave the repository untouched.
        compose.onNodeWithText("取消").performClick()
        assertEquals(emptyList<String>(), repo.saved)

        picking.value = true
        // In picking mode the delete action is hidden, and tapping the row hands its id back
        // instead of opening the editor.
        compose.onNodeWithText("删除").assertDoesNotExist()
        compose.onNodeWithText("李四").performClick()
        picking.value = false
        compose.onNodeWithText("删除").performClick()
        // After the row's Delete is tapped, two nodes read Delete; index 1 is taken as the
        // dialog's confirm button.
        compose.onAllNodesWithText("删除")[1].performClick()
        assertEquals(listOf("delete 5"), repo.saved)
        assertEquals(listOf("editnull", "picked5"), went)
    }
}
