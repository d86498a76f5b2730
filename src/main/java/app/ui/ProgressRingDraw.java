/*
 * Draws a track and, when progress is above zero, an indicator with a faint offset copy, using
 * three k0.f_2.o0 calls. barHeight starts from the scope's height less twice scope.V(4), with
 * scope.V(32) and the full height also passed to U.s_2.y. top then centres that height. The
 * indicator sits scope.V(2) inside the track on every side, starts at indicatorProgress plus that
 * inset, and takes progress less both insets as its width.
 */
package app.ui;

public final class ProgressRingDraw implements X1.c_2 {
  public final o.d_2 progress;
  
  public final o.d_2 indicatorProgress;
  
  public final long indicatorColor;
  
  public final long trackColor;
  
  public ProgressRingDraw(
      final long trackColor,
      final o.d_2 progress,
      final o.d_2 indicatorProgress,
      final long indicatorColor) {
    this.trackColor = trackColor;
    this.progress = progress;
    this.indicatorProgress = indicatorProgress;
    this.indicatorColor = indicatorColor;
  }

  
  @Override
  public final Object invoke(final Object arg) {
    k0.f_2 scope = (k0.f_2) arg;
    
    float height = h0.k_2.b(scope.f());
    
    float barHeight = U.s_2.y(Math.max(scope.V(32), height - scope.V(4) * 2.0F), Math.max(height, 0.0F));
    
    // Example: a height of 40 and a barHeight of 32 give (40 - 32) / 2 = 4.
    float top = U.s_2.w((h0.k_2.b(scope.f()) - barHeight) / 2.0F, 0.0F);
    
    long trackOffset = U.s_2.g(0.0F, top);
    
    long trackSize = U.s_2.i(h0.k_2.d(scope.f()), barHeight);
    
    // Half of barHeight, so 16 for a bar of 32; it is given as both values to T.l_2.c.
    float trackRadius = barHeight / 2.0F;
    
    long trackCorner = T.l_2.c(trackRadius, trackRadius);
    
    k0.f_2.o0(scope, this.trackColor, trackOffset, trackSize, trackCorner, null, 240);
    o.d_2 width = this.progress;
    // The indicator is drawn inset inside the track, with a faint copy shifted below it
    if (((Number) width.d()).floatValue() > 0.0F) {
      float inset = scope.V(2);
      
      float start = ((Number) this.indicatorProgress.d()).floatValue();
      
      float indicatorWidth = ((Number) width.d()).floatValue();
      
      float left = start + inset;
      
      float doubleInset = inset * 2.0F;
      
      // Example with an inset of 2: a progress of 50 gives 50 - 4 = 46 before U.s_2.w. A progress
      // below 4 gives it a negative value.
      float innerWidth = U.s_2.w(indicatorWidth - doubleInset, 0.0F);
      
      float innerHeight = U.s_2.w(barHeight - doubleInset, 0.0F);
      
      long shadowColor = i0.B_2.b(0.1F, i0.B_2.b);
      
      float innerTop = top + inset;
      
      // Uses the same left and size as the indicator but sits scope.V(1) lower. It is drawn first,
      // so the indicator is painted over it.
      long shadowOffset = U.s_2.g(left, scope.V(1) + innerTop);
      
      long shadowSize = U.s_2.i(innerWidth, innerHeight);
      
      float innerRadius = innerHeight / 2.0F;
      
      k0.f_2.o0(scope, shadowColor, shadowOffset, shadowSize, T.l_2.c(innerRadius, innerRadius), null, 240);
      
      long indicatorOffset = U.s_2.g(left, innerTop);
      
      long indicatorSize = U.s_2.i(innerWidth, innerHeight);
      
      long indicatorCorner = T.l_2.c(innerRadius, innerRadius);
      
      k0.f_2.o0(scope, this.indicatorColor, indicatorOffset, indicatorSize, indicatorCorner, null, 240);
    }
    
    return J1.G.a;
  }
}
