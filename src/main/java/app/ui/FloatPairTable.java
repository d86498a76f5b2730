package app.ui;

import java.util.List;

public abstract class FloatPairTable {
    /**
     * Three float pairs ordered by their first value: 0.05, 0.1 and 0.15.
     */
    public static final List thresholds = K1.r_2.D(new J1.j_2[]{new J1.j_2(Float.valueOf(0.05f), Float.valueOf(0.25f)), new J1.j_2(Float.valueOf(0.1f), Float.valueOf(0.12f)), new J1.j_2(Float.valueOf(0.15f), Float.valueOf(0.06f))});
}
