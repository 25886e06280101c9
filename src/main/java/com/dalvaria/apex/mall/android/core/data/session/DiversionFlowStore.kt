/*
 * Keeps the outcome of one matching request in memory as four read-only StateFlows, each backed by
 * a private MutableStateFlow so only this class can change them. Because the class is a singleton,
 * every injection point reads the same state until setResult replaces it or clear resets it.
 */
package com.dalvaria.apex.mall.android.core.data.session

import com.dalvaria.apex.mall.android.core.model.Institution
import com.dalvaria.apex.mall.android.core.model.ProtocolItem
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 分流(匹配)流程的数据来源（内存态，进程存活）。
 *
 * 通过 setResult 写入匹配结果，UI 任意订阅点都能直读；clear 清空全部状态。
 */
@Singleton
class DiversionFlowStore @Inject constructor() {
    private val _requestLogId = MutableStateFlow<Long?>(null)
    val requestLogId: StateFlow<Long?> = _requestLogId.asStateFlow()

    // 被校验姓氏
    private val _surname = MutableStateFlow<String?>(null)
    val surname: StateFlow<String?> = _surname.asStateFlow()

    private val _matchedInstitutions = MutableStateFlow<List<Institution>>(emptyList())
    val matchedInstitutions: StateFlow<List<Institution>> = _matchedInstitutions.asStateFlow()

    // 当前机构可用的全部协议产品
    private val _institutionProtocols = MutableStateFlow<List<ProtocolItem>>(emptyList())
    val institutionProtocols: StateFlow<List<ProtocolItem>> = _institutionProtocols.asStateFlow()

    /**
     * Assigns the four flows one after another rather than atomically, so a collector combining
     * several of them may briefly see the new request id next to the old lists.
     */
    fun setResult(
        requestLogId: Long?,
        surname: String?,
        institutions: List<Institution>,
        institutionProtocols: List<ProtocolItem>,
    ) {
        _requestLogId.value = requestLogId
        _surname.value = surname
        _matchedInstitutions.value = institutions
        _institutionProtocols.value = institutionProtocols
    }

    /**
     * Restores the initial values, so after clear the store looks the same as a freshly created
     * one.
     */
    fun clear() {
        _requestLogId.value = null
        _surname.value = null
        _matchedInstitutions.value = emptyList()
        _institutionProtocols.value = emptyList()
    }
}
