package com.weldaza.fma.core.functional

import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext

/**
 * Interface that defines the contract for managing coalescing proxies.
 */
interface CoalescenceOwner {

    /**
     * The context in which calls to the proxies are run.
     */
    val coroutineContext: CoroutineContext
    /**
     * The IO dispatcher used for creating proxies.
     */
    val ioDispatcher: CoroutineDispatcher

    /**
     * The cache of coalescing proxies. This cache is used to store and reuse proxies for the same pair of types.
     */
    val proxyCache: MutableMap<Pair<Type, Type>, CoalescingProxy<*, *>>

    /**
     * Creates a new [CoalescingProxy] for the given parameters.
     *
     * @param T The type of the parameter handled by the proxy.
     * @param R The type of the result returned by the proxy.
     * @param paramType The class of the parameter type [T].
     * @param resultType The class of the result type [R].
     * @param ioDispatcher The dispatcher to use for IO operations.
     * @param timeoutOverrideMs Optional timeout override in milliseconds. If null, the default timeout will be used.
     * @return A new [CoalescingProxy] instance.
     */
    fun <T : Any, R> createProxy(
        paramType: Class<T>,
        resultType: Class<R>,
        ioDispatcher: CoroutineDispatcher,
        timeoutOverrideMs: Long? = null,
    ): CoalescingProxy<T, R>

    /**
     * Uses [CoalescingProxy] to coalesce requests
     * from multiple callers executing [block].
     *
     * @param param The input parameter; its class together with [resultType]
     * selects the cached proxy.
     * @param resultType The expected result type of [block].
     *                   Used together with the parameter type as a stable cache key.
     * @param tag A tag passed to the proxy together with [param].
     * @param timeoutOverrideMs Optional timeout override in milliseconds.
     *                          Not applied by this implementation; the proxy is created with its default timeout.
     * @param block A lambda function that performs the actual operation.
     * @return The result of type [R] returned by [block].
     *
     * @see CoalescingProxy.getOrAwait for details on coalescing behavior.
     */
    suspend fun <T : Any, R> withCoalescingProxy(
        param: T,
        resultType: Class<R>,
        tag: String,
        timeoutOverrideMs: Long? = null,
        block: suspend (T) -> R,
    ): R {
        // The key is the runtime class of param plus resultType, so each subclass gets its own
        // proxy. Under contention getOrPut may create an extra proxy, but only one is stored. The
        // cast is unchecked and holds because each proxy is stored under the classes it was
        // created for.
        val proxy = proxyCache.getOrPut(param::class.java to resultType) {
            createProxy(param::class.java, resultType, ioDispatcher)
        } as CoalescingProxy<T, R>
        // The block runs as a child of the owner's SupervisorJob rather than the caller's job, so
        // one failing call does not cancel that job or other calls sharing it.
        return withContext(this.coroutineContext) {
            proxy.getOrAwait(param, tag, block)
        }
    }

    companion object {

        /**
         * Default factory: proxies time out after 30_000 ms (30 s) unless overridden, and log only
         * when a logger is given.
         */
        fun create2(
            ioDispatcher: CoroutineDispatcher,
            timeoutMs: Long = 30_000L,
            logger: ((String) -> Unit)? = null,
        ): CoalescenceOwner = DefaultCoalescenceOwner(ioDispatcher, timeoutMs, logger)

        private class DefaultCoalescenceOwner(
            override val ioDispatcher: CoroutineDispatcher,
            private val timeoutMs: Long,
            private val logger: ((String) -> Unit)? = null,
        ) : CoalescenceOwner {


            // A concurrent map, so callers on different threads can share proxies through it.
            override val proxyCache = ConcurrentHashMap<
                    Pair<Type, Type>,
                    CoalescingProxy<*, *>>()


            // One supervisor job for the owner's whole lifetime; every proxied call runs under it.
            override val coroutineContext: CoroutineContext = SupervisorJob()

            // A non-null override wins over the owner's timeout; for example, null with the
            // default gives 30_000 ms.
            override fun <T : Any, R> createProxy(
                paramType: Class<T>,
                resultType: Class<R>,
                ioDispatcher: CoroutineDispatcher,
                timeoutOverrideMs: Long?,
            ): CoalescingProxy<T, R> {
                logger?.invoke("Created new CoalescingProxy with timeOut of ${timeoutOverrideMs ?: timeoutMs}ms for " +
                        "paramType: $paramType and resultType: $resultType")
                return CoalescingProxy<T,R>(
                    ioDispatcher = ioDispatcher,
                    timeoutMs = timeoutOverrideMs ?: timeoutMs,
                    logger = logger,
                )
            }
        }
    }
}
