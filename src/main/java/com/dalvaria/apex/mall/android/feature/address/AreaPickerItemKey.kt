/*
 * Adapts a per-node key lambda to an index-based key lookup over a fixed node list.
 */
package com.dalvaria.apex.mall.android.feature.address

import com.dalvaria.apex.mall.android.core.model.AreaNode

	class AreaPickerItemKey(
		private val key: (AreaNode) -> String,
		private val items: List<AreaNode>,
	) : Function1<Int, String> {
		override fun invoke(index: Int): String {
			return key(items[index])
		}
	}
