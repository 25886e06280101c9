/*
 * Runs the login page. Each field callback cleans its input into one LoginUiState held in a
 * StateFlow, and that state's derived flags decide whether sendCode and login do anything.
 * sendCode sends the SMS request and, on success, counts the countdown field down once a second.
 * login chooses the repository call from the mode and sets submitting while the call runs.
 * One-time outcomes such as toasts and success leave through a SharedFlow, not through the state.
 */
package com.dalvaria.apex.mall.android.feature.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 登录页 ViewModel：短信验证码登录（发送验证码后 60 秒倒计时）与密码登录。
 * 失败时以服务端返回的信息提示。
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    /**
     * With replay 0, events sent while nothing collects are dropped; the buffer of 4 only lets
     * emit return without waiting for a slow collector.
     */
    private val _events = MutableSharedFlow<LoginEvent>(extraBufferCapacity = 4)
    val events: SharedFlow<LoginEvent> = _events.asSharedFlow()

    /**
     * The countdown loop runs inside this job, so after a success it stays active for the whole 60
     * seconds, not just during the request.
     */
    private var sendJob: Job? = null

    fun onModeChange(mode: LoginMode) {
        _uiState.update { it.copy(mode = mode) }
    }

    /** 只保留数字，最多 11 位。 */
    fun onMobileChange(value: String) {
        // Filtering runs before take, so pasted "138-0013-8000" becomes "13800138000".
        _uiState.update { it.copy(mobile = value.filter { c -> c.isDigit() }.take(LoginUiState.MOBILE_LENGTH)) }
    }

    fun onPasswordChange(value: String) {
        _uiState.update { it.copy(password = value) }
    }

    fun onCodeChange(value: String) {
        // Keeps digits only, with no length cap.
        _uiState.update { it.copy(code = value.filter { c -> c.isDigit() }) }
    }

    fun sendCode() {
        // A send already in flight or a running countdown blocks another one.
        if (!_uiState.value.canSendCode || sendJob?.isActive == true) return
        val mobile = _uiState.value.mobile
        sendJob = viewModelScope.launch {
            authRepository.sendSmsCode(mobile)
                .onSuccess {
                    _events.emit(LoginEvent.Message("验证码已发送"))
                    // The countdown shows 60, 59 … 1, each for one second, then 0 re-enables
                    // canSendCode; if viewModelScope is cancelled, the loop stops at delay.
                    for (left in COUNTDOWN_SECONDS downTo 1) {
                        _uiState.update { it.copy(countdown = left) }
                        delay(1_000)
                    }
                    _uiState.update { it.copy(countdown = 0) }
                }
                .onFailure { _events.emit(LoginEvent.Message(it.message ?: "验证码发送失败，请稍后重试")) }
        }
    }

    fun login() {
        val state = _uiState.value
        // canSubmit already excludes submitting, so a second tap during a login returns here.
        if (!state.canSubmit) return
        _uiState.update { it.copy(submitting = true) }
        viewModelScope.launch {
            val result = when (state.mode) {
                LoginMode.SMS -> authRepository.smsLogin(state.mobile, state.code)
                LoginMode.PASSWORD -> authRepository.login(state.mobile, state.password)
            }
            // Cleared before the outcome is emitted, on both paths, so the page can retry after a
            // failure.
            _uiState.update { it.copy(submitting = false) }
            result
                .onSuccess { _events.emit(LoginEvent.Success) }
                .onFailure { _events.emit(LoginEvent.Message(it.message ?: "登录失败，请稍后重试")) }
        }
    }

    private companion object {
        const val COUNTDOWN_SECONDS = 60
    }
}
