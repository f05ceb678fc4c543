/*
 * An OkHttp interceptor that lets each call proceed, then writes a text dump of the sent request
 * and the response into one of ten shared `StringBuilder` slots, overwriting them round-robin.
 * Hosts matching any registered filter substring are not recorded. State lives in the companion,
 * so every instance writes to the same slots, counter and filters. `getLogBuilders` hands out the
 * live slots to readers, and any exception while logging is swallowed so the response is returned
 * unchanged.
 */
package cn.branonex.newenergycar.api

import java.nio.charset.Charset
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Interceptor
import okhttp3.Response

class LogInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain?): Response {
        if (chain == null) {
            return Response.Builder().build()
        }
        val request = chain.request()

        // 过滤掉指定host的日志
        var isFiltered = false
        // Matching is by substring, so a filter such as "api" skips every host that contains it.
        for (filter in filters) {
            if (request.url().host().contains(filter)) {
                isFiltered = true
                break
            }
        }

        // The filter check runs before the call, but recording happens only after, since it needs
        // the response.
        val response = chain.proceed(request)

        try {
            // Uses the request attached to the response, which can differ from `request` after
            // inner interceptors or redirects.
            val sentRequest = response.request()
            if (!isFiltered) {
                // Ring buffer: each call overwrites the oldest entry
                val count = counter.getAndIncrement()
                // The slot is the call count modulo ten: count 13 goes to slot 3, and count 10
                // reuses slot 0.
                val slot = builders[count % builderCount]
                val builder = StringBuilder()

                // A missing body counts as 0, and an unknown length (-1) also passes this check.
                if ((sentRequest.body()?.contentLength() ?: 0) < 200 * 1024L) {
                    builder.append(sentRequest.toString()).append("\nHeaders:\n").append(sentRequest.headers().toString()).append("\n")
                }

                // The range starts at 0, so bodies of unknown length (-1), such as streamed ones,
                // are never read.
                if ((response.body()?.contentLength() ?: 0) in 0 until 200 * 1024L) {
                    // Buffers the whole body, then reads a clone of the buffer so the caller can
                    // still consume the original.
                    response.body()!!.source().request(Long.MAX_VALUE)
                    builder.append(response.toString())
                            .append("\nHeaders:\n")
                            .append(response.headers().toString())
                            .append("\nContent:\n")
                            .append(response.body()!!.source().buffer().clone().readString(Charset.forName("UTF-8")))
                            .append("\n---------------------------------------------\n\n")
                }
                // The text is built outside the lock, and the slot is replaced under its own
                // monitor so a reader synchronizing on it never sees a half-written entry.
                synchronized(slot) {
                    slot.setLength(0)
                    slot.append(builder)
                }


            }
        } catch (e: Exception) {
        }
        return response
    }

    companion object {
        private val counter by lazy { AtomicInteger() }
        /**
         * These ten builders are the whole log history; older entries are lost once the counter
         * passes them.
         */
        private val builders = arrayOf(StringBuilder(), StringBuilder(), StringBuilder(),
                StringBuilder(), StringBuilder(), StringBuilder(),
                StringBuilder(), StringBuilder(), StringBuilder(), StringBuilder())
        @Volatile
        private var builderCount = builders.size

        /**
         * A copy-on-write list lets `intercept` iterate while `addFilters` appends from another
         * thread.
         */
        private val filters: MutableList<String> = CopyOnWriteArrayList()

        @JvmStatic
        fun addFilters(filters: List<String>) {
            // Appends without removing duplicates, and no filter can be taken away once added.
            LogInterceptor.filters.addAll(filters)
        }

        @JvmStatic
        fun getLogBuilders(): Array<StringBuilder> {
            // Returns the live array rather than a copy, so its contents keep changing as calls
            // complete.
            return builders
        }
    }
}
