/*
 * Passes to k0.f_2.o0 the color that i0.B_2.b derives from the stored color with 0.22, together
 * with a T.l_2.c pair built from half of h0.k_2.b applied to the scope's f().
 */
package app.ui;

public final class ColorDrawLambda implements X1.c_2 {
    public final long color;

    public ColorDrawLambda(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object p1) {
        k0.f_2 drawScope = (k0.f_2) p1;
        long tinted = i0.B_2.b(0.22F, this.color);
        float radius = h0.k_2.b(drawScope.f()) / 2.0F;
        k0.f_2.o0(drawScope, tinted, 0L, 0L, T.l_2.c(radius, radius), null, 246);
        return J1.G.a;
    }
}
