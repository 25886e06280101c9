/*
 * Drives the sign-in page. It loads configs and the summary on creation, submits a sign-in, and
 * then refreshes the summary. All state lives in one flow that is updated by copy, so fields a
 * step doesn't touch survive it.
 */
package com.dalvaria.apex.mall.android.feature.mine

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.SignInRepository
import com.dalvaria.apex.mall.android.core.model.SignInSummary
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 签到页状态与动作。
 */
@HiltViewModel
class SignInViewModel
@Inject
constructor(
    private val signInRepository: SignInRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(SignInUiState())
    val uiState: StateFlow<SignInUiState> = _uiState.asStateFlow()

    init {
        load()
    }

    fun load() {
        _uiState.update { it.copy(loading = true) }
        viewModelScope.launch {
            // Failures fall back to an empty list and a default summary, so loading always ends
            // false and no error message is set.
            val configs = signInRepository.getConfigList().getOrDefault(emptyList())
            val summary = signInRepository.getSummary().getOrDefault(SignInSummary())
            _uiState.update { it.copy(loading = false, summary = summary, configs = configs) }
        }
    }

    fun signIn() {
        // Taps are rejected while a request is pending or after today's sign-in. Signing is set
        // before the launch, so a second call is blocked at once.
        if (_uiState.value.signing || _uiState.value.summary.todaySignIn) return
        _uiState.update { it.copy(signing = true) }
        viewModelScope.launch {
            signInRepository.signIn().onSuccess { result ->
                val summary = signInRepository.getSummary().getOrDefault(_uiState.value.summary)
                _uiState.update { it.copy(signing = false, summary = summary, justSigned = result) }
            }.onFailure {
                _uiState.update { s -> s.copy(signing = false, message = it.message ?: "签到失败，请稍后重试") }
            }
        }
    }

    // Clears both one-shot fields so a result or error is shown only once.
    fun consumeFeedback() {
        _uiState.update { it.copy(justSigned = null, message = null) }
    }
}
