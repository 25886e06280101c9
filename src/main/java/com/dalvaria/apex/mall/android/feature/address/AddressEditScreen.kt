/*
 * Shows the form for creating or editing a delivery address and connects it to a Hilt view model.
 * AddressEditRoute starts loading for the given id, sends one-shot events to a collector, and
 * passes every field change straight to the view model. AddressEditScreen keeps just two local
 * flags, one for the area sheet and one for the delete dialog; every form value comes from
 * AddressEditUiState. The area sheet walks a province, city and district tree of AreaNode, and
 * finishAreaPick turns the chosen path into one id and a display string for onAreaSelected. Save
 * starts from the bottom bar, and delete runs only after the confirm dialog.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dalvaria.apex.mall.android.core.designsystem.component.MallTopBar
import com.dalvaria.apex.mall.android.core.designsystem.theme.MallBrushes
import com.dalvaria.apex.mall.android.core.designsystem.theme.borderInput
import com.dalvaria.apex.mall.android.core.designsystem.theme.borderMed
import com.dalvaria.apex.mall.android.core.designsystem.theme.brandPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.neutralWhite
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPlaceholder
import com.dalvaria.apex.mall.android.core.designsystem.theme.textPrimary
import com.dalvaria.apex.mall.android.core.designsystem.theme.textSecondary
import com.dalvaria.apex.mall.android.core.model.AreaNode

/**
 * Stateful entry point: it owns the view model and hands plain values and callbacks to the
 * stateless AddressEditScreen.
 */
@Composable
internal fun AddressEditRoute(
    addressId: Long?,
    onBack: () -> Unit,
    onSaved: () -> Unit,
    onDeleted: () -> Unit,
    viewModel: AddressEditViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and each
    // new state recomposes the screen.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // Captured during composition because the collector built below is not composable and cannot
    // read LocalContext itself.
    val context = LocalContext.current

    // Keyed on addressId, so init runs once for each id and runs again only when the id changes,
    // not on every recomposition.
    LaunchedEffect(addressId) {
        viewModel.init(addressId)
    }
    // Keyed on the view model instance, so one collector lives as long as this composition;
    // collect suspends until the effect is cancelled when the route leaves composition.
    LaunchedEffect(viewModel) {
        viewModel.events.collect(AddressEditEventCollector(context, onSaved, onDeleted))
    }

    // Method references let the screen drive the view model without ever holding a reference to
    // it.
    AddressEditScreen(
        uiState = state,
        onBack = onBack,
        onNameChange = viewModel::onNameChange,
        onMobileChange = viewModel::onMobileChange,
        onDetailAddressChange = viewModel::onDetailAddressChange,
        onDefaultStatusChange = viewModel::onDefaultStatusChange,
        onAreaSelected = viewModel::onAreaSelected,
        onSave = viewModel::save,
        onDelete = viewModel::delete,
    )
}

/**
 * Stateless screen: it reads only uiState and reports user actions through callbacks, so the
 * caller owns all form data.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AddressEditScreen(
    uiState: AddressEditUiState,
    onBack: () -> Unit,
    onNameChange: (String) -> Unit,
    onMobileChange: (String) -> Unit,
    onDetailAddressChange: (String) -> Unit,
    onDefaultStatusChange: (Boolean) -> Unit,
    onAreaSelected: (Long, String) -> Unit,
    onSave: () -> Unit,
    onDelete: () -> Unit,
) {
    // Plain remember, not rememberSaveable, so an open sheet or dialog is closed again after the
    // activity is recreated.
    var showAreaPicker by remember { mutableStateOf(false) }
    var showDeleteConfirm by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            MallTopBar(
                title = if (uiState.isEdit) "编辑地址" else "新增地址",
                onBack = onBack,
            )
        },
        bottomBar = {
            if (!uiState.loading) {
                // Left out while loading, so save and delete cannot be tapped before data arrives;
                // delete only raises the confirm flag and does not call onDelete directly.
                AddressSaveBar(
                    saving = uiState.saving,
                    canSave = uiState.canSave,
                    isEdit = uiState.isEdit,
                    onSave = onSave,
                    onDelete = { showDeleteConfirm = true },
                )
            }
        },
    ) { innerPadding ->
        AddressEditContent(innerPadding, uiState, onNameChange, onMobileChange, { showAreaPicker = true }, onDetailAddressChange, onDefaultStatusChange)
    }

    // The sheet exists in composition only while this flag is true, so its remembered province,
    // city and tab state is created fresh each time it opens. A completed pick forwards the id and
    // name, then clears the flag to close the sheet.
    if (showAreaPicker) {
        AreaPickerSheet(
            list = uiState.areaTree,
            onDismiss = { showAreaPicker = false },
            onSelected = { id, name ->
                onAreaSelected(id, name)
                showAreaPicker = false
            },
        )
    }

    // Confirm clears the flag before calling onDelete, so the dialog is gone even if the delete
    // fails; dismiss or an outside tap only clears the flag.
    if (showDeleteConfirm) {
        AlertDialog(
            onDismissRequest = { showDeleteConfirm = false },
            title = { Text("删除地址") },
            text = { Text("确定删除该收货地址吗？") },
            confirmButton = {
                TextButton(onClick = {
                    showDeleteConfirm = false
                    onDelete()
                }) {
                    Text("删除", color = brandPrimary)
                }
            },
            dismissButton = {
                TextButton(onClick = { showDeleteConfirm = false }) {
                    Text("取消")
                }
            },
        )
    }
}

/** The form under the top bar; a tap on the area field calls [onOpenArea]. */
@Composable
internal fun AddressEditContent(
    innerPadding: PaddingValues,
    uiState: AddressEditUiState,
    onNameChange: (String) -> Unit,
    onMobileChange: (String) -> Unit,
    onOpenArea: () -> Unit,
    onDetailAddressChange: (String) -> Unit,
    onDefaultStatusChange: (Boolean) -> Unit,
) {
    // innerPadding from the Scaffold keeps the form clear of the top bar and the save bar.
    Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
        // While loading, a centred spinner replaces the whole form rather than showing empty
        // fields.
        when {
            uiState.loading -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }

            else -> {
                // imePadding comes after verticalScroll, so the keyboard's height is added as
                // padding inside the scrolled content and the lower fields can be scrolled above
                // the keyboard.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp)
                        .imePadding(),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // spacedBy adds space only between children, so the first field needs its own
                    // 16.dp top padding to clear the top bar.
                    OutlinedTextField(
                        value = uiState.name,
                        onValueChange = onNameChange,
                        label = { Text("姓名") },
                        placeholder = { Text("请输入收货人姓名") },
                        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = addressFieldColors(),
                    )

                    // The phone keyboard is only a hint; nothing here filters the text, so any
                    // input reaches onMobileChange.
                    OutlinedTextField(
                        value = uiState.mobile,
                        onValueChange = onMobileChange,
                        label = { Text("手机号") },
                        placeholder = { Text("请输入手机号") },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true,
                        shape = RoundedCornerShape(12.dp),
                        colors = addressFieldColors(),
                    )

                    // The read-only field is covered by a clickable overlay that opens the area picker
                    Box {
                        // Read-only with a no-op onValueChange, so areaName changes only through
                        // onAreaSelected; singleLine is false so a long joined path wraps instead
                        // of being cut off.
                        OutlinedTextField(
                            value = uiState.areaName,
                            onValueChange = {},
                            readOnly = true,
                            label = { Text("所在地区") },
                            placeholder = { Text("请选择省市区") },
                            modifier = Modifier.fillMaxWidth(),
                            trailingIcon = {
                                Icon(Icons.Filled.ArrowDropDown, contentDescription = null)
                            },
                            singleLine = false,
                            shape = RoundedCornerShape(12.dp),
                            colors = addressFieldColors(),
                        )
                        // matchParentSize takes the field's size without changing how the Box is
                        // measured; being declared last, the overlay is drawn on top and gets the
                        // tap instead of the text field.
                        Box(Modifier.matchParentSize().clickable(onClick = onOpenArea))
                    }

                    // minLines = 3 together with heightIn(min = 96.dp) keeps the box tall even
                    // when it is empty.
                    OutlinedTextField(
                        value = uiState.detailAddress,
                        onValueChange = onDetailAddressChange,
                        label = { Text("详细地址") },
                        placeholder = { Text("街道、楼牌号等") },
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 96.dp),
                        minLines = 3,
                        shape = RoundedCornerShape(12.dp),
                        colors = addressFieldColors(),
                    )

                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "设为默认地址",
                            style = MaterialTheme.typography.bodyLarge,
                            color = textPrimary,
                            modifier = Modifier.weight(1f),
                        )
                        // The checked thumb and track use brand colours; unchecked colours stay at
                        // the Material defaults.
                        Switch(
                            checked = uiState.defaultStatus,
                            onCheckedChange = onDefaultStatusChange,
                            colors = SwitchDefaults.colors(
                                checkedThumbColor = neutralWhite,
                                checkedTrackColor = brandPrimary,
                            ),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Bottom action bar: a full-width save button, plus a delete button shown only when editing an
 * existing address.
 */
@Composable
private fun AddressSaveBar(
    saving: Boolean,
    canSave: Boolean,
    isEdit: Boolean,
    onSave: () -> Unit,
    onDelete: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(neutralWhite)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Save can be tapped only when the state allows saving and no save is in progress; this
        // also blocks double taps during a save.
        val saveEnabled = canSave && !saving
        // A custom Box instead of a Button: when disabled, no clickable modifier is added at all
        // and the gradient brush is replaced by a solid borderMed fill.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .clip(RoundedCornerShape(23.dp))
                .background(if (saveEnabled) MallBrushes.primaryButton else SolidColor(borderMed))
                .then(
                    if (saveEnabled) Modifier.clickable(onClick = onSave) else Modifier,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // While saving, a small white spinner replaces the label, so the button keeps its
            // size.
            if (saving) {
                CircularProgressIndicator(color = Color.White, modifier = Modifier.height(20.dp), strokeWidth = 2.dp)
            } else {
                Text(
                    text = "保存",
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        // Delete is offered only in edit mode and is disabled while a save runs, so the two
        // requests cannot overlap.
        if (isEdit) {
            OutlinedButton(
                onClick = onDelete,
                modifier = Modifier.fillMaxWidth().height(46.dp),
                enabled = !saving,
                shape = RoundedCornerShape(23.dp),
                border = BorderStroke(1.dp, brandPrimary),
            ) {
                Text("删除地址", color = brandPrimary, fontSize = 15.sp)
            }
        }
    }
}

/**
 * Shared by all four text fields so they look the same; placeholder colour is identical focused or
 * not.
 */
@Composable
private fun addressFieldColors(): TextFieldColors = OutlinedTextFieldDefaults.colors(
    focusedTextColor = textPrimary,
    unfocusedTextColor = textPrimary,
    focusedContainerColor = neutralWhite,
    unfocusedContainerColor = neutralWhite,
    cursorColor = brandPrimary,
    focusedBorderColor = brandPrimary,
    unfocusedBorderColor = borderInput,
    focusedLabelColor = brandPrimary,
    unfocusedLabelColor = textSecondary,
    focusedPlaceholderColor = textPlaceholder,
    unfocusedPlaceholderColor = textPlaceholder,
)

/**
 * Three-level picker in a bottom sheet: each tab lists the children of the item chosen on the tab
 * before it, and the pick finishes at the first item that has no children.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun AreaPickerSheet(
    list: List<AreaNode>,
    onDismiss: () -> Unit,
    onSelected: (Long, String) -> Unit,
) {
    // skipPartiallyExpanded opens the sheet fully at once, so the list is not half hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var selectedProvince by remember { mutableStateOf<AreaNode?>(null) }
    var selectedCity by remember { mutableStateOf<AreaNode?>(null) }
    // 0 is the province tab, 1 the city tab, and 2 or more the district tab.
    var selectedTab by remember { mutableIntStateOf(0) }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding(),
        ) {
            Text(
                text = "选择所在地区",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            )

            // One tab per reached level, with the chosen name or the placeholder: nothing chosen
            // gives one tab; province P chosen gives [P, placeholder]; P and city C chosen gives
            // [P, C, placeholder]. The list always has at least one entry.
            val tabs = buildList {
                add(selectedProvince?.name ?: "请选择")
                if (selectedProvince != null) {
                    add(selectedCity?.name ?: "请选择")
                }
                if (selectedCity != null) {
                    add("请选择")
                }
            }
            // coerceIn keeps the index given to TabRow within the current tab list, so TabRow
            // never gets an index past the last tab.
            TabRow(selectedTabIndex = selectedTab.coerceIn(0, tabs.lastIndex)) {
                tabs.forEachIndexed { index, title ->
                    Tab(
                        selected = selectedTab == index,
                        onClick = { selectedTab = index },
                        text = {
                            Text(
                                title,
                                color = if (selectedTab == index) brandPrimary else textSecondary,
                                maxLines = 1,
                            )
                        },
                    )
                }
            }
            HorizontalDivider()

            // A missing parent gives an empty list, which shows the empty message rather than
            // failing.
            val currentList = when (selectedTab) {
                0 -> list
                1 -> selectedProvince?.children ?: emptyList()
                else -> selectedCity?.children ?: emptyList()
            }
            // Only the province and city tabs highlight an item; a district tap finishes the pick
            // at once, so the district tab has nothing to highlight.
            val selectedId = when (selectedTab) {
                0 -> selectedProvince?.id
                1 -> selectedCity?.id
                else -> null
            }

            if (currentList.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxWidth().height(200.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("暂无可选地区", color = textPlaceholder, style = MaterialTheme.typography.bodyMedium)
                }
            } else {
                // The height cap makes long lists scroll inside the sheet instead of growing it
                // past the screen.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 420.dp),
                ) {
                    // Keyed by id so rows keep their identity when the list switches; LazyColumn
                    // throws if two nodes in one list share an id.
                    items(currentList, key = { it.id }) { node ->
                        AreaRow(
                            node = node,
                            selected = node.id == selectedId,
                            onClick = {
                                when (selectedTab) {
                                    // Picking a province clears the city, so a city from another
                                    // province is never kept; a province with no children finishes
                                    // at once with only the province.
                                    0 -> {
                                        selectedProvince = node
                                        selectedCity = null
                                        selectedTab = if (node.children.isNotEmpty()) 1 else 0
                                        if (node.children.isEmpty()) {
                                            finishAreaPick(onSelected, node, null, null)
                                        }
                                    }

                                    // A city with children moves on to the district tab; a city
                                    // with none finishes with province and city. The let skips the
                                    // callback if no province is set.
                                    1 -> {
                                        selectedCity = node
                                        selectedTab = if (node.children.isNotEmpty()) 2 else 1
                                        if (node.children.isEmpty()) {
                                            selectedProvince?.let { finishAreaPick(onSelected, it, node, null) }
                                        }
                                    }

                                    else -> {
                                        // A district tap always finishes, passing the province,
                                        // the current city and this district.
                                        selectedProvince?.let { finishAreaPick(onSelected, it, selectedCity, node) }
                                    }
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}

// Reports the deepest chosen level's id together with the space-joined path from the top level down
internal fun finishAreaPick(onSelected: (Long, String) -> Unit, province: AreaNode, city: AreaNode?, district: AreaNode?) {
    // The deepest non-null level gives the id: province P (id 1) and city C (id 10) with no
    // district report id 10 and the name "P C".
    val leaf = district ?: city ?: province
    // listOfNotNull drops the missing levels, so there are no doubled or trailing spaces.
    val name = listOfNotNull(province.name, city?.name, district?.name).joinToString(" ")
    onSelected(leaf.id, name)
}

/**
 * One tappable row in the area list; selected rows are tinted and get a check mark.
 */
@Composable
internal fun AreaRow(node: AreaNode, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) makes the name take the free width, which pushes the check icon to the end of
        // the row.
        Text(
            text = node.name,
            style = MaterialTheme.typography.bodyLarge,
            color = if (selected) brandPrimary else MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.weight(1f),
        )
        if (selected) {
            Icon(Icons.Filled.Check, contentDescription = "已选", tint = brandPrimary)
        }
    }
}
