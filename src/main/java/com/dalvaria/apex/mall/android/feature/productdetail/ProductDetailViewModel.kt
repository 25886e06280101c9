package com.dalvaria.apex.mall.android.feature.productdetail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.data.repository.AddressRepository
import com.dalvaria.apex.mall.android.core.data.repository.AuthRepository
import com.dalvaria.apex.mall.android.core.data.repository.CartRepository
import com.dalvaria.apex.mall.android.core.data.repository.ProductRepository
import com.dalvaria.apex.mall.android.core.data.repository.ProductUnavailableException
import com.dalvaria.apex.mall.android.core.model.ProductSku
import com.dalvaria.apex.mall.android.core.model.ProductSpuDetail
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 商品详情 ViewModel：详情 + 规格选择（选满各规格轴即定位 SKU）、加购 / 立即购买（需登录）、配送区域。
 */
@HiltViewModel
class ProductDetailViewModel @Inject constructor(
    private val productRepository: ProductRepository,
    private val cartRepository: CartRepository,
    private val authRepository: AuthRepository,
    private val addressRepository: AddressRepository,
    private val deliveryLocator: DeliveryLocator,
) : ViewModel() {

    private val _uiState = MutableStateFlow(ProductDetailUiState())
    val uiState: StateFlow<ProductDetailUiState> = _uiState.asStateFlow()

    private val _events = MutableSharedFlow<ProductDetailEvent>()
    val events: SharedFlow<ProductDetailEvent> = _events.asSharedFlow()

    /** 规格抽屉确认后要做的事。 */
    private var pendingAction = PendingAction.NONE
    private var spuId = 0L

    fun load(spuId: Long) {
        this.spuId = spuId
        _uiState.update { it.copy(loading = true, error = null, errorKind = null) }
        viewModelScope.launch {
            productRepository.getSpuDetail(spuId)
                .onSuccess { detail ->
                    // specType false is a single-spec product: no axes, its one SKU is chosen from
                    // the start. A multi-spec product with a single SKU starts with that SKU chosen.
                    val groups = if (detail.specType) specGroups(detail) else emptyList()
                    val only = if (groups.isEmpty()) detail.skus.firstOrNull() else detail.skus.singleOrNull()
                    _uiState.update {
                        it.copy(
                            loading = false,
                            detail = detail,
                            specGroups = groups,
                            selected = if (groups.isEmpty()) emptyMap() else only?.properties?.associate { p -> p.propertyId to p.valueId }.orEmpty(),
                            selectedSku = only,
                            quantity = 1,
                        )
                    }
                }
                .onFailure { e ->
                    val kind = when (e) {
                        is ProductUnavailableException.NotFound -> DetailErrorKind.NOT_FOUND
                        is ProductUnavailableException.OffShelf -> DetailErrorKind.OFF_SHELF
                        else -> DetailErrorKind.GENERIC
                    }
                    _uiState.update { it.copy(loading = false, errorKind = kind, error = e.message ?: "加载失败，请重试") }
                }
        }
        loadDelivery()
    }

    fun retry() = load(spuId)

    /** 选中（再点取消）某规格值；各轴都选定时定位到对应 SKU，数量不超过其库存。 */
    fun selectSpec(propertyId: Long, valueId: Long) {
        _uiState.update { s ->
            val selected = if (s.selected[propertyId] == valueId) s.selected - propertyId else s.selected + (propertyId to valueId)
            val sku = matchSku(s.detail?.skus.orEmpty(), s.specGroups, selected)
            val stock = sku?.stock ?: s.detail?.stock ?: 0
            s.copy(selected = selected, selectedSku = sku, quantity = s.quantity.coerceIn(1, maxOf(1, stock)))
        }
    }

    fun setQuantity(quantity: Int) {
        _uiState.update { it.copy(quantity = quantity.coerceIn(1, maxOf(1, it.availableStock))) }
    }

    /** 打开规格抽屉；[action] 为确认后要做的事（仅选规格时为 NONE）。 */
    internal fun openSheet(action: PendingAction) {
        pendingAction = action
        _uiState.update { it.copy(sheetOpen = true) }
    }

    fun closeSheet() {
        pendingAction = PendingAction.NONE
        _uiState.update { it.copy(sheetOpen = false) }
    }

    /** 抽屉确认：需已选 SKU 且有库存；未登录发 NeedLogin。 */
    fun confirm() {
        val s = _uiState.value
        val action = pendingAction
        if (action == PendingAction.NONE) return closeSheet()
        val sku = s.selectedSku ?: return emit(ProductDetailEvent.Toast("请选择规格"))
        if (sku.stock <= 0) return emit(ProductDetailEvent.Toast("库存不足"))
        if (s.submitting) return
        viewModelScope.launch {
            if (!isLoggedIn()) {
                closeSheet()
                _events.emit(ProductDetailEvent.NeedLogin)
                return@launch
            }
            when (action) {
                PendingAction.BUY_NOW -> {
                    closeSheet()
                    _events.emit(ProductDetailEvent.BuyNow(sku.id, s.quantity))
                }
                else -> {
                    _uiState.update { it.copy(submitting = true) }
                    cartRepository.add(sku.id, s.quantity)
                        .onSuccess {
                            _uiState.update { it.copy(submitting = false) }
                            closeSheet()
                            _events.emit(ProductDetailEvent.AddedToCart)
                        }
                        .onFailure { e ->
                            _uiState.update { it.copy(submitting = false) }
                            _events.emit(ProductDetailEvent.Toast(e.message ?: "加入购物车失败"))
                        }
                }
            }
        }
    }

    suspend fun isLoggedIn(): Boolean = authRepository.session.first().isLoggedIn

    /** 已登录取默认收货地址；否则用保存的定位区域，或在有权限时定位。 */
    private fun loadDelivery() {
        viewModelScope.launch {
            if (isLoggedIn()) {
                val address = addressRepository.getDefault()
                if (address.isFailure) return@launch _uiState.update { it.copy(delivery = DeliveryState.Failed) }
                address.getOrNull()?.let { a ->
                    return@launch _uiState.update { it.copy(delivery = DeliveryState.Resolved(a.areaName)) }
                }
            }
            val saved = deliveryLocator.savedArea()
            when {
                saved != null -> _uiState.update { it.copy(delivery = DeliveryState.Resolved(saved)) }
                deliveryLocator.hasPermission() -> locate()
                else -> _uiState.update { it.copy(delivery = DeliveryState.NeedLocation) }
            }
        }
    }

    /** 权限请求的结果。 */
    fun onLocationPermission(granted: Boolean) {
        if (granted) viewModelScope.launch { locate() } else _uiState.update { it.copy(delivery = DeliveryState.Denied) }
    }

    private suspend fun locate() {
        _uiState.update { it.copy(delivery = DeliveryState.Loading) }
        val area = deliveryLocator.locate().getOrNull()
        _uiState.update { it.copy(delivery = if (area != null) DeliveryState.Resolved(area) else DeliveryState.Failed) }
    }

    private fun emit(event: ProductDetailEvent) {
        viewModelScope.launch { _events.emit(event) }
    }
}

/** 由各 SKU 的属性汇出规格轴（按首次出现的顺序，值去重）；无属性的单规格商品为空。 */
internal fun specGroups(detail: ProductSpuDetail): List<SpecGroup> =
    detail.skus.flatMap { it.properties }
        .groupBy { it.propertyId }
        .map { (propertyId, props) ->
            SpecGroup(
                propertyId = propertyId,
                propertyName = props.first().propertyName,
                values = props.distinctBy { it.valueId }.map { SpecValue(it.valueId, it.valueName) },
            )
        }

/** 每个规格轴都选了值时，返回属性与所选完全一致的 SKU，否则 null。 */
internal fun matchSku(skus: List<ProductSku>, groups: List<SpecGroup>, selected: Map<Long, Long>): ProductSku? {
    if (groups.isEmpty() || groups.any { it.propertyId !in selected }) return null
    return skus.firstOrNull { sku -> sku.properties.all { selected[it.propertyId] == it.valueId } }
}
