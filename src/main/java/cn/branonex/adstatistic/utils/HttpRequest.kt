package cn.branonex.adstatistic.utils

import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * A plain HTTP request over HttpURLConnection, in the builder form the uploader uses:
 * `post(url)`, headers and timeouts, `send(bytes)`, then `body()` and response headers.
 */
class HttpRequest private constructor(url: String, method: String) {

    companion object {
        @JvmStatic
        fun post(url: String): HttpRequest = HttpRequest(url, "POST")
    }

    private val connection: HttpURLConnection = (URL(url).openConnection() as HttpURLConnection).apply {
        requestMethod = method
    }

    fun contentType(value: String): HttpRequest = header("Content-Type", value)

    fun connectTimeout(millis: Int): HttpRequest {
        connection.connectTimeout = millis
        return this
    }

    fun readTimeout(millis: Int): HttpRequest {
        connection.readTimeout = millis
        return this
    }

    fun header(name: String, value: String): HttpRequest {
        connection.setRequestProperty(name, value)
        return this
    }

    /** a header of the response (after [send]) */
    fun header(name: String): String? = connection.getHeaderField(name)

    fun code(): Int = connection.responseCode

    fun send(bytes: ByteArray): HttpRequest {
        connection.doOutput = true
        connection.outputStream.use { it.write(bytes) }
        return this
    }

    /** the response body as UTF-8 text; an error status gives its error body */
    fun body(): String {
        val stream = if (connection.responseCode >= 400) connection.errorStream else connection.inputStream
        stream ?: return ""
        val out = ByteArrayOutputStream()
        stream.use { it.copyTo(out) }
        return out.toString("UTF-8")
    }
}
