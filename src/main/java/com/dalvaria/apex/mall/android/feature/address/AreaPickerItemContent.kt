package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import com.dalvaria.apex.mall.android.core.model.AreaNode

	/**
	 * Renders one area row. Its click handler is remembered and rebuilt only when the node or
	 * onSelected changes.
	 */
	class AreaPickerItemContent(
		private val items: List<AreaNode>,
		private val selectedIdAtLevel: Long?,
		private val onSelected: (Long, String) -> Unit,
		private val currentLevel: MutableIntState,
		private val selectedProvince: MutableState<AreaNode?>,
		private val selectedCity: MutableState<AreaNode?>,
	) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
		override fun invoke(p1: LazyItemScope, p2: Int, p3: Composer, p4: Int) {
			sourceInformation(p3, "C178@8826L22:LazyDsl.kt#428nma")
			// Mark which of scope and index changed since the last composition
			var dirty = p4
			// Zero in these bits means the caller passed no change info for the scope, so the
			// composer is asked directly.
			if (p4 and 6 == 0) {
				dirty = dirty or if (p3.changed(p1)) 4 else 2
			}
			if (p4 and 0x30 == 0) {
				dirty = dirty or if (p3.changed(p2)) 32 else 16
			}
			if (p3.shouldExecute(dirty and 0x93 != 146, dirty and 1)) {
				if (isTraceInProgress()) {
					traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
				}
	                val node = items[p2]
				p3.startReplaceGroup(-1139914192)
	                // A row is selected when its id equals the id chosen at this level. A null id
	                // matches no row.
	                val isSelected = node.id == selectedIdAtLevel
				val invalid = p3.changedInstance(node) or p3.changed(onSelected)
				var onClick = p3.rememberedValue()
				// Composer.Empty means nothing has been remembered yet, as on first composition.
				if (invalid || onClick == Composer.Empty) {
			            onClick = AreaPickerSelectAction(node, currentLevel, selectedProvince, selectedCity, onSelected)
					p3.updateRememberedValue(onClick)
				}
				@Suppress("UNCHECKED_CAST")
	                AreaRow(node, isSelected, onClick as () -> Unit, p3, 0)
				p3.endReplaceGroup()
				if (isTraceInProgress()) {
					traceEventEnd()
				}
			} else {
				p3.skipToGroupEnd()
			}
		}
	}
