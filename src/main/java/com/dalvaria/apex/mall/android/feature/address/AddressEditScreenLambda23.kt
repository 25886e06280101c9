package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

	/**
	 * Wraps addressEditScreenLambda23 as a three-argument function; the state, callbacks and flag
	 * are fixed when it is built.
	 */
	class AddressEditScreenLambda23(
		private val state: AddressEditUiState,
		private val action1: (Long) -> Unit,
		private val action2: (String) -> Unit,
		private val action3: (String) -> Unit,
		private val flag: MutableState<Boolean>,
		private val action4: (String) -> Unit,
	) : Function3<PaddingValues, Composer?, Int?, Unit?> {
		override fun invoke(p1: PaddingValues, p2: Composer?, p3: Int?) {
	    addressEditScreenLambda23(state, action1, action2, action3, flag, action4, p1, p2, p3)
		}
	}
