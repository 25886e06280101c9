/*
 * Handles a tap on an area node. The tap either moves the shared picker level deeper or finishes
 * with the province, city and district chosen so far. The province and city picked at earlier
 * levels are kept in shared state.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.dalvaria.apex.mall.android.core.model.AreaNode

	internal class AreaPickerSelectAction(
		private val node: AreaNode,
		private val currentLevel: MutableIntState,
		private val selectedProvince: MutableState<AreaNode?>,
		private val selectedCity: MutableState<AreaNode?>,
		private val onSelected: (Long, String) -> Unit,
	) : Function0<Unit> {
		override fun invoke() {
	                // Level 0 picks the province, level 1 the city, any deeper level finishes the pick
	                when (currentLevel.intValue) {
	                    0 -> {
	                        selectedProvince.value = node
	                        // A new province makes any earlier city choice invalid, so the city is
	                        // cleared.
	                        selectedCity.value = null
	                        if (node.hasChildren) {
	                            currentLevel.intValue = 1
	                        } else {
	                            // A province with no children completes the pick with no city or
	                            // district.
	                            finishAreaPick(onSelected, node, null, null)
	                        }
	                    }
	                    1 -> {
	                        selectedCity.value = node
	                        if (node.hasChildren) {
	                            currentLevel.intValue = 2
	                        } else {
	                            // The !! relies on level 1 being reachable only after level 0 has
	                            // set the province.
	                            finishAreaPick(onSelected, selectedProvince.value!!, node, null)
	                        }
	                    }
	                    else -> {
	                        // Reaching level 2 requires that levels 0 and 1 have both run, so both
	                        // !! values are set.
	                        finishAreaPick(
	                            onSelected,
	                            selectedProvince.value!!,
	                            selectedCity.value!!,
	                            node,
	                        )
	                    }
	                }
		}
	}
