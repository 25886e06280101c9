/*
 * Backs an address create or edit form: form state goes out as a StateFlow and one-off outcomes (a
 * message, saved, deleted) go out as a SharedFlow. Call init first. It loads the area tree and,
 * when an id is given, the stored address at the same time, then fills the form from them. Field
 * handlers change state directly. save creates or updates depending on the id that init fixed, and
 * delete acts only when that id exists. The saving flag stays set while a write is running.
 */
package com.dalvaria.apex.mall.android.feature.address

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.AddressRepository
import com.dalvaria.apex.mall.android.core.data.repository.AreaRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AddressEditViewModel @Inject constructor(
    private val addressRepository: AddressRepository,
    private val areaRepository: AreaRepository,
) : ViewModel() {

    /**
     * Every handler writes through update, so each change is applied to the latest state
     * atomically.
     */
    private val _uiState = MutableStateFlow(AddressEditUiState())
    val uiState: StateFlow<AddressEditUiState> = _uiState.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is lost, and emit suspends
     * until the current collectors take it.
     */
    private val _events = MutableSharedFlow<AddressEditEvent>()
    val events: SharedFlow<AddressEditEvent> = _events.asSharedFlow()

    /**
     * Makes any later init call return at once, so it cannot reload and overwrite fields the user
     * has already edited.
     */
    private var initialized = false
    /**
     * Set only by init; null means create mode, which picks the create branch in save and makes
     * delete return early.
     */
    private var editingId: Long? = null

    fun init(addressId: Long?) {
        if (initialized) return
        initialized = true
        editingId = addressId
        _uiState.update { it.copy(loading = true, isEdit = addressId != null) }
        viewModelScope.launch {
            // Both loads start before either is awaited, so they run concurrently; addressDeferred
            // is null in create mode.
            val treeDeferred = async { areaRepository.getAreaTree() }
            val addressDeferred = addressId?.let { id -> async { addressRepository.get(id) } }

            val treeResult = treeDeferred.await()
            val addressResult = addressDeferred?.await()

            // Each failure is reported on its own, so two failed loads give two messages, and
            // loading is still cleared below.
            treeResult.exceptionOrNull()?.let { error ->
                _events.emit(AddressEditEvent.Message(error.message ?: "地区数据加载失败"))
            }
            addressResult?.exceptionOrNull()?.let { error ->
                _events.emit(AddressEditEvent.Message(error.message ?: "地址加载失败"))
            }

            // A field keeps its current value when no address was loaded (create mode or a failed
            // fetch); a failed tree gives an empty list.
            _uiState.update { state ->
                val address = addressResult?.getOrNull()
                state.copy(
                    loading = false,
                    areaTree = treeResult.getOrNull().orEmpty(),
                    name = address?.name ?: state.name,
                    mobile = address?.mobile ?: state.mobile,
                    areaId = address?.areaId ?: state.areaId,
                    areaName = address?.areaName ?: state.areaName,
                    detailAddress = address?.detailAddress ?: state.detailAddress,
                    defaultStatus = address?.defaultStatus ?: state.defaultStatus,
                )
            }
        }
    }

    fun onNameChange(value: String) = _uiState.update { it.copy(name = value) }

    /**
     * Keeps the first 11 digits: "138-0013 80001" has 12 digits and becomes "13800138000".
     */
    fun onMobileChange(value: String) =
        _uiState.update { it.copy(mobile = value.filter { c -> c.isDigit() }.take(11)) }

    fun onDetailAddressChange(value: String) = _uiState.update { it.copy(detailAddress = value) }

    fun onDefaultStatusChange(value: Boolean) = _uiState.update { it.copy(defaultStatus = value) }

    fun onAreaSelected(areaId: Long, areaName: String) =
        _uiState.update { it.copy(areaId = areaId, areaName = areaName) }

    fun save() {
        val state = _uiState.value
        // Returns with no feedback when canSave is false; the snapshot taken above is what gets
        // sent, so edits made after this call are left out.
        if (!state.canSave) return
        _uiState.update { it.copy(saving = true) }
        viewModelScope.launch {
            val id = editingId
            val result = if (id == null) {
                // map { } keeps only the success or failure of create and drops its value.
                addressRepository.create(
                    name = state.name,
                    mobile = state.mobile,
                    areaId = state.areaId,
                    detailAddress = state.detailAddress,
                    defaultStatus = state.defaultStatus,
                ).map { }
            } else {
                addressRepository.update(
                    id = id,
                    name = state.name,
                    mobile = state.mobile,
                    areaId = state.areaId,
                    detailAddress = state.detailAddress,
                    defaultStatus = state.defaultStatus,
                )
            }

            // saving is cleared before either event is emitted, whatever the outcome.
            _uiState.update { it.copy(saving = false) }
            result.onSuccess { _events.emit(AddressEditEvent.Saved) }
            result.onFailure { error ->
                _events.emit(AddressEditEvent.Message(error.message ?: "保存失败，请重试"))
            }
        }
    }

    fun delete() {
        val id = editingId ?: return
        _uiState.update { it.copy(saving = true) }
        viewModelScope.launch {
            val result = addressRepository.delete(id)
            if (result.isSuccess) {
                _events.emit(AddressEditEvent.Deleted)
            } else {
                // saving is reset only on failure.
                _uiState.update { it.copy(saving = false) }
                _events.emit(AddressEditEvent.Message(result.exceptionOrNull()?.message ?: "删除失败，请重试"))
            }
        }
    }
}
