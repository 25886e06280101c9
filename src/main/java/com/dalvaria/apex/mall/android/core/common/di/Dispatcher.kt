package com.dalvaria.apex.mall.android.core.common.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Dispatcher qualifier. Use on CoroutineDispatcher injection points.
 */
@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class Dispatcher(val dispatcher: MallDispatcher)
