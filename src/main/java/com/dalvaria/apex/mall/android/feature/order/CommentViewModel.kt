/*
 * Runs the order-review page. load fetches the order and makes a CommentDraft for each item not
 * yet reviewed. The setters edit one draft by index through edit. submit publishes the drafts one
 * at a time and removes each one the server accepts. State lives in a StateFlow whose canSubmit
 * flag gates submit; messages and a final Done leave through a SharedFlow.
 */
package com.dalvaria.apex.mall.android.feature.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository
import com.dalvaria.apex.mall.android.core.model.OrderItemCommentInput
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

/** 一个待评价商品的草稿；两项评分 0 表示未打分。 */
data class CommentDraft(
    val orderItemId: Long,
    val picUrl: String?,
    val spuName: String,
    val specText: String,
    val price: Int,
    val count: Int,
    val descriptionScores: Int = 0,
    val benefitScores: Int = 0,
    val content: String = "",
    val anonymous: Boolean = false,
)

/**
 * loading starts true, so canSubmit stays false until load has finished.
 */
data class CommentUiState(
    val loading: Boolean = true,
    val submitting: Boolean = false,
    val drafts: List<CommentDraft> = emptyList(),
    val error: String? = null,
) {
    /** 每个商品的两项评分都已打（1–5 星），且不在提交中。 */
    val canSubmit: Boolean
        get() = !loading && !submitting && drafts.isNotEmpty() &&
            drafts.all { it.descriptionScores in 1..5 && it.benefitScores in 1..5 }
}

sealed interface CommentEvent {
    data class Message(val text: String) : CommentEvent
    /**
     * Emitted only after every draft has been published, right after the success message.
     */
    data object Done : CommentEvent
}

/** 评价订单：为每个未评价的订单项建一份草稿，发布时逐项提交。 */
@HiltViewModel
class CommentViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CommentUiState())
    val uiState: StateFlow<CommentUiState> = _uiState.asStateFlow()

    /**
     * No buffer and no replay: emit waits until each collector takes the event, and events sent
     * with no collector are lost.
     */
    private val _events = MutableSharedFlow<CommentEvent>()
    val events: SharedFlow<CommentEvent> = _events.asSharedFlow()

    fun load(orderId: Long) {
        // Replaces the whole state, dropping drafts, scores and errors from an earlier load.
        _uiState.value = CommentUiState(loading = true)
        viewModelScope.launch {
            // Only items whose commentStatus is false get drafts, so a fully reviewed order gives
            // an empty list and canSubmit stays false. specText joins property values with spaces,
            // so "Red" and "XL" give "Red XL".
            orderRepository.getDetail(orderId).fold(
                onSuccess = { detail ->
                    val drafts = detail.items.filter { !it.commentStatus }.map { item ->
                        CommentDraft(
                            orderItemId = item.id,
                            picUrl = item.picUrl,
                            spuName = item.spuName,
                            specText = item.properties.joinToString(" ") { it.valueName },
                            price = item.price,
                            count = item.count,
                        )
                    }
                    _uiState.value = CommentUiState(loading = false, drafts = drafts)
                },
                onFailure = { e -> _uiState.value = CommentUiState(loading = false, error = e.message ?: "加载失败，请重试") },
            )
        }
    }

    /**
     * Scores are not range-checked here; canSubmit needs both scores in 1..5 on every draft, so 0
     * or 6 blocks submit.
     */
    fun setDescriptionScore(index: Int, value: Int) = edit(index) { it.copy(descriptionScores = value) }

    fun setBenefitScore(index: Int, value: Int) = edit(index) { it.copy(benefitScores = value) }

    fun setContent(index: Int, value: String) = edit(index) { it.copy(content = value) }

    fun setAnonymous(index: Int, value: Boolean) = edit(index) { it.copy(anonymous = value) }

    fun submit() {
        if (!_uiState.value.canSubmit) return
        _uiState.update { it.copy(submitting = true) }
        viewModelScope.launch {
            // Reads the list once as the loop starts; removals below build new lists and do not
            // disturb this iteration.
            for (draft in _uiState.value.drafts) {
                // Content is trimmed, so a comment of only spaces is sent empty.
                val result = orderRepository.createComment(
                    OrderItemCommentInput(
                        anonymous = draft.anonymous,
                        orderItemId = draft.orderItemId,
                        descriptionScores = draft.descriptionScores,
                        benefitScores = draft.benefitScores,
                        content = draft.content.trim(),
                    ),
                )
                val error = result.exceptionOrNull()
                // Stops at the first failure. Drafts already published have left the state, while
                // the failed one and those after it stay for a retry.
                if (error != null) {
                    _uiState.update { it.copy(submitting = false) }
                    _events.emit(CommentEvent.Message(error.message ?: "评价失败，请重试"))
                    return@launch
                }
                // A published item leaves the drafts, so a retry sends only the rest.
                _uiState.update { s -> s.copy(drafts = s.drafts.filter { it.orderItemId != draft.orderItemId }) }
            }
            // Reached only after every call succeeded, when each sent draft has been removed.
            _uiState.update { it.copy(submitting = false) }
            _events.emit(CommentEvent.Message("评价成功"))
            _events.emit(CommentEvent.Done)
        }
    }

    /**
     * Changes only the draft at index; an out-of-range index matches nothing and leaves the list
     * as it was. update reruns the lambda if the state changed at the same time. Example: index 1
     * of three drafts changes only the second.
     */
    private fun edit(index: Int, change: (CommentDraft) -> CommentDraft) = _uiState.update { s ->
        s.copy(drafts = s.drafts.mapIndexed { i, d -> if (i == index) change(d) else d })
    }
}
