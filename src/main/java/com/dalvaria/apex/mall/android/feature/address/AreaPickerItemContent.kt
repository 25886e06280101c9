/*
 * Renders one row of the area picker list and builds its click handler. The shared level and
 * province and city state are passed through to the select action.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.dalvaria.apex.mall.android.core.model.AreaNode

	class AreaPickerItemContent(
		private val items: List<AreaNode>,
		private val selectedIdAtLevel: Long?,
		private val onSelected: (Long, String) -> Unit,
		private val currentLevel: MutableIntState,
		private val selectedProvince: MutableState<AreaNode?>,
		private val selectedCity: MutableState<AreaNode?>,
	) {
		@Composable
		operator fun invoke(scope: LazyItemScope, index: Int) {
	                // The index must be within items, or this throws.
	                val node = items[index]
	                // Only the node whose id matches the id chosen at the current level is drawn
	                // as selected.
	                val isSelected = node.id == selectedIdAtLevel
			// Only node and onSelected are remember keys. The state holders are captured as they
			// are, so the action reads their live values when clicked.
			val onClick = remember(node, onSelected) {
			            AreaPickerSelectAction(node, currentLevel, selectedProvince, selectedCity, onSelected)
			}
	                AreaRow(node, isSelected, onClick)
		}
	}
