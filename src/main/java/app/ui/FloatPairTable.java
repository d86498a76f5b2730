/*
 * Holds one static list of three Float pairs: first values rise from 0.05 to 0.15, second values
 * fall from 0.25 to 0.06.
 */
package app.ui;

import java.util.List;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public abstract class FloatPairTable {
    public static final List thresholds = CollectionsKt.listOf(new Pair[]{new Pair(Float.valueOf(0.05f), Float.valueOf(0.25f)), new Pair(Float.valueOf(0.1f), Float.valueOf(0.12f)), new Pair(Float.valueOf(0.15f), Float.valueOf(0.06f))});
}
