package com.dalvaria.apex.mall.android.activation

import android.content.Context

/**
 * 设备 OAID（匿名设备标识符）。
 *
 * OAID 由厂商系统的 OAID 服务提供；本应用不带任何 OAID 服务的接入，本机上也没有可调用的服务，
 * 所以结果总是 null（「取不到」），激活上报的其余字段照常发送。
 */
object OaidProvider {
    fun get(context: Context): String? = null
}
