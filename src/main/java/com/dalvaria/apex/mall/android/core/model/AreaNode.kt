/*
 * One node of an area tree; a node with an empty children list is a leaf.
 */
package com.dalvaria.apex.mall.android.core.model

/** 行政区划树节点。 */
data class AreaNode(
    val id: Long,
    val name: String,
    val children: List<AreaNode> = emptyList(),
) {
    val hasChildren: Boolean get() = children.isNotEmpty()
}
