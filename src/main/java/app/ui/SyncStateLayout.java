package app.ui;

import android.view.View;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.SwipeToDismissBoxValue;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.text.input.KeyboardType;
import androidx.compose.ui.unit.Density;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class SyncStateLayout {
    public static final int DEFAULT_INDEX = 0;

    static {
        Object companion = KeyboardOptions.Companion;
        KeyboardType.Companion.getClass();
        new KeyboardOptions(null, 9, 0, 123);
        new KeyboardOptions(null, 3, 0, 123);
    }

    public static final void Content(Modifier modifier, final ActionSpec actionSpec, final ActionSpec actionSpec2, boolean active, ComposableLambdaImpl content, Composer m_, final int i) {
        int dirty;
        ComposerImpl composer = (ComposerImpl) m_;
        composer.startRestartGroup(399093794);
        // Each parameter owns a 3-bit slot in the mask: 6, 48, 384, 3072 and 24576. A slot the
        // caller already set in i is kept as is; otherwise one of two values is ORed in, for
        // example 32 or 16 for actionSpec.
        if ((i & 6) == 0) {
            dirty = (composer.changed(modifier) ? 4 : 2) | i;
        } else {
            dirty = i;
        }
        if ((i & 48) == 0) {
            dirty |= composer.changed(actionSpec) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            dirty |= composer.changed(actionSpec2) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            dirty |= composer.changed(active) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            dirty |= composer.changedInstance(content) ? 16384 : 8192;
        }
        // 9363 covers the low bit plus the lower choice bit of every slot. Equality with 9362
        // (2+16+128+1024+8192) means the low bit is clear and every slot holds its lower value.
        if ((dirty & 9363) == 9362 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            View view = (View) composer.consume(AndroidCompositionLocals_androidKt.getLocalView());
            EventSink eventSink = (EventSink) composer.consume(LocalEventSink.local);
            ProvidableCompositionLocal localDensity = CompositionLocalsKt.getLocalDensity();
            Density density = (Density) composer.consume(localDensity);
            MutableState actionState = SnapshotStateKt.rememberUpdatedState(actionSpec, composer);
            MutableState actionState2 = SnapshotStateKt.rememberUpdatedState(actionSpec2, composer);
            composer.startReplaceGroup(-543919326);
            // 7168 masks the active slot, so this term is true only when that slot holds 2048. It
            // makes a change in active rebuild the binding.
            boolean zChanged = composer.changed(actionState) | composer.changed(actionState2) | composer.changedInstance(view) | composer.changedInstance(eventSink) | ((dirty & 7168) == 2048);
            Object objRememberedValue = composer.rememberedValue();
            // The remembered value is rebuilt when any input above changed, or when the stored
            // slot still holds Composer.Companion.getEmpty().
            if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                objRememberedValue = new SyncStateBinding(view, eventSink, active, actionState, actionState2);
                composer.updateRememberedValue(objRememberedValue);
            }
            Function1 function1 = (Function1) objRememberedValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-543903344);
            boolean zChanged2 = composer.changed(density);
            Object objRememberedValue2 = composer.rememberedValue();
            if (zChanged2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                objRememberedValue2 = new DescriptorBridge(density, 3);
                composer.updateRememberedValue(objRememberedValue2);
            }
            Function1 function12 = (Function1) objRememberedValue2;
            composer.endReplaceGroup();
            float threshold = SwipeToDismissBoxKt.DismissVelocityThreshold;
            final SwipeToDismissBoxValue initial = SwipeToDismissBoxValue.Settled;
            Density density2 = (Density) composer.consume(localDensity);
            Object[] arr = new Object[0];
            SwipeToDismissBoxState.Companion.getClass();
            L.I stateSnapshot = L.I.q;
            B.k_2 syncStateScope = new B.k_2(density2, function1, function12);
            Saver defaultSaver = SaverKt.autoSaver();
            Saver saver = SaverKt.Saver(stateSnapshot, syncStateScope);
            boolean zChanged3 = composer.changed(initial) | composer.changed(density2) | composer.changed(function1) | composer.changed(function12);
            Object objRememberedValue3 = composer.rememberedValue();
            if (zChanged3 || objRememberedValue3 == Composer.Companion.getEmpty()) {
                objRememberedValue3 = new B.M_2(initial, density2, function1, function12, 4);
                composer.updateRememberedValue(objRememberedValue3);
            }
            SwipeToDismissBoxState swipeState = (SwipeToDismissBoxState) RememberSaveableKt.rememberSaveable(arr, saver, null, (Function0) objRememberedValue3, composer, 0, 4);
            SwipeToDismissBoxValue currentValue = (SwipeToDismissBoxValue) swipeState.getCurrentValue();
            composer.startReplaceGroup(-543897562);
            boolean z2 = composer.changedInstance(swipeState) | composer.changedInstance(view);
            Object objRememberedValue4 = composer.rememberedValue();
            if (z2 || objRememberedValue4 == Composer.Companion.getEmpty()) {
                // The haptic effect is rebuilt only when swipeState or view changes; currentValue
                // is passed alongside it on the next call.
                objRememberedValue4 = new SettledHapticEffect(swipeState, view, null);
                composer.updateRememberedValue(objRememberedValue4);
            }
            Function2 function2 = (Function2) objRememberedValue4;
            composer.endReplaceGroup();
            EffectsKt.LaunchedEffect(currentValue, function2, composer);
            // Each side is enabled only when its ActionSpec is non-null.
            boolean z3 = actionSpec != null;
            boolean z4 = actionSpec2 != null;
            // (dirty << 6) & 896 moves the modifier slot (2 or 4) up to 128 or 256, the third
            // parameter's slot in this call.
            SwipeToDismissBoxKt.SwipeToDismissBox(swipeState, ComposableLambdaKt.rememberComposableLambda(106962628, new SyncStateContent(swipeState, actionSpec, actionSpec2, 1), composer), modifier, z3, z4, false, ComposableLambdaKt.rememberComposableLambda(-53472289, new ContentLambda(content, 7), composer), composer, 1572912 | ((dirty << 6) & 896));
        }
        ScopeUpdateScope scopeEndRestartGroup = composer.endRestartGroup();
        if (scopeEndRestartGroup != null) {
            // The wrapper receives the caller's original i rather than dirty, together with the
            // same arguments.
            scopeEndRestartGroup.updateScope(new HeaderBlockWrapper(modifier, actionSpec, actionSpec2, active, content, i));
        }
    }
}
