/*
 * A coroutine body that sets the captured flag state to true when it runs. create makes a fresh
 * instance for each continuation, and invoke runs it at once and returns Unit without suspending.
 */
package app.ui;

import base.Unit;
import continuation.Continuation;
import coroutines.SuspendLambda;
import errors.ErrorHandler;
import functions.ContentFunction;
import intrinsics.CoroutineSingletons;
import runtime.MutableValueState;
import scope.Account2;

public final class SetFlagEffect extends SuspendLambda implements ContentFunction {
    public final MutableValueState flag;

    public SetFlagEffect(MutableValueState flag, Continuation continuation) {
        super(2, continuation);
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetFlagEffect(this.flag, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        SetFlagEffect effect = (SetFlagEffect) create((Account2) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown here, before the flag is set.
        ErrorHandler.throwOnFailure(obj);
        float offset = EffectDefaults.offset;
        this.flag.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
