/*
 * Wraps the address edit screen so it can be called again later with the same captured state and
 * callbacks.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.runtime.Composable

			/**
			 * Wraps AddressEditScreen as a no-argument function, passing the captured
			 * callbacks through unchanged with each call.
			 */
			class AddressEditScreenRecomposeLambda(
			private val state: AddressEditUiState,
			private val onBack: () -> Unit,
			private val onNameChange: (String) -> Unit,
			private val onMobileChange: (String) -> Unit,
			private val onDetailAddressChange: (String) -> Unit,
			private val onDefaultStatusChange: (Boolean) -> Unit,
			private val onAreaSelected: (Long, String) -> Unit,
			private val onSave: () -> Unit,
			private val onDelete: () -> Unit,
			private val flags: Int,
		) {
			@Composable
			operator fun invoke() {
	    // The state used is the one captured when the wrapper was built, so every call draws that
	    // same state, and showing newer state needs a new instance.
	    AddressEditScreen(state, onBack, onNameChange, onMobileChange, onDetailAddressChange, onDefaultStatusChange, onAreaSelected, onSave, onDelete)
			}
		}
