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
        assertEquals("110***********123X", maskIdCard("11010119900101123X"))
        assertEquals("1234567", maskIdCard("1234567"))
        assertEquals("", maskIdCard(""))
    }

    @Test
    fun verifyRefusesAnIllFormedIdAndBranchesOnTheRealNameAnswer() {
        vm.setName(" 张三 ")
        vm.setIdCard("1101011990010112")
        vm.verify({ went += "profile" }, { went += "review" })
        assertEquals("请输入正确的身份证号", vm.uiState.value.toast)
        assertTrue(repo.calls.isEmpty())

        vm.setIdCard("11010119900101123x")
        repo.verify = VerifyOutcome.Rejected
        vm.verify({ went += "profile" }, { went += "review" })
        repo.verify = VerifyOutcome.Failed("服务繁忙")
        vm.verify({ went += "profile" }, { went += "review" })
        repo.verify = VerifyOutcome.Passed
        vm.verify({ went += "profile" }, { went += "review" })

        assertEquals(listOf("review", "profile"), went)
        assertEquals("服务繁忙", vm.uiState.value.toast)
        assertEquals("realName 张三 11010119900101123X", repo.calls.last())

        repo.session = false
        vm.verify({ went += "profile" }, { went += "review" })
        assertEquals("请先登录后再试", vm.uiState.value.toast)
        assertEquals(2, went.size)
    }

    @Test
    fun profileSubmitIsRefusedWhileJobOrCityIsEmpty() {
        vm.profileSubmit { went += "submit" }
        assertEquals("请选择您的职业", vm.uiState.value.toast)
        vm.setJob(1)
        vm.profileSubmit { went += "submit" }
        assertEquals("请选择工作城市", vm.uiState.value.toast)
        assertTrue(went.isEmpty() && repo.profiles.isEmpty())

        vm.openCity()
        assertEquals(1, vm.uiState.value.provinces.size)
        vm.pickCity("深圳市")
        vm.toggleQual(2); vm.toggleQual(0); vm.toggleQual(2)
        vm.profileSubmit { went += "submit" }
        assertEquals(listOf("submit"), went)
        assertEquals(CreditFormInput("", "", YC_JOBS[1], "深圳市", listOf(YC_QUALS[0].label)), repo.profiles.single())
    }

    @Test
    fun loanCheckGoesToAuthWhenMatchedToReviewWhenNotAndStaysOnFailure() {
        repo.check = LoanCheckOutcome.Failed("网络异常")
        vm.runLoanCheck({ went += "auth" }, { went += "review" })
        assertEquals("网络异常", vm.uiState.value.checkError)

        repo.check = LoanCheckOutcome.NotMatched
        vm.runLoanCheck({ went += "auth" }, { went += "review" })
        assertEquals(listOf("review"), went)
        assertEquals(false, repo.matched.value)

        val inst = Institution(1, "机构甲", null)
        store.setResult(9, "张", listOf(inst), listOf(ProtocolItem("授权书", "https://example.com/p")))
        repo.check = LoanCheckOutcome.Matched(listOf(inst))
        vm.runLoanCheck({ went += "auth" }, { went += "review" })
        assertEquals(listOf("review", "auth"), went)
        assertNull(vm.uiState.value.checkError)
        assertEquals(true, repo.matched.value)
        assertEquals("授权书", vm.uiState.value.protocols.single().name)
    }

    @Test
    fun authorizeNeedsTheAgreementAndOffersOpenTheirResolvedUrl() {
        vm.authorize { went += "result" }
        assertEquals("请先阅读并同意相关协议", vm.uiState.value.toast)
        vm.toggleAgreed()
        vm.authorize { went += "result" }
        assertEquals(listOf("result"), went)

        vm.loadOffers()
        vm.openOffer(vm.uiState.value.offers.single()) { title, url -> went += "$title $url" }
        assertEquals("产品A https://example.com/uv/7", went.last())
    }
}

/** 分流仓库替身：按字段给出答案并记录调用。 */
private class FakeDiversionRepository : DiversionRepository {
    var session = true
    var verify: VerifyOutcome = VerifyOutcome.Passed
    var check: LoanCheckOutcome = LoanCheckOutcome.NotMatched
    val calls = mutableListOf<String>()
    val profiles = mutableListOf<CreditFormInput>()
    val matched = MutableStateFlow(false)

    override suspend fun ensureSession() = session
    override suspend fun runLoanCheck() = check
    override suspend fun loadOffers() = listOf(YcOffer(7, "产品A", null, "最高5万", "", "https://example.com/a"))
    override suspend fun resolveOfferUrl(productId: Int, fallbackUrl: String) = "https://example.com/uv/$productId"
    override suspend fun submitRealName(realName: String, idCard: String): VerifyOutcome {
        calls += "realName $realName $idCard"
        return verify
    }
    override suspend fun submitProfile(input: CreditFormInput): Result<Unit> {
        profiles += input
        return Result.success(Unit)
    }
    override suspend fun loadProtocols(positionCode: String) = emptyList<ProtocolItem>()
    override suspend fun signFailProtocol() = Result.success(true)
    override suspend fun submitMatched() = Result.success(1)
    override val youxiangMatched = matched
    override suspend fun markYouxiangMatched() { matched.value = true }
}
