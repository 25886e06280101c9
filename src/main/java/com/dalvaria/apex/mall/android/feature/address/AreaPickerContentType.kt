/*
 * Adapts a per-node content type lambda to an index-based lookup over a fixed node list.
 */
package com.dalvaria.apex.mall.android.feature.address

import com.dalvaria.apex.mall.android.core.model.AreaNode

	class AreaPickerContentType(
		private val contentType: (AreaNode) -> Any,
		private val items: List<AreaNode>,
	) : Function1<Int, Any> {
		override fun invoke(index: Int): Any {
			return contentType(items[index])
		}
	}
