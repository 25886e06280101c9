package com.dalvaria.apex.mall.android.core.network

import java.util.concurrent.atomic.AtomicReference

import javax.inject.Inject
import javax.inject.Singleton

/**
 * 分流 token 内存持有者
 *
 * token 与其所属手机号一起保存，仅跟随进程生命周期。
 */
@Singleton
class DiversionTokenHolder @Inject constructor() {
    /**
     * The token is kept only in memory, so it is lost when the process ends. It starts as null.
     */
    private val token = AtomicReference<String?>(null)
    private val mobile = AtomicReference<String?>(null)

    fun get(): String? = token.get()

    /**
     * Always pass the mobile the token was issued for, because hasTokenFor matches against it.
     * set, clear and hasTokenFor share one lock, so a check never pairs one mobile's token with
     * another mobile.
     */
    @Synchronized
    fun set(value: String, forMobile: String) {
        token.set(value)
        mobile.set(forMobile)
    }

    @Synchronized
    fun clear() {
        token.set(null)
        mobile.set(null)
    }

    /** 是否持有指定手机号对应的非空 token */
    @Synchronized
    fun hasTokenFor(currentMobile: String?): Boolean =
        !token.get().isNullOrBlank() && mobile.get() == currentMobile
}
