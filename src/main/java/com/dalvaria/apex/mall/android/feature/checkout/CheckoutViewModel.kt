/*
 * Drives the order confirmation screen: init fixes the line items once, either one entry per
 * comma-separated cart id or a single sku with its count, then asks OrderRepository for a
 * settlement preview. Choosing an address or a coupon stores it in CheckoutUiState and reruns the
 * settlement with that choice. submit creates the order with the chosen address, or else the
 * settlement's default one, and reports the outcome as a one-shot CheckoutEvent, while uiState
 * carries the loading, error and submitting flags. Every repository call sends the items field,
 * which stays empty until init runs.
 */
package com.dalvaria.apex.mall.android.feature.checkout

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalvaria.apex.mall.android.core.common.util.PriceUtils
import com.dalvaria.apex.mall.android.core.data.repository.OrderRepository
import com.dalvaria.apex.mall.android.core.model.OrderSkuInput
import com.dalvaria.apex.mall.android.core.model.Settlement
import com.dalvaria.apex.mall.android.core.model.SettlementCoupon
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

/** 确认订单页状态：结算预览 + 已选地址 / 优惠券。 */
data class CheckoutUiState(
    val loading: Boolean = true,
    val settlement: Settlement? = null,
    val error: String? = null,
    /** 用户选的地址；null 时用结算返回的默认地址。 */
    val addressId: Long? = null,
    val couponId: Long? = null,
    val submitting: Boolean = false,
) {
    /** 优惠券行文案：已选券显示抵扣额，否则可用张数或「暂无可用」。 */
    val couponSummary: String
        get() {
            val s = settlement ?: return ""
            // The deduction shows only when a coupon is chosen and the settlement priced it above
            // zero; a chosen coupon worth nothing falls through to the usable count.
            if (couponId != null && s.price.couponPrice > 0) return "-¥" + PriceUtils.fenToYuan(s.price.couponPrice)
            // Counts coupons whose match flag is set, e.g. three coupons with two matching gives
            // 2张可用.
            val usable = s.coupons.count { it.match }
            return if (usable > 0) "${usable}张可用" else "暂无可用"
        }
}

/** 下单过程的一次性事件。 */
sealed interface CheckoutEvent {
    /**
     * Emitted by submit when the created order carries a payOrderId; GoDetail is used when it
     * doesn't.
     */
    data class GoPay(val payOrderId: Long, val orderId: Long) : CheckoutEvent
    data class GoDetail(val orderId: Long) : CheckoutEvent
    data class Toast(val message: String) : CheckoutEvent
}

/** 券面：折扣券「8.5折」，其余「减¥x」，后接门槛「满x可用」或「无门槛」。 */
fun SettlementCoupon.faceText(): String {
    // discountType 2 renders discountPercent as tenths: 85 gives 8.5折 and 80 gives 8折; a null
    // percent or price counts as 0.
    val face = if (discountType == 2) {
        val p = discountPercent ?: 0
        (if (p % 10 == 0) "${p / 10}" else "${p / 10}.${p % 10}") + "折"
    } else {
        "减¥" + PriceUtils.fenToYuan(discountPrice ?: 0)
    }
    return face + " · " + if (usePrice > 0) "满${PriceUtils.fenToYuan(usePrice)}可用" else "无门槛"
}

/** 确认订单 ViewModel：直购（skuId + count）或购物车（cartIds）结算，选地址 / 券后重算，提交下单。 */
@HiltViewModel
class CheckoutViewModel @Inject constructor(
    private val orderRepository: OrderRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(CheckoutUiState())
    val uiState: StateFlow<CheckoutUiState> = _uiState.asStateFlow()

    /**
     * Created with no replay or buffer, so emit waits until current collectors take the event, and
     * an event emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<CheckoutEvent>()
    val events: SharedFlow<CheckoutEvent> = _events.asSharedFlow()

    /**
     * Line items shared by settlement and create; kept outside the UI state and set only by init.
     */
    private var items: List<OrderSkuInput> = emptyList()

    /** 只在首次调用时确定商品行并结算。 */
    fun init(skuId: Long?, count: Int?, cartIdsParam: String?) {
        // Later calls return here, so recreating the screen neither resets items nor reloads; a
        // first call that produced no items leaves room for another.
        if (items.isNotEmpty()) return
        // Blank or non-numeric pieces are dropped: "12, x,34" gives [12, 34], and a null parameter
        // gives an empty list.
        val cartIds = cartIdsParam?.split(",")?.mapNotNull { it.trim().toLongOrNull() }.orEmpty()
        // Cart ids win over skuId; with neither, items stays empty.
        items = if (cartIds.isNotEmpty()) {
            cartIds.map { OrderSkuInput(cartId = it) }
        } else {
            // A missing count means 1.
            listOfNotNull(skuId?.let { OrderSkuInput(skuId = it, count = count ?: 1) })
        }
        loadSettlement()
    }

    fun selectAddress(addressId: Long) {
        // Reselecting the current address skips the reload; selectCoupon has no such check.
        if (addressId == _uiState.value.addressId) return
        _uiState.update { it.copy(addressId = addressId) }
        loadSettlement()
    }

    /** null 为不使用优惠券。 */
    fun selectCoupon(couponId: Long?) {
        _uiState.update { it.copy(couponId = couponId) }
        loadSettlement()
    }

    fun loadSettlement() {
        // Ids are read from this snapshot; overlapping calls each launch a request, and whichever
        // finishes last sets settlement.
        val s = _uiState.value
        _uiState.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            // On failure the earlier settlement stays in place next to the error.
            orderRepository.settlement(items, addressId = s.addressId, couponId = s.couponId)
                .onSuccess { settlement ->
                    _uiState.update { it.copy(loading = false, settlement = settlement) }
                }
                .onFailure { e ->
                    _uiState.update { it.copy(loading = false, error = e.message ?: "结算失败，请重试") }
                }
        }
    }

    fun submit() {
        val s = _uiState.value
        // Blocks a second submit while one is running, and any submit before a settlement has
        // loaded.
        if (s.submitting || s.settlement == null) return
        // The user's pick first, else the default address the settlement returned.
        val addressId = s.addressId ?: s.settlement.address?.id
        if (addressId == null) {
            // emit suspends, so the toast needs a coroutine.
            viewModelScope.launch { _events.emit(CheckoutEvent.Toast("请选择收货地址")) }
            return
        }
        // Set before launching so a quick second tap is caught by the guard above.
        _uiState.update { it.copy(submitting = true) }
        viewModelScope.launch {
            orderRepository.create(items, addressId = addressId, couponId = s.couponId)
                .onSuccess { r ->
                    _uiState.update { it.copy(submitting = false) }
                    // Copied to a local so the null check smart-casts it.
                    val payOrderId = r.payOrderId
                    _events.emit(if (payOrderId != null) CheckoutEvent.GoPay(payOrderId, r.orderId) else CheckoutEvent.GoDetail(r.orderId))
                }
                .onFailure { e ->
                    _uiState.update { it.copy(submitting = false) }
                    _events.emit(CheckoutEvent.Toast(e.message ?: "下单失败，请重试"))
                }
        }
    }
}
