/*
 * Shows the user's saved addresses, either for managing them or, when `picking` is true, for
 * choosing one. `AddressListRoute` reads state from `AddressListViewModel`, asks it to load, and
 * passes its one-off events to `AddressListMessageCollector`. It then hands plain state and
 * callbacks to the stateless `AddressListScreen`. The screen shows a spinner only while a load
 * runs with nothing to show yet; otherwise it shows a list that always ends with the add button. A
 * delete first opens a local confirmation dialog, and the view model is called only on confirm.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallBrushes
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.dividerColor
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.pageBackground
import com.dalvaria.apex.mall.android.core.designsystem.theme.textMuted
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary
import com.dalvaria.apex.mall.android.core.model.Address

@Composable
fun AddressListRoute(
    picking: Boolean,
    onBack: () -> Unit,
    onEditAddress: (Long?) -> Unit,
    onPicked: (Long) -> Unit,
    viewModel: AddressListViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates are not gathered while the screen is
    // below the started state.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Keyed on `Unit`, this runs when the route enters composition and not on recomposition.
    // Leaving the composition and coming back runs `load` again.
    LaunchedEffect(Unit) {
        viewModel.load()
    }
    // Keyed on the view model, so collection restarts only if a different instance is supplied.
    // `collect` suspends for as long as this effect stays in composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(AddressListMessageCollector(context))
    }

    // A null id asks the editor for a new address, and a real id opens that address for editing.
    AddressListScreen(
        uiState = uiState,
        picking = picking,
        onBack = onBack,
        onAddAddress = { onEditAddress(null) },
        onEditAddress = { id -> onEditAddress(id) },
        onDeleteAddress = viewModel::delete,
        onPickAddress = onPicked,
    )
}

@Composable
fun AddressListScreen(
    uiState: AddressListUiState,
    picking: Boolean,
    onBack: () -> Unit,
    onAddAddress: () -> Unit,
    onEditAddress: (Long) -> Unit,
    onDeleteAddress: (Long) -> Unit,
    onPickAddress: (Long) -> Unit,
) {
    // Holds the address waiting for confirmation, and null means no dialog is shown. Both the
    // confirm and dismiss paths reset it to null.
    var addressToDelete by remember { mutableStateOf<Address?>(null) }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(pageBackground),
    ) {
        // The title changes between choosing mode and managing mode.
        MallTopBar(
            title = if (picking) "选择收货地址" else "收货地址",
            onBack = onBack,
        )

        Box(modifier = Modifier.fillMaxSize()) {
            when {
                // The spinner needs both conditions. For example, a reload with 3 addresses
                // already shown keeps the list on screen instead of replacing it with the spinner.
                uiState.loading && uiState.addresses.isEmpty() -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator()
                }
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // With no addresses, a load error takes the place of the default hint. The add
                    // button below still shows, so the user can always create one.
                    if (uiState.addresses.isEmpty()) {
                        item(key = "hint") { EmptyHint(uiState.error ?: "还没有收货地址，去新增吧") }
                    } else {
                        // Keying by id keeps each card's identity when items are removed or
                        // reordered. Lazy list keys must be unique, so two addresses with the same
                        // id would fail.
                        items(uiState.addresses, key = { it.id }) { address ->
                            AddressCard(
                                address = address,
                                picking = picking,
                                onClick = { onPickAddress(address.id) },
                                onEdit = { onEditAddress(address.id) },
                                onDelete = { addressToDelete = address },
                            )
                        }
                    }
                    // The add button is the last list item, so it scrolls with the addresses
                    // rather than staying pinned.
                    item(key = "add") { AddAddressButton(onAddAddress) }
                }
            }
        }

    }

    // Confirmation for the address the user asked to delete
    addressToDelete?.let { address ->
        AlertDialog(
            onDismissRequest = { addressToDelete = null },
            title = { Text("删除地址") },
            text = { Text("确定删除「${address.name} ${address.fullAddress}」吗？") },
            confirmButton = {
                TextButton(onClick = {
                    onDeleteAddress(address.id)
                    addressToDelete = null
                }) {
                    Text("删除")
                }
            },
            dismissButton = {
                TextButton(onClick = { addressToDelete = null }) {
                    Text("取消")
                }
            },
        )
    }
}

/**
 * One card per address. A tap anywhere on the card fires `onClick`, and the edit and delete
 * actions appear only outside choosing mode.
 */
@Composable
internal fun AddressCard(
    address: Address,
    picking: Boolean,
    onClick: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    // Order matters here. Clipping before `background` gives the white fill rounded corners, and
    // `clickable` before `padding` lets the touch area include the padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(neutralWhite)
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = address.name,
                color = textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = address.mobile,
                color = textMuted,
                fontSize = 13.sp,
            )
            // The tag appears only for the address marked as default.
            if (address.defaultStatus) {
                DefaultTag()
            }
        }

        Text(
            text = address.fullAddress,
            color = textSecondary,
            fontSize = 13.sp,
            lineHeight = 19.5.sp,
            modifier = Modifier.padding(top = 8.dp),
        )

        // In choosing mode this whole block is left out, so a tap can only select an address.
        if (!picking) {
            Spacer(Modifier.height(12.dp))
            HorizontalDivider(thickness = 1.dp, color = dividerColor)
            // `spacedBy` with `End` pushes both actions to the right edge, 16dp apart. Their own
            // `clickable` handlers take the tap, so it does not also reach the card's `onClick`.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "编辑",
                    color = textMuted,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable(onClick = onEdit),
                )
                Text(
                    text = "删除",
                    color = textMuted,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable(onClick = onDelete),
                )
            }
        }
    }
}

/**
 * The 80dp vertical padding places the message well below the top bar inside the list.
 */
@Composable
private fun EmptyHint(text: String) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 80.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = text, color = textSecondary, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * A small filled label in the brand colour, placed after the phone number.
 */
@Composable
private fun DefaultTag() {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(brandPrimary)
            .padding(horizontal = 7.dp, vertical = 2.dp),
    ) {
        Text(text = "默认", color = neutralWhite, fontSize = 10.sp)
    }
}

/**
 * `navigationBarsPadding` keeps the button clear of the system navigation bar when the list is
 * scrolled to the end. The 23dp corner radius is half of the 46dp height, which gives a pill
 * shape.
 */
@Composable
private fun AddAddressButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
    ) {
        // Clipping comes before the gradient background and the click handler, so both the fill
        // and the ripple stay inside the rounded outline.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(23.dp))
                .background(MallBrushes.primaryButton)
                .clickable(onClick = onClick),
            horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "+", color = neutralWhite, fontSize = 18.sp, fontWeight = FontWeight.Normal)
            Text(text = "新增收货地址", color = neutralWhite, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}
