/*
 * Collects overlay entries in a snapshot list. Each entry is built from the FloatRect registered
 * under its key and the one registered under "box". addOverlay resolves its defaults from a bit
 * mask, looks up both rectangles, and appends a ContentConfig with the next sequential index only
 * when both exist. Otherwise the call does nothing.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.geometry.Offset;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class OverlayBuilder {
  public final SnapshotStateMap registry = new SnapshotStateMap();
  /**
   * Grows only when an entry is actually added, so indices stay unique and increasing. A skipped
   * call leaves it unchanged.
   */
  public int nextIndex;
  public final SnapshotStateList items = new SnapshotStateList();
  public final MutableState rootOffset;

  public OverlayBuilder() {
    this.rootOffset =
        SnapshotStateKt.mutableStateOf(Kit.zeroOffset(), SnapshotStateKt.structuralEqualityPolicy());
  }

  // Bits 4 and 8 of defaultsMask select the default duration and fraction.
  public static void addOverlay(
      final OverlayBuilder builder,
      final String key,
      int duration,
      float fraction,
      final Function0 onLanded,
      final Function2 content,
      int defaultsMask) {
    // Example: mask 12 sets both bits, giving 480 and 0.35 whatever duration and fraction were
    // passed. Mask 0 keeps both passed values.
    int resolvedDuration = (defaultsMask & 4) != 0 ? 480 : duration;
    float resolvedFraction = (defaultsMask & 8) != 0 ? 0.35F : fraction;
    SnapshotStateMap registry = builder.registry;
    FloatRect target = (FloatRect) registry.get(key);
    if (target != null) {
      FloatRect box = (FloatRect) registry.get("box");
      if (box != null) {
        ContentConfig entry = new ContentConfig(builder.nextIndex++, target, box, resolvedDuration, resolvedFraction, true, onLanded, content);
        builder.items.add(entry);
      }
    }
  }
}
