package com.dalvaria.apex.mall.android.feature.home;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

/** 重组时以捕获的参数重新调用首页内容。 */
public final class HomeScreenRecomposeLambda implements Function2 {
    public final FeedAdLayout layout;
    public final HomeUiState state;
    public final Function1 onOpenProduct;
    public final Function0 onOpenSearch;
    public final Function1 onOpenCampaign;
    public final Function0 onRefresh;
    public final Function0 onLoadMore;
    public final Function6 bannerAd;
    public final Function6 feedAd;
    public final int changed;
    public final int defaults;

    /**
     * All fields are final, so every re-invocation reuses the arguments captured here.
     */
    public HomeScreenRecomposeLambda(FeedAdLayout layout, HomeUiState state, Function1 onOpenProduct, Function0 onOpenSearch, Function1 onOpenCampaign, Function0 onRefresh, Function0 onLoadMore, Function6 bannerAd, Function6 feedAd, int changed, int defaults) {
        this.layout = layout;
        this.state = state;
        this.onOpenProduct = onOpenProduct;
        this.onOpenSearch = onOpenSearch;
        this.onOpenCampaign = onOpenCampaign;
        this.onRefresh = onRefresh;
        this.onLoadMore = onLoadMore;
        this.bannerAd = bannerAd;
        this.feedAd = feedAd;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The Composer and the int come fresh from each recomposition. The captured changed and
     * defaults are passed on untouched.
     */
    @Override
    public final Object invoke(Object composer, Object force) {
        // composer must be a Composer and force an Integer, or the casts throw ClassCastException.
        return HomeScreenKt.homeScreenContent(this.layout, this.state, this.onOpenProduct, this.onOpenSearch, this.onOpenCampaign, this.onRefresh, this.onLoadMore, this.bannerAd, this.feedAd, this.changed, this.defaults, (Composer) composer, ((Integer) force).intValue());
    }
}
