package app.ui;

import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;

/**
 * State factory whose initial value is true when forced, or when not available.
 */
public final class DerivedBooleanState implements Function0 {
	public final int variant;
	public final boolean forced;
	public final boolean available;

	public DerivedBooleanState(int i, boolean z, boolean z2) {
		this.variant = i;
		this.forced = z;
		this.available = z2;
	}

	@Override
	public final Object invoke() {
		Boolean initial;
		switch (this.variant) {
			case 0:
				initial = Boolean.valueOf(this.forced || !this.available);
				// Each invoke creates a new mutable state holding that value.
				return SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
			default:
				initial = Boolean.valueOf(this.forced || !this.available);
				return SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
		}
	}
}
