/*
 * Buffers ad events in a bounded deque and uploads them in batches through AdEventApi. track
 * appends under queueLock and launches a send once 20 are waiting, and the loop from start also
 * sends every 30 seconds. Every send goes through send, whose Mutex allows one drain at a time.
 * Queue access is always guarded by queueLock, so enqueuing never waits on the network.
 */
package com.dalvaria.apex.mall.android.pangle

import com.dalvaria.apex.mall.android.core.network.api.AdEventApi
import com.dalvaria.apex.mall.android.core.network.model.AdEventDto
import com.dalvaria.apex.mall.android.core.network.model.AdEventReportRequest
import java.io.IOException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * 广告事件批量上报器。
 *
 * 事件先进内存队列，满 [BATCH_SIZE] 条或每 [FLUSH_INTERVAL_MS] 毫秒批量上报一次；
 * `MAX_QUEUE` 条是队列上限（超出丢最旧）。调用方用 [track] 入队即可，无需关心发送。
 */
@Singleton
class AdEventReporter @Inject constructor(
    private val api: AdEventApi,
) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val queueLock = Any()
    private val queue = ArrayDeque<AdEventDto>()
    private val sending = Mutex()
    private var ticker: Job? = null

    /** 记录一条广告事件。达到批量阈值后自动触发后台发送（fire-and-forget）。 */
    internal fun track(
        type: AdEventType,
        codeId: String,
        event: String,
        adn: String? = null,
        ecpm: String? = null,
    ) {
        val size = synchronized(queueLock) {
            queue.addLast(
                AdEventDto(
                    type.name,
                    codeId,
                    event,
                    System.currentTimeMillis(),
                    adn?.ifBlank { null },
                    ecpm?.ifBlank { null },
                ),
            )
            // With 200 queued, the 201st event pushes out the oldest one.
            while (queue.size > MAX_QUEUE) queue.removeFirst() // 上限：丢最旧
            queue.size
        }
        // Every track call that sees 20 or more queued launches a send. Extra sends wait on the
        // mutex and may find the queue already empty.
        if (size >= BATCH_SIZE) flush()
    }

    /** 开启定时 flush 循环（幂等）。 */
    fun start() {
        // Repeat calls are ignored while the loop runs, and the first timed send comes only after
        // a full interval.
        if (ticker?.isActive == true) return
        ticker = scope.launch {
            while (isActive) {
                delay(FLUSH_INTERVAL_MS)
                send()
            }
        }
    }

    /** 停止定时循环，并把残余事件发送出去。 */
    fun stopAndFlush() {
        ticker?.cancel()
        ticker = null
        flush()
    }

    private fun flush() {
        // This launches on the class scope, which nothing here cancels, so the send outlives its
        // caller.
        scope.launch { send() }
    }

    /** 逐批（≤BATCH_SIZE）发送；网络错误时整批回队等下轮重试。 */
    internal suspend fun send() {
        sending.withLock {
            while (true) {
                val batch = synchronized(queueLock) {
                    val n = minOf(BATCH_SIZE, queue.size)
                    List(n) { queue.removeFirst() }
                }
                if (batch.isEmpty()) return
                val failure = runCatching { api.report(AdEventReportRequest(batch)) }
                    .exceptionOrNull()
                // On success, or on a failure of any other type, the loop moves to the next batch
                // without re-queuing this one.
                if (failure !is IOException && failure !is CancellationException) continue
                // 网络错误或被取消：整批回队头，结束本轮，等下次定时/新事件再试。
                synchronized(queueLock) {
                    // Adding in reverse keeps the batch's order at the head. The trim then drops
                    // from the front: if 195 events arrived meanwhile, the 215 total loses 15
                    // events from this very batch.
                    for (e in batch.asReversed()) queue.addFirst(e)
                    while (queue.size > MAX_QUEUE) queue.removeFirst()
                }
                return
            }
        }
    }

    private companion object {
        const val BATCH_SIZE = 20
        const val MAX_QUEUE = 200
        const val FLUSH_INTERVAL_MS = 30_000L
    }
}
