package com.dalvaria.apex.mall.android.feature.address

import androidx.compose.runtime.Composable

			/**
			 * Wraps AddressEditScreen as a no-argument function, passing the captured
			 * callbacks through unchanged with each call.
			 */
			class AddressEditScreenLambda6(
			private val state: AddressEditUiState,
			private val action1: () -> Unit,
			private val action2: (String) -> Unit,
			private val action3: (String) -> Unit,
			private val action4: (String) -> Unit,
			private val action5: (Boolean) -> Unit,
			private val action6: (Long, String) -> Unit,
			private val action7: () -> Unit,
			private val action8: () -> Unit,
			private val flags: Int,
		) {
			@Composable
			operator fun invoke() {
	    AddressEditScreen(state, action1, action2, action3, action4, action5, action6, action7, action8)
			}
		}
