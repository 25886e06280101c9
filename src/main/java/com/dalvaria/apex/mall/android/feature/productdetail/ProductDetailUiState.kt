package com.dalvaria.apex.mall.android.feature.productdetail

import com.dalvaria.apex.mall.android.core.model.ProductSku
import com.dalvaria.apex.mall.android.core.model.ProductSpuDetail

/**
 * Product detail UI state:
 * 多/单规格由 [specGroups] 判定.
 */
data class ProductDetailUiState(
    val loading: Boolean = true,
    val detail: ProductSpuDetail? = null,
    val error: String? = null,
    val errorKind: DetailErrorKind? = null,
    // ── selection ─────────────────────────────────────────────
    val specGroups: List<SpecGroup> = emptyList(),
    val selected: Map<Long, Long> = emptyMap(),   // propertyId -> valueId
    val selectedSku: ProductSku? = null,
    val quantity: Int = 1,
    // ── SKU 选择抽屉 + 提交状态 ───────────────────────────────
    val sheetOpen: Boolean = false,
    val submitting: Boolean = false,
    // ── 配送信息 ──────────────────────────────────────────────
    val delivery: DeliveryState = DeliveryState.Loading,
) {
    /** 存在规格组即为多规格. */
    val isMultiSpec: Boolean get() = specGroups.isNotEmpty()

    /** 当前价格: 已选 SKU 优先, 否则 SPU 价格. */
    val displayPrice: Int
        get() = selectedSku?.price ?: detail?.price ?: 0

    /** 当前可用库存: 已选 SKU 优先, 否则 SPU 库存. */
    val availableStock: Int
        get() = selectedSku?.stock ?: detail?.stock ?: 0

    /** 价格区的规格摘要: 已选规格拼接, 未选返回提示. */
    val specSummary: String
        get() = selectedSku?.properties
            ?.filter { it.valueName.isNotBlank() && it.valueName != "默认" }
            ?.joinToString(" ") { it.valueName }
            ?.ifBlank { "默认" }
            ?: "请选择规格"
}
