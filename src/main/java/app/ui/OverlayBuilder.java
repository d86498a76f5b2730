package app.ui;

public final class OverlayBuilder {
  public final Z.A_2 registry = new Z.A_2();
  public int nextIndex;
  public final Z.x_2 items = new Z.x_2();
  public final P.u0_2 stateHolder;

  public OverlayBuilder() {
    this.stateHolder =
        P.d_2.N(new h0.e_2(0L), P.Z_2.g);
  }

  // Bits 4 and 8 of defaultsMask select the default duration and fraction.
  public static void addOverlay(
      final OverlayBuilder builder,
      final String key,
      int duration,
      float fraction,
      final X1.a_2 onDismiss,
      final X1.e_2 content,
      int defaultsMask) {
    int resolvedDuration = (defaultsMask & 4) != 0 ? 480 : duration;
    float resolvedFraction = (defaultsMask & 8) != 0 ? 0.35F : fraction;
    Z.A_2 registry = builder.registry;
    TargetBounds target = (TargetBounds) registry.get(key);
    // Nothing is added unless both the keyed target and the "box" entry are registered. nextIndex
    // advances only when an entry is added, so indices stay consecutive.
    if (target != null) {
      TargetBounds box = (TargetBounds) registry.get("box");
      if (box != null) {
        OverlayEntry entry = new OverlayEntry(builder.nextIndex++, target, box, resolvedDuration, resolvedFraction, true, onDismiss, content);
        builder.items.add(entry);
      }
    }
  }
}
