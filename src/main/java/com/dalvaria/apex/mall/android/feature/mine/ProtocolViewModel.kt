/*
 * Loads the app protocols once, when the view model is created, and exposes the outcome as a
 * read-only state flow. The state starts out loading and is replaced one time, either with the
 * fetched protocols or with a failed flag.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.ProtocolRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class ProtocolViewModel
@Inject
constructor(
    private val repository: ProtocolRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(ProtocolUiState())
    val uiState: StateFlow<ProtocolUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            repository.getProtocols().onSuccess { protocols ->
                _uiState.value = ProtocolUiState(loading = false, protocols = protocols)
            }.onFailure {
                // On failure the protocols stay at their defaults, so failed is the only sign that
                // loading went wrong.
                _uiState.value = ProtocolUiState(loading = false, failed = true)
            }
        }
    }
}
