package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

	/**
	 * Wraps AddressEditContent as a one-argument function; the state, callbacks and flag
	 * are fixed when it is built.
	 */
	class AddressEditScreenLambda23(
		private val state: AddressEditUiState,
		private val action1: (String) -> Unit,
		private val action2: (String) -> Unit,
		private val action3: (String) -> Unit,
		private val flag: MutableState<Boolean>,
		private val action4: (Boolean) -> Unit,
	) {
		@Composable
		operator fun invoke(p1: PaddingValues) {
	    AddressEditContent(p1, state, action1, action2, { flag.value = true }, action3, action4)
		}
	}
