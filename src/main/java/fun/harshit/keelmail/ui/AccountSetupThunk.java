package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.ProviderPreset;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

// Applies a provider preset to the account setup form state.
public final class AccountSetupThunk implements Function0 {
    public final MutableState fifthArg;

    public final MutableState firstArg;

    public final MutableState fourthArg;

    public final ProviderPreset preset;

    public final MutableState secondArg;

    public final MutableState seventhArg;

    public final MutableState sixthArg;

    public final MutableState thirdArg;

    /**
     * All seven holders share one type, so a swapped argument still compiles. They must arrive in
     * the order the callee expects.
     */
    public AccountSetupThunk(ProviderPreset preset, MutableState firstArg, MutableState secondArg,
            MutableState thirdArg, MutableState fourthArg, MutableState fifthArg, MutableState sixthArg,
            MutableState seventhArg) {
        this.preset = preset;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
        this.sixthArg = sixthArg;
        this.seventhArg = seventhArg;
    }

    @Override
    public final Object invoke() {
        // The holders are passed through in constructor order, with the preset first.
        return SettingsUiKt$AccountSetupScreen$1$1$4.onProviderPresetSelected(this.preset, this.firstArg,
                this.secondArg, this.thirdArg, this.fourthArg, this.fifthArg, this.sixthArg, this.seventhArg);
    }
}
