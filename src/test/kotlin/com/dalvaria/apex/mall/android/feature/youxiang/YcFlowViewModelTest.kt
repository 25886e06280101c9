/*
 * Unit-tests YcFlowViewModel against FakeDiversionRepository, an in-memory DiversionFlowStore and
 * a one-province city list. Each test checks a step's validation, the repository calls it makes
 * and the navigation callback it fires. Dispatchers.Main is swapped for an unconfined test
 * dispatcher around every test, so view-model coroutines run eagerly and, with a fake that never
 * suspends, their effects show on the next line. The view model is created lazily, after setUp has
 * installed that dispatcher. Fake fields such as check or verify are changed between calls to
 * steer the next branch. Navigation callbacks append to went, whose order and size record the
 * paths taken.
 */
package com.dalvaria.apex.mall.android.feature.youxiang

import com.dalvaria.apex.mall.android.core.data.repository.CityRepository
import com.dalvaria.apex.mall.android.core.data.repository.DiversionRepository
import com.dalvaria.apex.mall.android.core.data.session.DiversionFlowStore
import com.dalvaria.apex.mall.android.core.model.CityProvince
import com.dalvaria.apex.mall.android.core.model.CreditFormInput
import com.dalvaria.apex.mall.android.core.model.Institution
import com.dalvaria.apex.mall.android.core.model.LoanCheckOutcome
import com.dalvaria.apex.mall.android.core.model.ProtocolItem
import com.dalvaria.apex.mall.android.core.model.VerifyOutcome
import com.dalvaria.apex.mall.android.core.model.YcOffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import androidx.test.ext.junit.runners.AndroidJUnit4

// Under Robolectric: a plain JVM test that loads Dispatchers.Main leaves android.os.Build broken for
// the Robolectric tests that run after it in the same JVM.
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class YcFlowViewModelTest {
    private val repo = FakeDiversionRepository()
    private val store = DiversionFlowStore()
    private val cities = object : CityRepository {
        override suspend fun loadProvinces() = listOf(CityProvince("广东省", listOf("广州市", "深圳市")))
    }
    private val vm by lazy { YcFlowViewModel(repo, store, cities) }
    private val went = mutableListOf<String>()

    @Before fun setUp() = Dispatchers.setMain(UnconfinedTestDispatcher())
    @After fun tearDown() = Dispatchers.resetMain()

    @Test
    fun maskIdCardKeepsTheFirstThreeAndLastFour() {
        // 18 characters: 3 kept, 11 masked, 4 kept.
        assertEquals("110***********123X", maskIdCard("11010119900101123X"))
        // Seven characters are all covered by the kept first three and last four, so nothing is
        // masked.
        assertEquals("1234567", maskIdCard("1234567"))
        assertEquals("", maskIdCard(""))
    }

    @Test
    fun verifyRefusesAnIllFormedIdAndBranchesOnTheServersAnswers() {
        val go = { vm.verify({ went += "profile" }, { went += "review" }) }
        // The name has spaces around it; the recorded call further down shows it trimmed.
        vm.setName(" 张三 ")
        // 16 characters: refused locally with a toast, before any repository call.
        vm.setIdCard("1101011990010112")
        go()
        assertEquals("请输入正确的身份证号", vm.uiState.value.toast)
        assertTrue(repo.calls.isEmpty())

        // A lowercase x is accepted and reaches the repository as an uppercase X, as the recorded
        // call below shows.
        vm.setIdCard("11010119900101123x")
        // A rejected loan check goes to review without submitting the real name.
        repo.check = LoanCheckOutcome.Rejected("综合评估未通过")
        go()
        repo.check = LoanCheckOutcome.Passed(verified = false, profiled = false, matched = false)
        // The check passes but the verify is rejected: the second review.
        repo.verify = VerifyOutcome.Rejected
        go()
        // A failed verify shows the server's message and navigates nowhere.
        repo.verify = VerifyOutcome.Failed("身份证号格式不正确")
        go()
        assertEquals("身份证号格式不正确", vm.uiState.value.toast)
        repo.verify = VerifyOutcome.Passed
        go()
        // Only three navigations from the four runs: rejected check, rejected verify, then passed
        // verify; the failed verify added none.
        assertEquals(listOf("review", "review", "profile"), went)
        assertEquals("realName 张三 11010119900101123X", repo.calls.last())
        // The rejected check made no realName call, so only the last three runs are counted.
        assertEquals(3, repo.calls.size)

        // Without a session the view model stops with the login toast and navigates nowhere.
        repo.session = false
        go()
        assertEquals("请先登录后再试", vm.uiState.value.toast)
        assertEquals(3, went.size)
    }

    @Test
    fun profileSubmitIsRefusedWhileJobOrCityIsEmpty() {
        // Job is checked before city, so with neither chosen the job message shows.
        vm.profileSubmit { went += "submit" }
        assertEquals("请选择您的职业", vm.uiState.value.toast)
        // An index into YC_JOBS, as the expected form below shows.
        vm.setJob(1)
        vm.profileSubmit { went += "submit" }
        assertEquals("请选择工作城市", vm.uiState.value.toast)
        assertTrue(went.isEmpty() && repo.profiles.isEmpty())

        // Opening the city sheet loads the provinces from the city repository.
        vm.openCity()
        assertEquals(1, vm.uiState.value.provinces.size)
        vm.pickCity("深圳市")
        // Toggling 2 twice cancels out and leaves only qualification 0; the submitted form holds
        // its label, not the index.
        vm.toggleQual(2); vm.toggleQual(0); vm.toggleQual(2)
        vm.profileSubmit { went += "submit" }
        assertEquals(listOf("submit"), went)
        assertEquals(CreditFormInput(YC_JOBS[1], "深圳市", listOf(YC_QUALS[0].label)), repo.profiles.single())
    }

    @Test
    fun matchGoesToAuthWithInstitutionsToReviewWithNoneAndStaysOnFailure() {
        val match = { vm.submitMatch({ went += "auth" }, { went += "review" }) }
        // A failed match shows its message as checkError and calls neither callback.
        repo.matchResult = Result.failure(IllegalStateException("请先补充资料"))
        match()
        assertEquals("请先补充资料", vm.uiState.value.checkError)

        // Zero matches go to review and leave the matched flag false.
        repo.matchResult = Result.success(0)
        match()
        assertEquals(listOf("review"), went)
        assertEquals(false, repo.matched.value)

        // With an institution in the store and a count of 1, the view model goes to auth. It also
        // clears checkError, marks the flow matched and shows the stored institutions.
        store.setResult(9, "张", listOf(Institution(1, "安和消费金融", 50000)), emptyList())
        repo.matchResult = Result.success(1)
        match()
        assertEquals(listOf("review", "auth"), went)
        assertNull(vm.uiState.value.checkError)
        assertEquals(true, repo.matched.value)
        assertEquals("安和消费金融", vm.uiState.value.institutions.single().name)
        // Protocols are loaded for the MATCH_RESULT position, and the fake names each one after
        // its position code.
        assertEquals("MATCH_RESULT", vm.uiState.value.protocols.single().name)
    }

    @Test
    fun authorizeNeedsTheAgreementAndOffersOpenTheirResolvedUrl() {
        // Authorizing before agreeing shows a toast and signs nothing.
        vm.authorize { went += "result" }
        assertEquals("请先阅读并同意相关协议", vm.uiState.value.toast)
        assertTrue(repo.calls.isEmpty())
        vm.toggleAgreed()
        vm.authorize { went += "result" }
        assertEquals(listOf("result"), went)
        // Authorizing called signFailProtocol, which the fake records as sign.
        assertEquals(listOf("sign"), repo.calls)

        // loadOffers fills the state with the fake's single offer.
        vm.loadOffers()
        vm.openOffer(vm.uiState.value.offers.single()) { title, url -> went += "$title $url" }
        // The fake builds the URL from product id 7, and openOffer hands the offer's title and
        // that URL to the callback.
        assertEquals("安和借 https://example.com/uv/7", went.last())
    }
}

/** 分流仓库替身：按字段给出答案并记录调用。 */
internal class FakeDiversionRepository : DiversionRepository {
    /**
     * Returned by ensureSession; false makes verify stop with the login toast.
     */
    var session = true
    /**
     * Returned by runLoanCheck; by default it passes with none of the later steps done.
     */
    var check: LoanCheckOutcome = LoanCheckOutcome.Passed(verified = false, profiled = false, matched = false)
    var verify: VerifyOutcome = VerifyOutcome.Passed
    var matchResult: Result<Int> = Result.success(0)
    /**
     * Records realName and sign calls in order, as strings the tests compare.
     */
    val calls = mutableListOf<String>()
    val profiles = mutableListOf<CreditFormInput>()
    /**
     * Backs youxiangMatched; markYouxiangMatched turns it true.
     */
    val matched = MutableStateFlow(false)

    override suspend fun ensureSession() = session
    override suspend fun runLoanCheck() = check
    override suspend fun loadOffers() = listOf(YcOffer(7, "安和借", 50000, "年化 7.2% 起", listOf("审批快")))
    /**
     * Ignores the fallback and builds the URL from the product id, which the tests match on.
     */
    override suspend fun resolveOfferUrl(productId: Int, fallbackUrl: String) = "https://example.com/uv/$productId"
    override suspend fun submitRealName(realName: String, idCard: String): VerifyOutcome {
        calls += "realName $realName $idCard"
        return verify
    }
    override suspend fun submitProfile(input: CreditFormInput): Result<Unit> {
        profiles += input
        return Result.success(Unit)
    }
    /**
     * Each returned protocol takes the position code as its name.
     */
    override suspend fun loadProtocols(positionCode: String) = listOf(ProtocolItem(positionCode, "https://example.com/p"))
    override suspend fun signFailProtocol(): Result<Boolean> {
        calls += "sign"
        return Result.success(true)
    }
    /**
     * Returns whatever matchResult holds; its count decides between auth and review in the view
     * model.
     */
    override suspend fun submitMatched() = matchResult
    override val youxiangMatched = matched
    override suspend fun markYouxiangMatched() { matched.value = true }
}
