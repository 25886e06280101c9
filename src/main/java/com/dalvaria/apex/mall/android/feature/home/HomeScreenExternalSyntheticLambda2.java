package com.dalvaria.apex.mall.android.feature.home;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function6;

/** 重组时以捕获的参数重新调用首页内容。 */
public final class HomeScreenExternalSyntheticLambda2 implements Function2 {
    public final FeedAdLayout layout;
    public final HomeUiState state;
    public final Function1 firstCallback;
    public final Function0 firstAction;
    public final Function1 secondCallback;
    public final Function0 secondAction;
    public final Function0 thirdAction;
    public final Function6 firstContent;
    public final Function6 secondContent;
    public final int changed;
    public final int defaults;

    /**
     * All fields are final, so every re-invocation reuses the arguments captured here.
     */
    public HomeScreenExternalSyntheticLambda2(FeedAdLayout layout, HomeUiState state, Function1 firstCallback, Function0 firstAction, Function1 secondCallback, Function0 secondAction, Function0 thirdAction, Function6 firstContent, Function6 secondContent, int changed, int defaults) {
        this.layout = layout;
        this.state = state;
        this.firstCallback = firstCallback;
        this.firstAction = firstAction;
        this.secondCallback = secondCallback;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.firstContent = firstContent;
        this.secondContent = secondContent;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * The Composer and the int come fresh from each recomposition. The captured changed and
     * defaults are passed on untouched.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 an Integer, or the casts throw ClassCastException.
        return HomeScreenKt.homeScreenContent(this.layout, this.state, this.firstCallback, this.firstAction, this.secondCallback, this.secondAction, this.thirdAction, this.firstContent, this.secondContent, this.changed, this.defaults, (Composer) obj, ((Integer) obj2).intValue());
    }
}
