package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

	/**
	 * Wraps AddressEditContent as a one-argument function; the state, callbacks and picker flag
	 * are fixed when it is built.
	 */
	class AddressEditScaffoldContentLambda(
		private val state: AddressEditUiState,
		private val onNameChange: (String) -> Unit,
		private val onMobileChange: (String) -> Unit,
		private val onDetailAddressChange: (String) -> Unit,
		private val showAreaPicker: MutableState<Boolean>,
		private val onDefaultStatusChange: (Boolean) -> Unit,
	) {
		@Composable
		operator fun invoke(innerPadding: PaddingValues) {
	    AddressEditContent(innerPadding, state, onNameChange, onMobileChange, { showAreaPicker.value = true }, onDetailAddressChange, onDefaultStatusChange)
		}
	}
