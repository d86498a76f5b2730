/*
 * Runs a one-argument callback whose behaviour depends on kind. Kind 0 stores an x value and a
 * width for index in the Z.A_2 map held in payload. Kind 1 draws a shimmer bar whose gradient
 * shifts with an animation's progress and with index. Any other kind passes index joined to the
 * String payload to G0.y_2.j.
 */
package app.ui;

public final class AnimatedBarDraw implements X1.c_2 {
  public final int index;

  public final int kind;
  
  public final Object payload;
  
  public AnimatedBarDraw(final int index, int kind, final Object payload) {
    this.kind = kind;
    this.payload = payload;
    this.index = index;
  }

  /**
   * Always sets kind 2, so invoke takes the final branch and payload must be a String.
   */
  public AnimatedBarDraw(final int index, final String payload) {
      this.kind = 2;
        this.index = index;
        this.payload = payload;
  }
  
  @Override
  public final Object invoke(final Object arg) {
      switch (this.kind) {
          case 0: {
              x0.v_2 coordinates = (x0.v_2)arg;
              Integer key = index;
              x0.v_2 parent = coordinates.w();
              long position = 0L;
              if (parent != null) {
                  // When w() returns null, position stays 0L before it goes to h0.e_2.d.
                  position = parent.E(coordinates, 0L);
              }
              Float x = h0.e_2.d(position);
              // Takes the upper 32 bits of the packed F() value as an int, then widens it to
              // float.
              Float width = (float)(int)(coordinates.F() >> 32);
              J1.j_2 entry = new J1.j_2(x, width);
              ((Z.A_2) payload).put(key, entry);
              return J1.G.a;
          }
          case 1: {
              k0.f_2 scope = (k0.f_2)arg;
              o.N_2 animation = (o.N_2) payload;
              // With no animation payload, one call with shimmerBase is made and no gradient is
              // built.
              if (animation == null) {
                  k0.f_2.t(scope, i0.B_2.b( 0.45F, AppTheme.colors().shimmerBase), 0L, 0.0F, 126);
              } else {

                  float progress = ((Number)animation.e.getValue()).floatValue();
                  // Each bar's shimmer is shifted by its index
                  float shift = (index * 0.12F + progress) % 1.0F * 3.0F - 1.0F;
                  float startX = h0.k_2.d(scope.f()) * shift;
                  i0.s_2 brushFactory = i0.t_2.Companion;
                  i0.B_2[] colors = new i0.B_2[3];
                  colors[0] = new i0.B_2(i0.B_2.b( 0.45F, AppTheme.colors().shimmerBase));
                  colors[1] = new i0.B_2(i0.B_2.b(  0.28F, AppTheme.colors().shimmerHighlight));
                  colors[2] = new i0.B_2(i0.B_2.b(   0.45F, AppTheme.colors().shimmerBase));
                  // The gradient spans one h0.k_2.d(scope.f()) length from startX, with the base
                  // colour at both ends and the highlight in the middle.
                  k0.f_2.W(scope, i0.s_2.a(brushFactory, K1.r_2.D(colors), startX, h0.k_2.d(scope.f()) + startX), 0L, 0L, 0.0F, null, 0, 126);
              }

              return J1.G.a;
          }
      }

      G0.y_2.j((G0.A_2)arg, index + (String)this.payload);
      return J1.G.a;
  }
}
