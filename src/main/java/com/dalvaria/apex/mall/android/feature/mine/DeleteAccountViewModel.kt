/*
 * Holds the delete-account page state. toggleAgreed flips the consent flag. deleteAccount runs
 * only when the user has agreed and nothing is submitting; it sets the submitting flag, calls the
 * repository, clears the flag and reports the result once.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository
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

/**
 * 账号注销页 ViewModel：勾选注销须知后调用注销接口，成功后会话已由仓库清除。
 */
@HiltViewModel
class DeleteAccountViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(DeleteAccountUiState())
    val uiState: StateFlow<DeleteAccountUiState> = _uiState.asStateFlow()

    private val _events = MutableSharedFlow<DeleteAccountEvent>(extraBufferCapacity = 4)
    val events: SharedFlow<DeleteAccountEvent> = _events.asSharedFlow()

    fun toggleAgreed() {
        _uiState.update { it.copy(agreed = !it.agreed) }
    }

    fun deleteAccount() {
        val state = _uiState.value
        // The submitting check stops repeated taps from starting a second delete.
        if (!state.agreed || state.submitting) return
        _uiState.update { it.copy(submitting = true) }
        viewModelScope.launch {
            val result = authRepository.deleteAccount()
            // Cleared on success and failure alike, before the event goes out.
            _uiState.update { it.copy(submitting = false) }
            result
                .onSuccess { _events.emit(DeleteAccountEvent.Deleted) }
                .onFailure { _events.emit(DeleteAccountEvent.Toast(it.message ?: "注销失败，请稍后重试")) }
        }
    }
}
