/*
 * A suspending predicate that returns its boolean argument as given and never suspends. Each
 * invoke call goes through create, which builds a new instance holding the argument in flag, and
 * then runs invokeSuspend on that new instance, so the instance invoke is called on keeps its own
 * flag.
 */
package com.dalvaria.apex.mall.android.feature.home;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** 原样返回传入布尔值的挂起谓词。 */
final class HomeContentBooleanLambda extends SuspendLambda implements Function2<Boolean, Continuation<? super Boolean>, Object> {
    boolean flag;
    int label;

    /**
     * Arity 2 covers the boolean argument plus the continuation.
     */
    HomeContentBooleanLambda(Continuation<? super HomeContentBooleanLambda> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // The body has no suspension point, so only label 0 is valid.
        if (label != 0) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        ResultKt.throwOnFailure(result);
        return Boxing.boxBoolean(this.flag);
    }

    @Override
    public final Object invoke(Boolean bool, Continuation<? super Boolean> continuation) {
        return invoke(bool.booleanValue(), continuation);
    }

    public final Object invoke(boolean value, Continuation<? super Boolean> continuation) {
        // Unit is passed as the result, so throwOnFailure never throws on this path.
        return ((HomeContentBooleanLambda) (Object) create(Boolean.valueOf(value), continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        HomeContentBooleanLambda lambda = new HomeContentBooleanLambda((Continuation) completion);
        lambda.flag = ((Boolean) value).booleanValue();
        return (Continuation) lambda;
    }
}
