package com.dalvaria.apex.mall.android.feature.address

	/**
	 * Returns null for any argument.
	 */
	object AreaPickerNullKey : Function1<Any?, Void?> {
		override fun invoke(p1: Any?): Void? {
	        return null
		}
	}
