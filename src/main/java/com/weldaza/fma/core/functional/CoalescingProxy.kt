/*
 * Deduplicates concurrent suspending requests per key: callers passing an equal param share one
 * RequestHolder from the map, and only the caller that wins that holder's mutex runs the block on
 * ioDispatcher. Each caller bumps requestCount, joins a short launch that tries the mutex, then
 * awaits the holder's shared deferred, optionally bounded by timeoutMs. The running task completes
 * or fails the deferred, then removes the holder and unlocks, so a later call for the key starts a
 * fresh run. A caller that is cancelled or times out cancels the shared deferred only when no
 * other caller is counted.
 */
package com.weldaza.fma.core.functional

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Because the scope uses a SupervisorJob, one failing launch does not cancel the other launches in
 * proxyScope.
 */
class CoalescingProxy<T : Any, R>(
    private val ioDispatcher: CoroutineDispatcher,
    private val timeoutMs: Long,
    private val logger: ((String) -> Unit)? = null,
    private val holders: ConcurrentHashMap<T, RequestHolder<T, R>> = ConcurrentHashMap(),
    private val proxyScope: CoroutineScope = CoroutineScope(SupervisorJob()),
) {

    suspend fun getOrAwait(
        param: T,
        tag: String,
        block: suspend (T) -> R,
    ): R {
        val holder = getOrCreateHolder(param, tag, block)
        // Counted before the mutex race, so the first caller gets requestId 1 and a second
        // concurrent caller gets 2. The count is decremented again in the finally block of
        // awaitDeferredTask.
        val requestId = holder.requestCount.incrementAndGet()
        // Compete for the task by acquiring a mutex.
        startTaskIfNotRunning(holder, requestId).join()
        return awaitDeferredTask(holder, requestId)
    }

    fun getOrCreateHolder(
        key: T,
        tag: String,
        block: suspend (T) -> R,
    ): RequestHolder<T, R> {
        // computeIfAbsent makes lookup-and-insert atomic, so racing callers with equal keys get
        // the same holder. While a holder exists, the tag and block passed by later callers are
        // ignored.
        return holders.computeIfAbsent(key) { param ->
            createRequestHolder(tag, block, param)
        }
    }

    private fun createRequestHolder(
        tag: String,
        block: suspend (T) -> R,
        param: T,
    ): RequestHolder<T, R> {
        return RequestHolder(
            param = param,
            tag = tag,
            taskBlock = block,
        ).also { holder ->
            logger?.invoke("${describeRequest(holder)}: Created a new coalescing proxy RequestHolder for param type ${param::class.simpleName})")
        }
    }

    private fun describeRequest(holder: RequestHolder<T, R>, requestId: Int? = null): String {
        return "[${holder.tag}(${holder.param}) #${requestId ?: holder.requestCount.get()}]"
    }

    private fun startTaskIfNotRunning(
        holder: RequestHolder<T, R>,
        requestId: Int,
    ): Job = proxyScope.launch {
        // tryLock never suspends, so a losing caller goes straight to awaiting. A winning caller
        // keeps the lock after executeTask returns, and it is released only in that task's finally
        // block.
        if (holder.mutex.tryLock()) {
            // A completed deferred means this holder already finished a run. Unlocking without
            // rerunning lets the caller read the stored result.
            if (!holder.deferred.isCompleted) {
                logger?.invoke("${describeRequest(holder, requestId)}: Mutex acquired. Executing request immediately.")
                executeTask(holder)
            } else {
                holder.mutex.unlock()
            }
        } else {
            logger?.invoke("${describeRequest(holder, requestId)}: Mutex is locked. Will await result of pending task.")
        }
    }

    private fun executeTask(holder: RequestHolder<T, R>) {
        proxyScope.launch(ioDispatcher) {
            logger?.invoke("${describeRequest(holder)}: Beginning task execution.")
            try {
                val result = holder.taskBlock(holder.param)
                logger?.invoke("${describeRequest(holder)}: Finished executing request. Delivering result to ${holder.requestCount} waiting callers.")
                holder.deferred.complete(result)

            } catch (e: Throwable) {
                if (e is CancellationException) {
                    logger?.invoke("${describeRequest(holder)}: Request was cancelled. Cancelling ${holder.requestCount} waiting callers.")
                } else {
                    logger?.invoke("${describeRequest(holder)}: Request failed. Delivering failure to ${holder.requestCount} waiting callers.")
                }
                // Every caller awaiting this deferred then rethrows e.
                holder.deferred.completeExceptionally(e)

            } finally {
                logger?.invoke("${describeRequest(holder)}: Finished delivering result to all callers. Removing holder.")
                // Once either outcome is reached remove the reference to this request.
                holders.remove(holder.param, holder)
                holder.mutex.unlock()
            }
        }
    }

    private suspend fun awaitDeferredTask(holder: RequestHolder<T, R>, requestId: Int): R {
        // Run the await/timeout logic in holder's own CompletableJob.
        return withContext(holder.holderJob) {
            try {
                if (timeoutMs > 0) {
                    logger?.invoke("${describeRequest(holder, requestId)}: Awaiting result for a maximum of ${timeoutMs}ms.")
                    // On expiry this throws TimeoutCancellationException, a CancellationException
                    // subclass, so a timeout is handled by the catch below.
                    withTimeout(timeoutMs) {
                        val result = holder.deferred.await()
                        logger?.invoke("${describeRequest(holder, requestId)}: Finished awaiting request. Delivering result.")
                        result
                    }
                } else {
                    logger?.invoke("${describeRequest(holder, requestId)}: Awaiting result with no timeout.")
                    val result = holder.deferred.await()
                    logger?.invoke("${describeRequest(holder, requestId)}: Finished awaiting request. Delivering result.")
                    result
                }
            } catch (e: CancellationException) {
                logger?.invoke("${describeRequest(holder, requestId)}: Request was cancelled. Should not cancel siblings")
                // Example: with two callers waiting, the first times out while the count is 2, so
                // the deferred survives and the count drops to 1. If the second then times out,
                // the count is 1, so the deferred is cancelled.
                if (holder.requestCount.get() <= 1) {
                    // Nobody else is waiting to receive the result, so cancel the deferred.
                    holder.deferred.cancel()
                    // A later call for this key gets a new holder instead of this cancelled one.
                    holders.remove(holder.param, holder)
                }

                throw e

            } finally {
                // Runs on success, failure and cancellation alike, undoing the increment made in
                // getOrAwait.
                val newCount = holder.requestCount.decrementAndGet()
                logger?.invoke("${describeRequest(holder, requestId)}: Completed request. Updated requestCount to $newCount")
            }
        }
    }

    data class RequestHolder<T, R>(
        val param: T,
        val tag: String,
        val mutex: Mutex = Mutex(),
        val requestCount: AtomicInteger = AtomicInteger(),
        val holderJob: CompletableJob = SupervisorJob(),
        val taskBlock: suspend (T) -> R,
    ) {
        /**
         * Created as a child of holderJob, so cancelling holderJob also cancels this deferred.
         */
        val deferred: CompletableDeferred<R> = CompletableDeferred(holderJob)
    }
}
