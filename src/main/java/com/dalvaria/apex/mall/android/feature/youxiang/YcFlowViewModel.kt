/*
 * One view model shared by every page of the youxiang flow, holding all form fields, busy flags,
 * loaded lists and the pending toast in a single YcFlowUiState StateFlow. Setters copy one field.
 * Action methods check a busy flag, validate the current snapshot, set the flag, call the
 * repository in viewModelScope, clear the flag and then either call the caller's navigation lambda
 * or set a toast. The busy flags guard against repeat calls and also drive the spinners on screen.
 * The toast is set here and cleared by YcToastHost through consumeToast.
 */
package com.dalvaria.apex.mall.android.feature.youxiang

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.CityRepository
import com.dalvaria.apex.mall.android.core.data.repository.DiversionRepository
import com.dalvaria.apex.mall.android.core.data.session.DiversionFlowStore
import com.dalvaria.apex.mall.android.core.model.CityProvince
import com.dalvaria.apex.mall.android.core.model.CreditFormInput
import com.dalvaria.apex.mall.android.core.model.Institution
import com.dalvaria.apex.mall.android.core.model.LoanCheckOutcome
import com.dalvaria.apex.mall.android.core.model.ProtocolItem
import com.dalvaria.apex.mall.android.core.model.VerifyOutcome
import com.dalvaria.apex.mall.android.core.model.YcOffer
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Immutable snapshot; every change goes through copy inside _uiState.update.
 */
data class YcFlowUiState(
    val name: String = "",
    val idCard: String = "",
    val verifying: Boolean = false,
    /** 选中的 [YC_JOBS] 下标，-1 未选。 */
    val jobIndex: Int = -1,
    val city: String = "",
    /** 选中的 [YC_QUALS] 下标。 */
    val quals: Set<Int> = emptySet(),
    val profileSubmitting: Boolean = false,
    val citySheetOpen: Boolean = false,
    val provinces: List<CityProvince> = emptyList(),
    val checking: Boolean = false,
    val checkError: String? = null,
    val institutions: List<Institution> = emptyList(),
    val protocols: List<ProtocolItem> = emptyList(),
    val agreed: Boolean = false,
    val authorizing: Boolean = false,
    val offersLoading: Boolean = false,
    val offers: List<YcOffer> = emptyList(),
    /** 待 [YcToastHost] 显示的提示。 */
    val toast: String? = null,
) {
    /**
     * City label for display: the placeholder text while no city has been picked.
     */
    val cityText: String get() = city.ifBlank { "请选择" }
}

/**
 * 优享流程（youxiang 图内各页共享）：实名校验 → 资料补充 → 提交匹配 → 授权 → 结果，未通过则进审核页。
 */
@HiltViewModel
class YcFlowViewModel @Inject constructor(
    private val repository: DiversionRepository,
    private val store: DiversionFlowStore,
    private val cityRepository: CityRepository,
) : ViewModel() {

    /**
     * Single source of state for all youxiang pages. Screens only see the read-only uiState.
     */
    private val _uiState = MutableStateFlow(YcFlowUiState())
    val uiState: StateFlow<YcFlowUiState> = _uiState.asStateFlow()

    /**
     * Stored as typed; verify trims it only for validation and submission.
     */
    fun setName(value: String) = _uiState.update { it.copy(name = value) }

    /** 只留数字和 X，最多 18 位。 */
    fun setIdCard(value: String) =
        _uiState.update { it.copy(idCard = value.uppercase().filter { c -> c.isDigit() || c == 'X' }.take(18)) }

    /** 校验姓名与身份证号；准入检查与实名都通过去资料页，任一被拒去审核页。 */
    fun verify(onProfile: () -> Unit, onReview: () -> Unit) {
        // Validation and the request use this trimmed copy. The stored name keeps its spaces.
        val s = _uiState.value.let { it.copy(name = it.name.trim()) }
        // Re-entry guard. The flag is set below before the coroutine starts.
        if (s.verifying) return
        // Each failed check sets a toast and returns, so no request is made.
        when {
            s.name.isBlank() -> return toast("请输入真实姓名")
            !ID_CARD.matches(s.idCard) -> return toast("请输入正确的身份证号")
        }
        _uiState.update { it.copy(verifying = true) }
        viewModelScope.launch {
            // With no session, check stays null and nothing is sent. The loan check runs only
            // after ensureSession succeeds.
            val check = if (repository.ensureSession()) repository.runLoanCheck() else null
            // Real-name submission happens only when the loan check passed; otherwise outcome
            // stays null.
            val outcome = if (check is LoanCheckOutcome.Passed) repository.submitRealName(s.name, s.idCard) else null
            // The busy flag is cleared before navigating or showing a toast.
            _uiState.update { it.copy(verifying = false) }
            when {
                check == null -> toast("请先登录后再试")
                check is LoanCheckOutcome.Rejected -> onReview()
                check is LoanCheckOutcome.Failed -> toast(check.message)
                outcome == VerifyOutcome.Passed -> onProfile()
                outcome == VerifyOutcome.Rejected -> onReview()
                outcome is VerifyOutcome.Failed -> toast(outcome.message)
            }
        }
    }

    /**
     * Stores the index into YC_JOBS.
     */
    fun setJob(index: Int) = _uiState.update { it.copy(jobIndex = index) }

    /**
     * The sheet opens at once. Provinces are fetched only while the list is empty, so after one
     * successful load they are reused. An empty response means the next open tries again.
     */
    fun openCity() {
        _uiState.update { it.copy(citySheetOpen = true) }
        if (_uiState.value.provinces.isEmpty()) {
            viewModelScope.launch {
                val provinces = cityRepository.loadProvinces()
                _uiState.update { it.copy(provinces = provinces) }
            }
        }
    }

    fun closeCity() = _uiState.update { it.copy(citySheetOpen = false) }

    /**
     * Picking a city also closes the sheet.
     */
    fun pickCity(name: String) = _uiState.update { it.copy(city = name, citySheetOpen = false) }

    /**
     * Toggles membership: {0, 2} toggled at 2 becomes {0}, and toggled at 3 becomes {0, 2, 3}.
     */
    fun toggleQual(index: Int) = _uiState.update { s ->
        s.copy(quals = if (index in s.quals) s.quals - index else s.quals + index)
    }

    /** 职业与工作城市必填；资质可不选。 */
    fun profileSubmit(onSubmitted: () -> Unit) {
        // Same guard-then-validate pattern as verify.
        val s = _uiState.value
        if (s.profileSubmitting) return
        when {
            // -1, meaning no job chosen, fails the indices check, as does any index past the list.
            s.jobIndex !in YC_JOBS.indices -> return toast("请选择您的职业")
            s.city.isBlank() -> return toast("请选择工作城市")
        }
        // Same guard-then-validate pattern as verify.
        _uiState.update { it.copy(profileSubmitting = true) }
        viewModelScope.launch {
            // Indices are sorted before lookup, so tapping qualification 3 and then 0 still
            // submits YC_QUALS[0] before YC_QUALS[3].
            val result = repository.submitProfile(
                CreditFormInput(
                    job = YC_JOBS[s.jobIndex],
                    city = s.city,
                    quals = s.quals.sorted().map { YC_QUALS[it].label },
                ),
            )
            // The flag is cleared before the result is handled. On failure a generic message is
            // used when the exception has none.
            _uiState.update { it.copy(profileSubmitting = false) }
            result.fold(
                onSuccess = { onSubmitted() },
                onFailure = { e -> toast(e.message ?: "提交失败，请重试") },
            )
        }
    }

    /** 提交匹配：匹配到机构去授权（并记下已匹配），一家也没有去审核页，失败留在本页可重试。 */
    fun submitMatch(onAuth: () -> Unit, onReview: () -> Unit) {
        // Guard. checkError is reset together with checking, so the screen shows the spinner
        // again.
        if (_uiState.value.checking) return
        _uiState.update { it.copy(checking = true, checkError = null) }
        viewModelScope.launch {
            val result = repository.submitMatched()
            // A null count means the request failed. Any non-null count means it completed.
            val count = result.getOrNull()
            // Marks the match and loads MATCH_RESULT protocols. If that list is empty, the store's
            // institution protocols are used. Institutions are copied from the store here, once.
            if (count != null && count > 0) {
                repository.markYouxiangMatched()
                val protocols = repository.loadProtocols(MATCH_RESULT)
                _uiState.update {
                    it.copy(checking = false, institutions = store.matchedInstitutions.value, protocols = protocols.ifEmpty { store.institutionProtocols.value })
                }
                onAuth()
            } else if (count != null) {
                _uiState.update { it.copy(checking = false) }
                onReview()
            } else {
                // Failure keeps the user on the submit page with a message that the page shows
                // next to a retry button.
                _uiState.update { it.copy(checking = false, checkError = result.exceptionOrNull()?.message ?: "匹配失败，请重试") }
            }
        }
    }

    /** 拉取某位置的协议（实名页 REAL_NAME）。 */
    fun loadProtocols(positionCode: String) {
        // No guard; each call replaces protocols when it finishes, so the last one to finish wins.
        viewModelScope.launch {
            val protocols = repository.loadProtocols(positionCode)
            _uiState.update { it.copy(protocols = protocols) }
        }
    }

    /**
     * Only flips the flag; authorize reads it.
     */
    fun toggleAgreed() = _uiState.update { it.copy(agreed = !it.agreed) }

    /** 同意协议后签署（以本次请求记录），成功去结果页。 */
    fun authorize(onComplete: () -> Unit) {
        // Requires agreed: without it only the toast is set.
        val s = _uiState.value
        if (s.authorizing) return
        if (!s.agreed) return toast("请先阅读并同意相关协议")
        _uiState.update { it.copy(authorizing = true) }
        viewModelScope.launch {
            // The sign call's result decides between navigating and a toast, after the busy flag
            // is cleared.
            val result = repository.signFailProtocol()
            _uiState.update { it.copy(authorizing = false) }
            result.fold(
                onSuccess = { onComplete() },
                onFailure = { e -> toast(e.message ?: "授权失败，请重试") },
            )
        }
    }

    /**
     * Each call sets the loading flag and replaces offers with whatever the repository returns.
     */
    fun loadOffers() {
        _uiState.update { it.copy(offersLoading = true) }
        viewModelScope.launch {
            val offers = repository.loadOffers()
            _uiState.update { it.copy(offersLoading = false, offers = offers) }
        }
    }

    /** 换取产品跳转地址后打开 H5。 */
    fun openOffer(offer: YcOffer, onWeb: (String, String) -> Unit) {
        // No busy flag: every tap starts its own request. A blank URL shows a toast instead of
        // opening the page.
        viewModelScope.launch {
            val url = repository.resolveOfferUrl(offer.productId, "")
            if (url.isBlank()) toast("暂时无法打开，请稍后重试") else onWeb(offer.name, url)
        }
    }

    /**
     * Called by YcToastHost after its timer runs out.
     */
    fun consumeToast() = _uiState.update { it.copy(toast = null) }

    /**
     * Replaces any toast still showing.
     */
    private fun toast(text: String) = _uiState.update { it.copy(toast = text) }

    /**
     * Format check only. It expects an uppercase X, which setIdCard guarantees by uppercasing,
     * e.g. 17 digits followed by X matches.
     */
    private companion object {
        /** 18 位：17 位数字 + 数字或 X。 */
        val ID_CARD = Regex("^\\d{17}[\\dX]$")
        /**
         * Position code used when loading protocols after a successful match.
         */
        const val MATCH_RESULT = "MATCH_RESULT"
    }
}
