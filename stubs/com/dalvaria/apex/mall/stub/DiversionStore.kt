/*
 * Stand-in for the diversion server (DiversionApi): phone-only login, loan check, risk check,
 * protocols, identity and profile submission, institution matching, the product list and its
 * uv-click links. In-memory, seeded from the "diversion" block of mall-stub-seed.json.
 */
package com.dalvaria.apex.mall.stub

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import java.net.URLEncoder
import java.security.MessageDigest
import java.time.Instant
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter
import java.util.UUID

private class Applicant(val mobile: String) {
    var requestLogId: Long? = null
    var checkedIdCard: String? = null
    var name: String? = null
    var idCard: String? = null
    var age: Int? = null
    var rejected = false
    var verified = false
    var profile: JsonObject? = null
    var matched: List<JsonObject> = emptyList()
}

internal class DiversionStore(private val seed: JsonObject, private val server: MallStubServer) {
    private val applicants = HashMap<String, Applicant>()
    private val tokens = HashMap<String, String>() // token → mobile
    private var lastLogId = 5000L

    private fun now() = server.clock()
    private fun today() = Instant.ofEpochMilli(now()).atZone(MallStore.ZONE).toLocalDate()
    private fun applicant(r: Req) = r.token?.let { tokens[it] }?.let { applicants[it] } ?: fail(UNAUTHORIZED, "请先登录")

    fun handle(r: Req): Any? = when (r.route) {
        "POST member/auth/phone-only-login" -> {
            val mobile = mobileOf(r.json)
            applicants.getOrPut(mobile) { Applicant(mobile) }
            val token = UUID.randomUUID().toString().replace("-", "")
            tokens.values.remove(mobile)
            tokens[token] = mobile
            mapOf("token" to token, "mobile" to mobile)
        }
        "POST diversion/loan/check/app" -> applicant(r).let { a ->
            a.requestLogId = ++lastLogId
            mapOf(
                "passed" to !a.rejected, "reason" to if (a.rejected) "综合评估未通过，请稍后再试" else null,
                "requestLogId" to a.requestLogId, "verified" to a.verified, "profiled" to (a.profile != null),
                "matched" to a.matched.isNotEmpty(),
            )
        }
        "POST diversion/risk-check/app" -> applicant(r).let { a ->
            val name = r.json.need("name").trim()
            if (!name.matches(Regex("[\\u4e00-\\u9fa5·]{2,15}"))) fail(BAD_REQUEST, "姓名格式不正确")
            val idCard = r.json.need("idCard").trim().uppercase()
            val birth = birthDate(idCard) ?: fail(BAD_REQUEST, "身份证号格式不正确")
            val age = Period.between(birth, today()).years
            val rules = seed.o("rules")
            a.age = age
            a.checkedIdCard = idCard
            a.rejected = age !in (rules?.i("minAge") ?: 18)..(rules?.i("maxAge") ?: 60)
            mapOf("result" to if (a.rejected) "REJECT" else "PASS")
        }
        "POST diversion/loan/sign-protocol" -> applicant(r).let { a ->
            val id = r.json.needLong("requestLogId")
            if (id != a.requestLogId) fail(BAD_REQUEST, "请求记录不存在")
            true
        }
        "POST member/auth/submit" -> applicant(r).let { a ->
            val name = r.json.need("name").trim()
            val idCard = r.json.need("idCard").trim().uppercase()
            if (idCard != a.checkedIdCard) fail(BAD_REQUEST, "请先完成身份校验")
            if (a.rejected) fail(BAD_REQUEST, "综合评估未通过")
            a.name = name; a.idCard = idCard; a.verified = true
            mapOf("verified" to true, "surname" to name.take(1), "requestLogId" to a.requestLogId)
        }
        "POST member/auth/submit-clue-info" -> applicant(r).let { a ->
            if (!a.verified) fail(BAD_REQUEST, "请先完成实名认证")
            a.profile = r.json
            true
        }
        "POST diversion/loan/submit-matched" -> applicant(r).let { a ->
            val profile = a.profile ?: fail(BAD_REQUEST, "请先补充资料")
            val id = r.json.l("requestLogId") ?: a.requestLogId
            if (id == null || id != a.requestLogId) fail(BAD_REQUEST, "请求记录不存在")
            val quals = (profile["quals"] as? JsonArray)?.size ?: 0
            a.matched = seed.a("institutions").filter { (it.i("minQuals") ?: 0) <= quals && (a.age ?: 0) <= (it.i("maxAge") ?: 200) }
            mapOf(
                "requestLogId" to id, "surname" to a.name?.take(1), "matchedCount" to a.matched.size,
                "institutions" to a.matched.map { it - "protocols" - "minQuals" - "maxAge" },
                "protocols" to a.matched.flatMap { it.a("protocols") },
            )
        }
        "GET diversion/terminal-protocol/runtime" -> {
            val position = r.q("positionCode") ?: fail(BAD_REQUEST, "缺少参数 positionCode")
            val terminal = r.q("terminalType") ?: "APP"
            val base = seed.a("protocols").filter { it.s("positionCode") == position && (it.s("terminalType") ?: "APP") == terminal }
            // With the request log of a matched flow, the institutions' own protocols are added.
            val extra = r.qLong("requestLogId")?.let { id -> applicants.values.firstOrNull { it.requestLogId == id } }
                ?.matched?.flatMap { it.a("protocols") }.orEmpty()
            mapOf("positionCode" to position, "protocols" to (base.map { mapOf("name" to it.s("name"), "url" to it.s("url")) } + extra))
        }
        "GET diversion/loan/products/app" -> {
            val age = r.token?.let { tokens[it] }?.let { applicants[it] }?.age
            seed.a("products").filter { age == null || age <= (it.i("maxAge") ?: 200) }.sortedBy { it.i("sort") ?: 0 }
                .map { it - "maxAge" - "url" }
        }
        "POST diversion/loan/uv-click" -> applicant(r).let { a ->
            val id = r.json.needLong("productId")
            val product = seed.a("products").firstOrNull { it.l("id") == id } ?: fail(NOT_EXISTS, "产品不存在")
            val ts = now()
            val uid = sha256("${a.mobile}:$id").take(16)
            "${product.need("url")}?uid=$uid&ts=$ts&sign=${URLEncoder.encode(sha256("$uid$ts$id").take(32), "UTF-8")}"
        }
        else -> fail(NOT_FOUND, "未知接口 ${r.route}")
    }

    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }

    /** Birth date of a well-formed 18-character resident ID number (GB 11643 check digit), else null. */
    private fun birthDate(id: String): LocalDate? {
        if (!id.matches(Regex("[1-9][0-9]{16}[0-9X]"))) return null
        val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val sum = (0 until 17).sumOf { (id[it] - '0') * weights[it] }
        if ("10X98765432"[sum % 11] != id[17]) return null
        return runCatching { LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull()
            ?.takeIf { it.isBefore(today()) }
    }
}

private operator fun JsonObject.minus(key: String) = JsonObject(this.filterKeys { it != key })
