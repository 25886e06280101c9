/*
 * Stand-in for the mall server's member, sign-in, catalog, promotion and system endpoints (the
 * Retrofit interfaces in core/network/api). In-memory state, seeded from mall-stub-seed.json. Coupon
 * status 1 unused, 2 used, 3 expired.
 */
package com.dalvaria.apex.mall.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import java.security.SecureRandom
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import kotlin.random.Random

internal const val SPU_NOT_EXISTS = 1008005000
internal const val SPU_NOT_ENABLE = 1008005003
internal const val SIGN_IN_TODAY_DONE = 1004010000
internal const val AUTH_FAILED = 1004003000
internal const val SMS_CODE_WRONG = 1002014000
internal const val NOT_EXISTS = 1001000404
internal const val COUPON_TAKE_LIMIT = 1013005000

internal class Member(
    val id: Long, val mobile: String, var password: String?, val nickname: String, val avatar: String?,
    val email: String?, val sex: Int?, var point: Int, var experience: Int, val level: JsonElement, var balance: Int,
    val brokerageEnabled: Boolean,
) {
    var totalExpense = 0
    var totalRecharge = 0
    val addresses = mutableListOf<Address>()
    val history = LinkedHashMap<Long, Long>() // spuId → last view time
    val cart = mutableListOf<CartRow>()
    val coupons = mutableListOf<Coupon>()
    val signIns = mutableListOf<LocalDate>()
    val transactions = mutableListOf<Txn>()
    val orders = mutableListOf<Order>()
}

internal class Address(val id: Long, var name: String, var mobile: String, var areaId: Long, var areaName: String, var detail: String, var default: Boolean)
internal class Coupon(val id: Long, val template: JsonObject, val start: Long, val end: Long, var used: Boolean)
internal class Txn(val id: Long, val title: String, val price: Int, val time: Long)
internal class Spu(val json: JsonObject) {
    val id = json.needLong("id")
    val onShelf = json.i("status") != 0
    var salesCount = json.i("salesCount") ?: 0
    val skus = json.a("skus").map { Sku(it, this) }
    val price get() = skus.minOf { it.price }
    val stock get() = skus.sumOf { it.stock }
}
internal class Sku(val json: JsonObject, val spu: Spu) {
    val id = json.needLong("id")
    val price = json.i("price") ?: 0
    var stock = json.i("stock") ?: 0
    val properties = json["properties"] ?: JsonArray(emptyList())
}
private class Token(val userId: Long, val expiresAt: Long, val refresh: String)

internal class MallStore(val seed: JsonObject, val server: MallStubServer, private val sms: (String, String) -> Unit) {
    private val random = SecureRandom()
    private val ids = HashMap<String, Long>()
    fun nextId(kind: String): Long = ((ids[kind] ?: 100L) + 1).also { ids[kind] = it }
    fun now() = server.clock()
    fun today(): LocalDate = Instant.ofEpochMilli(now()).atZone(ZONE).toLocalDate()

    val members = seed.a("members").associateTo(LinkedHashMap()) { m ->
        m.needLong("id") to newMember(m.needLong("id"), m.need("mobile"), m)
    }
    val categories = seed.a("categories")
    val spus: MutableMap<Long, Spu> = seed.a("spus").map { Spu(it) }.associateByTo(LinkedHashMap()) { it.id }
    val skus = spus.values.flatMap { it.skus }.associateBy { it.id }
    val templates = seed.a("couponTemplates").associateBy { it.needLong("id") }
    private val takenByTemplate = HashMap<Long, Int>()
    private val smsCodes = HashMap<String, Pair<String, Long>>() // mobile → code, expiry
    private val accessTokens = HashMap<String, Token>()
    private val refreshTokens = HashMap<String, Pair<Long, Long>>() // → userId, expiry
    val payOrders = HashMap<Long, PayOrder>()
    val activations = mutableListOf<JsonObject>()
    val adEvents = mutableListOf<JsonObject>()

    private fun newMember(id: Long, mobile: String, m: JsonObject?) = Member(
        id, mobile, m?.s("password"), m?.s("nickname") ?: "用户${mobile.takeLast(4)}", m?.s("avatar"), m?.s("email"), m?.i("sex"),
        m?.i("point") ?: 0, m?.i("experience") ?: 0, m?.get("level") ?: toJson(null), m?.i("walletBalance") ?: 0,
        m?.b("brokerageEnabled") ?: false,
    )

    /** The member behind the bearer token, or null (missing, unknown or expired token). */
    fun memberOf(r: Req): Member? = r.token?.let { accessTokens[it] }?.takeIf { it.expiresAt > now() }?.let { members[it.userId] }

    fun login(r: Req): Member = memberOf(r) ?: fail(UNAUTHORIZED, "账号未登录")

    fun handle(r: Req): Any? {
        memberOf(r)?.let { sweep(it) }
        return route(r)
    }

    private fun route(r: Req): Any? = when (r.route) {
        // ── auth ──
        "POST member/auth/send-sms-code" -> {
            val mobile = mobileOf(r.json)
            val code = (100000 + random.nextInt(900000)).toString()
            smsCodes[mobile] = code to now() + 5 * 60_000
            sms(mobile, "您的验证码为 $code，5 分钟内有效（场景 ${r.json.i("scene") ?: 1}）")
            true
        }
        "POST member/auth/sms-login" -> {
            val mobile = mobileOf(r.json)
            val sent = smsCodes[mobile]
            if (sent == null || sent.second < now() || sent.first != r.json.s("code")) fail(SMS_CODE_WRONG, "验证码不正确或已过期")
            smsCodes.remove(mobile)
            val member = members.values.firstOrNull { it.mobile == mobile }
                ?: newMember(nextId("member"), mobile, null).also { members[it.id] = it }
            issueTokens(member.id)
        }
        "POST member/auth/login" -> {
            val member = members.values.firstOrNull { it.mobile == r.json.s("mobile") }
            if (member?.password == null || member.password != r.json.s("password")) fail(AUTH_FAILED, "登录失败，账号密码不正确")
            issueTokens(member.id)
        }
        "POST member/auth/logout" -> {
            r.token?.let { accessTokens.remove(it) }?.let { refreshTokens.remove(it.refresh) }
            true
        }
        "POST member/auth/refresh-token" -> {
            // Rotation: the old refresh token and the access token issued with it stop working.
            val refresh = r.q("refreshToken")
            val old = refresh?.let { refreshTokens.remove(it) }
            accessTokens.values.removeIf { it.refresh == refresh }
            if (old == null || old.second < now() || old.first !in members) fail(UNAUTHORIZED, "刷新令牌无效或已过期")
            issueTokens(old.first)
        }
        // ── member ──
        "GET member/user/get" -> login(r).let { m ->
            mapOf(
                "id" to m.id, "nickname" to m.nickname, "avatar" to m.avatar, "mobile" to m.mobile, "email" to m.email, "sex" to m.sex,
                "point" to m.point, "experience" to m.experience, "level" to m.level, "brokerageEnabled" to m.brokerageEnabled,
            )
        }
        "POST member/user/delete-account" -> {
            val m = login(r)
            members.remove(m.id)
            accessTokens.values.removeIf { it.userId == m.id }
            refreshTokens.values.removeIf { it.first == m.id }
            true
        }
        "GET member/app-config/protocols" -> seed.o("protocols")
        "POST member/app-activation/report" -> record(activations, r.json)
        "POST promotion/ad-event/report" -> {
            val list = r.json.a("events")
            list.forEach { record(adEvents, it) }
            true
        }
        "GET promotion/ad-policy/get" -> adPolicy(r.q("allowZeroInterval") == "true")
        "GET promotion/banner/list" -> banners(r)
        "GET promotion/diy-template/used" -> seed.o("diyTemplate") ?: fail(NOT_EXISTS, "装修模板不存在")
        "GET system/area/tree" -> seed["areas"]
        // ── sign-in ──
        "GET member/sign-in/config/list" -> seed["signInConfigs"]
        "GET member/sign-in/record/get-summary" -> login(r).let { m ->
            mapOf("totalDay" to m.signIns.size, "continuousDay" to continuousDays(m), "todaySignIn" to (m.signIns.lastOrNull() == today()))
        }
        "POST member/sign-in/record/create" -> signIn(login(r))
        // ── address ──
        "GET member/address/list" -> login(r).addresses.sortedByDescending { it.default }.map(::addressDto)
        "GET member/address/get" -> login(r).addresses.firstOrNull { it.id == r.needLong("id") }?.let(::addressDto)
        "GET member/address/get-default" -> login(r).addresses.firstOrNull { it.default }?.let(::addressDto)
        "POST member/address/create" -> saveAddress(login(r), r.json, null)
        "PUT member/address/update" -> login(r).let { m -> saveAddress(m, r.json, address(m, r.json.needLong("id"))); true }
        "DELETE member/address/delete" -> login(r).let { it.addresses.remove(address(it, r.needLong("id"))) }
        // ── catalog ──
        "GET product/category/list" -> categories.sortedWith(compareBy({ it.l("parentId") ?: 0 }, { it.i("sort") ?: 0 }))
        "GET product/spu/page" -> spuPage(r)
        "GET product/spu/get-detail" -> spuDetail(r)
        "GET product/spu/list-by-ids" -> r.qIds("ids").mapNotNull { spus[it] }.filter { it.onShelf }.map(::spuDto)
        "GET product/spu/recommend-page" -> {
            val excluded = r.qIds("excludeIds").toSet()
            val seedValue = r.q("seed") ?: fail(BAD_REQUEST, "缺少参数 seed")
            r.page(spus.values.filter { it.onShelf && it.id !in excluded }.shuffled(Random(seedValue.hashCode())), ::spuDto)
        }
        "GET product/browse-history/page" -> login(r).let { m ->
            r.page(m.history.entries.reversed().mapNotNull { e -> spus[e.key]?.let { it to e.value } }) { (spu, time) ->
                mapOf("spuId" to spu.id, "spuName" to spu.json.s("name"), "picUrl" to spu.json.s("picUrl"), "price" to spu.price, "salesCount" to spu.salesCount, "createTime" to time)
            }
        }
        "DELETE product/browse-history/delete" -> login(r).let { m ->
            longs(r.json["spuIds"]).forEach { m.history.remove(it) }
            true
        }
        "DELETE product/browse-history/clean" -> login(r).history.clear().let { true }
        // ── coupons ──
        "GET promotion/coupon-template/list" -> {
            val m = memberOf(r)
            val scope = r.qInt("productScope")
            templates.values.filter { scope == null || (it.i("productScope") ?: 1) == scope }
                .take(r.qInt("count") ?: 10).map { t -> JsonObject(t + ("canTake" to toJson(canTake(t, m)))) }
        }
        "POST promotion/coupon/take" -> takeCoupon(login(r), r.json.needLong("templateId"))
        "GET promotion/coupon/page" -> login(r).let { m ->
            val status = r.qInt("status")
            r.page(m.coupons.filter { status == null || couponStatus(it) == status }.reversed(), ::couponDto)
        }
        "GET promotion/coupon/get-unused-count" -> login(r).coupons.count { couponStatus(it) == 1 }.toLong()
        else -> handleTrade(r)
    }


    private fun issueTokens(userId: Long): Map<String, Any?> {
        val access = UUID.randomUUID().toString().replace("-", "")
        val refresh = UUID.randomUUID().toString().replace("-", "")
        val expires = now() + server.accessTokenTtlMs
        accessTokens[access] = Token(userId, expires, refresh)
        refreshTokens[refresh] = userId to now() + 30L * 24 * 3600_000
        return mapOf("userId" to userId, "accessToken" to access, "refreshToken" to refresh, "expiresTime" to expires)
    }

    private fun record(into: MutableList<JsonObject>, body: JsonObject): Boolean {
        into += JsonObject(body + ("receivedTime" to toJson(now())))
        return true
    }

    private fun adPolicy(allowZero: Boolean): JsonObject {
        val p = seed.o("adPolicy") ?: JsonObject(emptyMap())
        // Without allowZeroInterval a zero interval is raised to 1 s, as an older client expects.
        return if (allowZero || (p.i("minRequestIntervalSeconds") ?: 0) > 0) p
        else JsonObject(p + ("minRequestIntervalSeconds" to toJson(1)))
    }

    private fun banners(r: Req): List<JsonObject> {
        val position = r.qInt("position") ?: fail(BAD_REQUEST, "缺少参数 position")
        val sdkAds = r.q("sdkAds") != "false"
        return seed.a("banners").filter { it.i("position") == position && (sdkAds || (it.i("contentType") ?: 0) == 0) }
            .sortedBy { it.i("sort") ?: 0 }
    }

    private fun continuousDays(m: Member): Int {
        val last = m.signIns.lastOrNull() ?: return 0
        if (last.isBefore(today().minusDays(1))) return 0
        var n = 1
        while (n < m.signIns.size && m.signIns[m.signIns.size - 1 - n] == last.minusDays(n.toLong())) n++
        return n
    }

    private fun signIn(m: Member): Map<String, Any?> {
        if (m.signIns.lastOrNull() == today()) fail(SIGN_IN_TODAY_DONE, "今日已签到")
        m.signIns += today()
        val configs = seed.a("signInConfigs").sortedBy { it.i("day") ?: 0 }
        val day = continuousDays(m)
        // Past the last configured day the cycle starts again.
        val config = configs.getOrNull((day - 1) % configs.size.coerceAtLeast(1))
        val point = config?.i("point") ?: 0
        val experience = config?.i("experience") ?: 0
        m.point += point
        m.experience += experience
        return mapOf("id" to nextId("signIn"), "day" to day, "point" to point, "experience" to experience, "createTime" to now())
    }

    // ── address ──

    fun addressDto(a: Address) = mapOf(
        "id" to a.id, "name" to a.name, "mobile" to a.mobile, "areaId" to a.areaId, "areaName" to a.areaName,
        "detailAddress" to a.detail, "defaultStatus" to a.default,
    )

    fun address(m: Member, id: Long) = m.addresses.firstOrNull { it.id == id } ?: fail(NOT_EXISTS, "收件地址不存在")

    private fun saveAddress(m: Member, o: JsonObject, existing: Address?): Long {
        val areaId = o.needLong("areaId")
        val areaName = areaPath(seed.a("areas"), areaId)?.joinToString(" ") ?: fail(BAD_REQUEST, "地区编号不存在")
        val a = existing ?: Address(nextId("address"), "", "", 0, "", "", false).also { m.addresses += it }
        a.name = o.need("name"); a.mobile = mobileOf(o); a.areaId = areaId; a.areaName = areaName
        a.detail = o.need("detailAddress"); a.default = o.b("defaultStatus") ?: false
        if (a.default) m.addresses.filter { it !== a }.forEach { it.default = false }
        return a.id
    }

    private fun areaPath(nodes: List<JsonObject>, id: Long): List<String>? {
        for (n in nodes) {
            if (n.l("id") == id) return listOf(n.s("name").orEmpty())
            areaPath(n.a("children"), id)?.let { return listOf(n.s("name").orEmpty()) + it }
        }
        return null
    }

    // ── catalog ──

    fun spuDto(s: Spu) = mapOf(
        "id" to s.id, "name" to s.json.s("name"), "introduction" to s.json.s("introduction"), "categoryId" to s.json.l("categoryId"),
        "picUrl" to s.json.s("picUrl"), "price" to s.price, "marketPrice" to s.json.i("marketPrice"),
        "salesCount" to s.salesCount, "stock" to s.stock,
    )

    private fun spuPage(r: Req): Map<String, Any?> {
        val categoryIds = (r.qIds("categoryIds") + listOfNotNull(r.qLong("categoryId"))).toSet()
        val keyword = r.q("keyword")?.trim()?.lowercase()
        var list = spus.values.filter { s ->
            s.onShelf && (categoryIds.isEmpty() || s.json.l("categoryId") in categoryIds) &&
                (keyword == null || listOfNotNull(s.json.s("name"), s.json.s("introduction")).any { keyword in it.lowercase() })
        }
        val key: ((Spu) -> Int)? = when (r.q("sortField")) {
            "salesCount" -> { s -> s.salesCount }
            "price" -> { s -> s.price }
            null -> null
            else -> fail(BAD_REQUEST, "不支持的排序字段")
        }
        if (key != null) list = if (r.q("sortAsc") == "true") list.sortedBy(key) else list.sortedByDescending(key)
        return r.page(list, ::spuDto)
    }

    private fun spuDetail(r: Req): Map<String, Any?> {
        val spu = spus[r.needLong("id")] ?: fail(SPU_NOT_EXISTS, "商品不存在")
        if (!spu.onShelf) fail(SPU_NOT_ENABLE, "商品未上架")
        memberOf(r)?.history?.let { it.remove(spu.id); it[spu.id] = now() }
        val j = spu.json
        return spuDto(spu) + mapOf(
            "description" to j.s("description"), "supplierName" to j.s("supplierName"), "sliderPicUrls" to j["sliderPicUrls"],
            "specType" to j.b("specType"),
            "skus" to spu.skus.map { k ->
                mapOf(
                    "id" to k.id, "properties" to k.properties, "price" to k.price, "marketPrice" to k.json.i("marketPrice"),
                    "vipPrice" to k.json.i("vipPrice"), "picUrl" to k.json.s("picUrl"), "stock" to k.stock,
                )
            },
        )
    }

    // ── coupons ──

    private fun canTake(t: JsonObject, m: Member?): Boolean {
        val id = t.needLong("id")
        val left = (t.i("totalCount") ?: -1).let { it < 0 || (takenByTemplate[id] ?: 0) < it }
        val limit = t.i("takeLimitCount") ?: -1
        return left && (m == null || limit < 0 || m.coupons.count { it.template === t } < limit)
    }

    private fun takeCoupon(m: Member, templateId: Long): Boolean {
        val t = templates[templateId] ?: fail(NOT_EXISTS, "优惠劵模板不存在")
        if (!canTake(t, m)) fail(COUPON_TAKE_LIMIT, "优惠劵已领完或已达领取上限")
        val (start, end) = if (t.i("validityType") == 2) {
            val day = 24 * 3600_000L
            now() + (t.i("fixedStartTerm") ?: 0) * day to now() + (t.i("fixedEndTerm") ?: 0) * day
        } else {
            (t.l("validStartTime") ?: 0L) to (t.l("validEndTime") ?: Long.MAX_VALUE)
        }
        m.coupons += Coupon(nextId("coupon"), t, start, end, false)
        takenByTemplate[templateId] = (takenByTemplate[templateId] ?: 0) + 1
        return true
    }

    /** 1 unused, 2 used, 3 expired. */
    fun couponStatus(c: Coupon) = when {
        c.used -> 2
        c.end < now() -> 3
        else -> 1
    }

    fun couponDto(c: Coupon) = mapOf(
        "id" to c.id, "name" to c.template.s("name"), "status" to couponStatus(c), "usePrice" to (c.template.i("usePrice") ?: 0),
        "productScope" to c.template.i("productScope"), "validStartTime" to c.start, "validEndTime" to c.end,
        "discountType" to c.template.i("discountType"), "discountPercent" to c.template.i("discountPercent"),
        "discountPrice" to c.template.i("discountPrice"), "discountLimitPrice" to c.template.i("discountLimitPrice"),
    )

    companion object {
        val ZONE: ZoneId = ZoneId.of("Asia/Shanghai")
    }
}
