/*
 * A key function that always returns null, whatever item it receives.
 */
package com.dalvaria.apex.mall.android.feature.address

	object AreaPickerNullKey : Function1<Any?, Void?> {
		override fun invoke(item: Any?): Void? {
	        return null
		}
	}
