package com.dalvaria.apex.mall.android.core.common.di

/**
 * Dispatcher variants used with the [Dispatcher] qualifier.
 */
enum class MallDispatcher {
    Default,
    IO,
}
