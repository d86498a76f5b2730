/*
 * Holds a provider preset together with seven form-state holders and, when invoked with no
 * arguments, hands them all to SettingsUiKt$AccountSetupScreen$1$1$4.onProviderPresetSelected in
 * constructor order, returning whatever that call returns.
 */
package fun.harshit.keelmail.ui;

import fun.harshit.keelmail.core.ProviderPreset;

// Applies a provider preset to the account setup form state.
public final class AccountSetupThunk implements X1.a_2 {
    public final P.h0_2 fifthArg;

    public final P.h0_2 firstArg;

    public final P.h0_2 fourthArg;

    public final ProviderPreset preset;

    public final P.h0_2 secondArg;

    public final P.h0_2 seventhArg;

    public final P.h0_2 sixthArg;

    public final P.h0_2 thirdArg;

    public AccountSetupThunk(ProviderPreset preset, P.h0_2 firstArg, P.h0_2 secondArg,
            P.h0_2 thirdArg, P.h0_2 fourthArg, P.h0_2 fifthArg, P.h0_2 sixthArg,
            P.h0_2 seventhArg) {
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
        // The argument order here must match the helper's parameter order; all seven holders share
        // the type P.h0_2, so a swapped pair would still compile but feed the wrong field.
        return SettingsUiKt$AccountSetupScreen$1$1$4.onProviderPresetSelected(this.preset, this.firstArg,
                this.secondArg, this.thirdArg, this.fourthArg, this.fifthArg, this.sixthArg, this.seventhArg);
    }
}
