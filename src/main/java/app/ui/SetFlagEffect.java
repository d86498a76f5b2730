package app.ui;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sets the flag to true. It has no suspension point, so it finishes on its
 * first run.
 */
public final class SetFlagEffect extends SuspendLambda implements Function2 {
    public final MutableState flag;

    public SetFlagEffect(MutableState flag, Continuation continuation) {
        super(2, continuation);
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetFlagEffect(this.flag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance and runs it immediately. Unit is returned, never a
        // suspension marker.
        SetFlagEffect effect = (SetFlagEffect) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in on resume is rethrown before the flag is touched.
        ResultKt.throwOnFailure(obj);
        float offset = EffectDefaults.offset;
        this.flag.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
