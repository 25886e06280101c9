/*
 * Stand-in for the mall server (`app-api`, the base URL in BuildConfig) and the diversion server
 * (BuildConfig.DIVERSION_*_BASE_URL), which can't be had here. One HTTP server on loopback serves
 * both: the mall under `/app-api/`, diversion under `/diversion-api/`, every answer in the envelope
 * `{code, msg, data}` with code 0 for success. All state lives in memory, seeded from
 * `mall-stub-seed.json` next to this file. It also serves the pictures the seed names: a seed value
 * `/pics/<rrggbb>.png` is a placeholder picture on this server (one solid circle of that colour), sent
 * to the app as an absolute URL at this server's host and port.
 */
package com.dalvaria.apex.mall.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.longOrNull
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.ImageIO

/**
 * The local mall + diversion server.
 *
 * [sms] is the SMS gateway: it receives (mobile, text) for every verification code sent; by default
 * it prints to the console. [clock] is the server's time in epoch ms.
 */
class MallStubServer(
    seed: JsonObject = loadSeed(),
    sms: (mobile: String, text: String) -> Unit = { mobile, text -> println("[mall-stub SMS → $mobile] $text") },
) {
    var clock: () -> Long = System::currentTimeMillis

    /** Access tokens live this long; refresh tokens 30 days. */
    var accessTokenTtlMs: Long = 30 * 60_000L

    /** A paid order counts as shipped by the merchant once it has been paid this long. */
    var shipAfterMs: Long = 60_000L

    internal val store = MallStore(seed, this, sms)
    internal val diversion = DiversionStore(seed.o("diversion") ?: JsonObject(emptyMap()), this)
    private var server: HttpServer? = null

    /** Activation reports received, each the request body plus `receivedTime`. */
    val activationReports: List<JsonObject> get() = synchronized(this) { store.activations.toList() }

    /** Ad events received, in arrival order. */
    val adEvents: List<JsonObject> get() = synchronized(this) { store.adEvents.toList() }

    /** Paths of the pictures fetched, in arrival order. */
    val picturesServed: List<String> get() = synchronized(this) { pictures.toList() }
    private val pictures = mutableListOf<String>()

    val port: Int get() = server?.address?.port ?: error("not started")
    val mallBaseUrl: String get() = "http://${host()}:$port/app-api/"
    val diversionBaseUrl: String get() = "http://${host()}:$port/diversion-api/"

    private fun host() = server!!.address.address.hostAddress

    /** Binds on loopback only; port 0 picks a free port. */
    fun start(port: Int = 0): MallStubServer {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { ex -> try { serve(ex) } finally { ex.close() } }
        s.start()
        server = s
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The merchant ships a paid order now (status 10 → 20). */
    fun ship(orderId: Long) = synchronized(this) { store.ship(orderId) }

    private fun serve(ex: HttpExchange) {
        if (ex.requestURI.path.startsWith(PICS)) return servePicture(ex)
        val envelope = try {
            val req = Req.of(ex)
            val path = ex.requestURI.path
            val data = synchronized(this) {
                when {
                    path.startsWith(MALL) -> store.handle(req.copy(path = path.removePrefix(MALL)))
                    path.startsWith(DIVERSION) -> diversion.handle(req.copy(path = path.removePrefix(DIVERSION)))
                    else -> fail(NOT_FOUND, "未知路径")
                }
            }
            mapOf("code" to 0, "msg" to "", "data" to data)
        } catch (e: StubError) {
            mapOf("code" to e.code, "msg" to e.message, "data" to null)
        } catch (e: IllegalArgumentException) {
            mapOf("code" to BAD_REQUEST, "msg" to "请求格式不正确：${e.message}", "data" to null)
        } catch (e: Exception) {
            e.printStackTrace()
            mapOf("code" to 500, "msg" to "系统异常：${e.message}", "data" to null)
        }
        val bytes = toJson(envelope).toString().replace("\"$PICS", "\"http://${host()}:$port$PICS").toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (envelope["code"] == NOT_FOUND) 404 else 200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** `/pics/<rrggbb>.png`: a solid circle of that colour on white. */
    private fun servePicture(ex: HttpExchange) {
        val rgb = ex.requestURI.path.removePrefix(PICS).removeSuffix(".png").toIntOrNull(16)
            ?: return ex.sendResponseHeaders(NOT_FOUND, -1)
        synchronized(this) { pictures += ex.requestURI.path }
        val image = BufferedImage(PICTURE_SIZE, PICTURE_SIZE, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().run {
            color = Color.WHITE
            fillRect(0, 0, PICTURE_SIZE, PICTURE_SIZE)
            color = Color(rgb)
            fillOval(PICTURE_SIZE / 8, PICTURE_SIZE / 8, PICTURE_SIZE * 3 / 4, PICTURE_SIZE * 3 / 4)
            dispose()
        }
        val bytes = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        ex.responseHeaders.add("Content-Type", "image/png")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        private const val PICS = "/pics/"
        private const val PICTURE_SIZE = 240
        private const val MALL = "/app-api/"
        private const val DIVERSION = "/diversion-api/"
        private const val SEED = "mall-stub-seed.json"

        /** The seed from the class path, else from `stubs/` under the working directory. */
        fun loadSeed(): JsonObject {
            val text = MallStubServer::class.java.getResourceAsStream(SEED)?.bufferedReader()?.use { it.readText() }
                ?: File("stubs/com/dalvaria/apex/mall/stub/$SEED").readText()
            return Json.parseToJsonElement(text).jsonObject
        }

        /** `main [port]`: serves until killed (default port 8480). */
        @JvmStatic
        fun main(args: Array<String>) {
            val s = MallStubServer().start(args.firstOrNull()?.toInt() ?: 8480)
            println("mall stub: ${s.mallBaseUrl}  diversion stub: ${s.diversionBaseUrl}")
        }
    }
}

internal const val NOT_FOUND = 404
internal const val UNAUTHORIZED = 401
internal const val BAD_REQUEST = 400

internal class StubError(val code: Int, message: String) : RuntimeException(message)

internal fun fail(code: Int, msg: String): Nothing = throw StubError(code, msg)

/** One request: path below the base URL, query (repeated keys kept), JSON body, bearer token. */
internal data class Req(
    val method: String,
    val path: String,
    val query: Map<String, List<String>>,
    val body: JsonElement,
    val token: String?,
) {
    fun q(k: String): String? = query[k]?.firstOrNull()?.takeIf { it.isNotEmpty() }
    fun qLong(k: String): Long? = q(k)?.toLongOrNull()
    fun qInt(k: String): Int? = q(k)?.toIntOrNull()
    fun needLong(k: String): Long = qLong(k) ?: fail(BAD_REQUEST, "缺少参数 $k")
    fun qIds(k: String): List<Long> = query[k].orEmpty().flatMap { it.split(',') }.mapNotNull { it.trim().toLongOrNull() }
    val json: JsonObject get() = body as? JsonObject ?: fail(BAD_REQUEST, "请求体须为 JSON 对象")
    val route: String get() = "$method $path"

    companion object {
        fun of(ex: HttpExchange): Req {
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.map {
                val (k, v) = (it.split('=', limit = 2) + "").take(2)
                URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
            }.groupBy({ it.first }, { it.second })
            val text = ex.requestBody.bufferedReader().use { it.readText() }
            val body = if (text.isBlank()) JsonNull else Json.parseToJsonElement(text)
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.ifEmpty { null }
            return Req(ex.requestMethod.uppercase(), "", query, body, token)
        }
    }
}

/** Kotlin values (maps, lists, numbers, strings, JSON) to JSON. */
internal fun toJson(v: Any?): JsonElement = when (v) {
    null -> JsonNull
    is JsonElement -> v
    is String -> JsonPrimitive(v)
    is Number -> JsonPrimitive(v)
    is Boolean -> JsonPrimitive(v)
    is Map<*, *> -> JsonObject(v.entries.associate { it.key.toString() to toJson(it.value) })
    is Iterable<*> -> JsonArray(v.map { toJson(it) })
    else -> error("no JSON form for ${v::class.simpleName}")
}

private fun JsonObject.p(k: String): JsonPrimitive? = (this[k] as? JsonPrimitive)?.takeUnless { it is JsonNull }
internal fun JsonObject.s(k: String): String? = p(k)?.content

/** The request's `mobile`: an 11-digit mainland number, else the server refuses it. */
internal fun mobileOf(o: JsonObject): String =
    o.need("mobile").takeIf { it.matches(Regex("1[3-9][0-9]{9}")) } ?: fail(BAD_REQUEST, "手机号格式不正确")
internal fun JsonObject.l(k: String): Long? = p(k)?.let { it.longOrNull ?: it.content.toDoubleOrNull()?.toLong() }
internal fun JsonObject.i(k: String): Int? = p(k)?.let { it.intOrNull ?: it.content.toDoubleOrNull()?.toInt() }
internal fun JsonObject.b(k: String): Boolean? = p(k)?.let { it.booleanOrNull ?: it.content.toBooleanStrictOrNull() }
internal fun JsonObject.o(k: String): JsonObject? = this[k] as? JsonObject
internal fun JsonObject.a(k: String): List<JsonObject> = (this[k] as? JsonArray)?.mapNotNull { it as? JsonObject }.orEmpty()
internal fun JsonObject.need(k: String): String = s(k)?.takeIf { it.isNotBlank() } ?: fail(BAD_REQUEST, "缺少参数 $k")
internal fun JsonObject.needLong(k: String): Long = l(k) ?: fail(BAD_REQUEST, "缺少参数 $k")

/** A page of [all] by 1-based pageNo/pageSize from the query: `{list, total}`. */
internal fun <T> Req.page(all: List<T>, map: (T) -> Any?): Map<String, Any?> {
    val no = (qInt("pageNo") ?: 1).coerceAtLeast(1)
    val size = (qInt("pageSize") ?: 10).coerceIn(1, 100)
    return mapOf("list" to all.drop((no - 1) * size).take(size).map(map), "total" to all.size)
}
