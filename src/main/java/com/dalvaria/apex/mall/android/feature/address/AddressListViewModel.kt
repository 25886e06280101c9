/*
 * Holds the address screen state and runs loads and deletes against AddressRepository in
 * viewModelScope, publishing state through uiState and one-shot messages through events. A
 * successful delete emits its message, then calls load() to refresh the list.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.AddressRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddressListViewModel @Inject constructor(
    private val addressRepository: AddressRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(AddressListUiState())
    val uiState: StateFlow<AddressListUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<AddressListEvent>()
    val events: SharedFlow<AddressListEvent> = _events.asSharedFlow()

    fun load() {
        // Set before launching, so observers see loading with a cleared error at once.
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            addressRepository.getList().fold(
                onSuccess = { addresses ->
                    _uiState.update { it.copy(loading = false, addresses = addresses, error = null) }
                },
                onFailure = { e ->
                    _uiState.update {
                        // copy keeps the previous addresses, so a failed reload leaves the old
                        // list beside the error; the literal covers exceptions without a message.
                        it.copy(loading = false, error = e.message ?: "加载失败，请重试")
                    }
                }
            )
        }
    }

    fun delete(id: Long) {
        viewModelScope.launch {
            addressRepository.delete(id).fold(
                onSuccess = {
                    _events.emit(AddressListEvent.Message("删除成功"))
                    load()
                },
                onFailure = { e ->
                    _events.emit(AddressListEvent.Message(e.message ?: "删除失败，请重试"))
                }
            )
        }
    }
}
