/*
 * Supplies the initial value for a remembered Compose boolean state. invoke wraps it in a mutable
 * snapshot state that uses structural equality, and the value starts true when forced is set or
 * available is false.
 */
package app.ui;

import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;

public final class DerivedBooleanState implements Function0 {
	public final int variant;
	public final boolean forced;
	public final boolean available;

	public DerivedBooleanState(int variant, boolean forced, boolean available) {
		this.variant = variant;
		this.forced = forced;
		this.available = available;
	}

	@Override
	public final Object invoke() {
		Boolean initial;
		switch (this.variant) {
			case 0:
				// Example: forced=false with available=true starts false, while available=false
				// starts true whatever forced is.
				initial = Boolean.valueOf(this.forced || !this.available);
				return SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
			default:
				initial = Boolean.valueOf(this.forced || !this.available);
				return SnapshotStateKt.mutableStateOf(initial, SnapshotStateKt.structuralEqualityPolicy());
		}
	}
}
