/*
 * Three fixed composable callbacks chosen by variant, each taking two arguments plus an Integer of
 * flags. Variant 0 emits nothing, variant 1 shows the given L.M2 either through
 * UiComponents.InlineNotice or through L.Y2.b with theme colors, and any other variant builds an
 * o.e_2.a value from AppVisibility.isActive() and returns the incoming modifier passed, with a
 * FloatMapLambda over that value, to androidx.compose.ui.graphics.a_2.a.
 */
package app.ui;

public final class ThreeArgLambda implements X1.f_2 {
    public static final ThreeArgLambda INSTANCE_0 = new ThreeArgLambda(0);
    public static final ThreeArgLambda INSTANCE_1 = new ThreeArgLambda(1);
    public static final ThreeArgLambda INSTANCE_2 = new ThreeArgLambda(2);

    public final int variant;

    public ThreeArgLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        J1.G unit = J1.G.a;
        switch (this.variant) {
            case 0: {
                u.l0_2 padding = (u.l0_2) p1;
                P.m_2 composer = (P.m_2) p2;
                // 0x11 keeps bits 0 and 4; only a result of 16 leads to the B() and P() check, and
                // unit is returned either way.
                if ((((Number) p3).intValue() & 0x11) == 16) {
                    P.q_2 composerImpl = (P.q_2) composer;
                    if (composerImpl.B()) {
                        composerImpl.P();
                    }
                }
                return unit;
            }
            case 1: {
                L.M2 snackbarData = (L.M2) p1;
                P.m_2 composer = (P.m_2) p2;
                int dirty = ((Number) p3).intValue();
                // When bits 1 and 2 are both clear, the result of composer.f on the data sets 4 or
                // 2. Starting from 16, a false result gives 18, and 18 & 0x13 = 18 reaches the
                // skip check; a true result gives 20, and 20 & 0x13 = 16 always draws.
                if ((dirty & 6) == 0) {
                    dirty |= ((P.q_2) composer).f(snackbarData) ? 4 : 2;
                }
                if ((dirty & 0x13) == 18) {
                    P.q_2 composerImpl = (P.q_2) composer;
                    if (composerImpl.B()) {
                        composerImpl.P();
                        return unit;
                    }
                }
                // Both branches call V with their own key before drawing and p(false) after, and
                // pass on only bits 1 to 3 of dirty.
                if (ComposeDebug.isTracing()) {
                    P.q_2 composerImpl = (P.q_2) composer;
                    composerImpl.V(-2033503902);
                    UiComponents.InlineNotice(snackbarData, composerImpl, dirty & 0xe);
                    composerImpl.p(false);
                } else {
                    P.q_2 composerImpl = (P.q_2) composer;
                    composerImpl.V(1385925370);
                    A.d_2 snackbarShape = ColorDefaults.defaultColors();
                    long surface = AppTheme.current().surface;
                    long onSurface = AppTheme.current().onSurface;
                    long outline = AppTheme.current().outline;
                    L.Y2.b(snackbarData, androidx.compose.foundation.layout.a_2.h(b0.q_2.Companion, Dimens.spacingMedium()), false, snackbarShape, surface, onSurface,
                            outline, 0L, 0L, composerImpl, dirty & 0xe, 388);
                    composerImpl.p(false);
                }
                return unit;
            }
            default: {
                b0.q_2 modifier = (b0.q_2) p1;
                P.m_2 composer = (P.m_2) p2;
                ((Number) p3).intValue();
                P.q_2 composerImpl = (P.q_2) composer;
                // Every V call is paired with a later p(false): each inner V key precedes one
                // p(false), and the final p(false) pairs with the outer V(-495502286).
                composerImpl.V(-495502286);
                composerImpl.V(299425734);
                Object remembered = composerImpl.K();
                P.Z_2 empty = P.l_2.b;
                // A new o.e_2.a value, 1.0 when AppVisibility.isActive() and 0.0 otherwise, is
                // created only when K() returns the P.l_2.b marker; otherwise the object K()
                // returned is reused.
                if (remembered == empty) {
                    remembered = o.e_2.a(AppVisibility.isActive() ? 1.0F : 0.0F);
                    composerImpl.f0(remembered);
                }
                o.d_2 alpha = (o.d_2) remembered;
                composerImpl.p(false);
                composerImpl.V(299428429);
                boolean alphaChanged = composerImpl.h(alpha);
                Object effect = composerImpl.K();
                // The effect block, and below it the graphics block, are rebuilt when h(alpha) is
                // true or K() returns the marker, so each refers to the current alpha object.
                if (alphaChanged || effect == empty) {
                    effect = new AnimationLambda(alpha, null);
                    composerImpl.f0(effect);
                }
                X1.e_2 effectBlock = (X1.e_2) effect;
                composerImpl.p(false);
                P.d_2.f(composerImpl, effectBlock, unit);
                composerImpl.V(299431333);
                boolean alphaChanged2 = composerImpl.h(alpha);
                Object layerBlock = composerImpl.K();
                if (alphaChanged2 || layerBlock == empty) {
                    layerBlock = new FloatMapLambda(alpha, 2);
                    composerImpl.f0(layerBlock);
                }
                X1.c_2 graphicsBlock = (X1.c_2) layerBlock;
                composerImpl.p(false);
                b0.q_2 result = androidx.compose.ui.graphics.a_2.a(modifier, graphicsBlock);
                composerImpl.p(false);
                return result;
            }
        }
    }
}
