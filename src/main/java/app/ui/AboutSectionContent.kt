/*
 * Renders the body of an about section through composer calls. Unless the flag test on the third
 * argument sends it to P(), it emits an icon, then sets up a layout through the factory, W(...)
 * and key-hash sequence, then adds rows and an optional notice text. The icon comes from
 * IconLookup, from the static K1.r_2.e, or from a path built once and then stored in K1.r_2.e. The
 * store row's action is kept across passes through K()/f0(). The report row appears only when a
 * callback is given.
 */
package app.ui

import L.B3

import android.content.Context
import `fun`.harshit.keelmail.ui.CompositionHelpers

/**
 * Fields are fixed at construction and read on each invoke. context feeds the store action, and
 * onReportProblem decides whether the report row exists at all.
 */
class AboutSectionContent(
    val notice: String?,
    val packageId: String,
    val context: Context,
    val onReportProblem: (() -> Any?)?,
) : (Any?, Any?, Any?) -> Any {
    /**
     * The three untyped arguments are cast to u.w_2, P.m_2 and Number before anything is emitted,
     * so an argument of another type throws ClassCastException here.
     */
    override fun invoke(any: Any?, anyInt: Any?, anyInt2: Any?): Any {
        val scope = any as u.w_2
        val composer = anyInt as P.m_2
        // The flags are masked with 0x11 before the compare. For example, 16 gives 16 and passes,
        // while 17 gives 17 and fails, so the else branch runs. B() is called only when the mask
        // test passes, because && short-circuits.
        if ((anyInt2 as Number).toInt() and 0x11 == 16 && (composer as P.q_2).B()) {
            (composer as P.q_2).P()
        } else {
            val iconsLoader = IconRegistry.loader
            // IconLookup.find is tried first. The hand-built path below is used only when it
            // returns null and K1.r_2.e is also null.
            var icon: o0.g_2? = IconLookup.find("Info")
            if (icon == null) {
                icon = K1.r_2.e
                if (icon == null) {
                    // This block runs only while the cache is empty. Its result is stored in
                    // K1.r_2.e below, so later invocations skip it.
                    val builder = o0.e_2(
                        "Rounded.Info",
                        24.0f,
                        24.0f,
                        24.0f,
                        24.0f,
                        false,
                        96,
                    )
                    val defaultFillType = o0.H.a
                    val black = i0.B_2.b
                    val fill = i0.s0_2(black)
                    val pathBuilder = P.k1_2(3, false)
                    // Three subpaths follow. Each is opened by a j(...) call, at (12, 2), (12, 17)
                    // and (13, 9), and each ends with c().
                    pathBuilder.j(12.0f, 2.0f)
                    pathBuilder.d(
                        6.48f,
                        2.0f,
                        2.0f,
                        6.48f,
                        2.0f,
                        12.0f,
                    )
                    pathBuilder.l(
                        4.48f,
                        10.0f,
                        10.0f,
                        10.0f,
                    )
                    pathBuilder.l(
                        10.0f,
                        -4.48f,
                        10.0f,
                        -10.0f,
                    )
                    pathBuilder.k(
                        17.52f,
                        2.0f,
                        12.0f,
                        2.0f,
                    )
                    pathBuilder.c()
                    pathBuilder.j(12.0f, 17.0f)
                    pathBuilder.e(
                        -0.55f,
                        0.0f,
                        -1.0f,
                        -0.45f,
                        -1.0f,
                        -1.0f,
                    )
                    pathBuilder.m(-4.0f)
                    pathBuilder.e(
                        0.0f,
                        -0.55f,
                        0.45f,
                        -1.0f,
                        1.0f,
                        -1.0f,
                    )
                    pathBuilder.l(
                        1.0f,
                        0.45f,
                        1.0f,
                        1.0f,
                    )
                    pathBuilder.m(4.0f)
                    pathBuilder.e(
                        0.0f,
                        0.55f,
                        -0.45f,
                        1.0f,
                        -1.0f,
                        1.0f,
                    )
                    pathBuilder.c()
                    pathBuilder.j(13.0f, 9.0f)
                    pathBuilder.g(-2.0f)
                    pathBuilder.h(11.0f, 7.0f)
                    pathBuilder.g(2.0f)
                    pathBuilder.m(2.0f)
                    pathBuilder.c()
                    // The finished pathBuilder.b and the fill made from black are added to the
                    // builder here. builder.b() below produces the icon from what has been added,
                    // so this call must come first.
                    o0.e_2.a(
                        builder,
                        pathBuilder.b,
                        0,
                        "",
                        fill,
                        1.0f,
                        null,
                        1.0f,
                        1.0f,
                        0,
                        2,
                        1.0f,
                        14336,
                    )
                    icon = builder.b()
                    // Storing the icon here means the path commands above run only on the first
                    // invocation that finds both lookups null.
                    K1.r_2.e = icon
                }
            }
            Widgets.SectionIcon(null, null, false, null, icon, composer, 6)
            val modifierCompanion = b0.q_2.Companion
            val arrangement = u.l_2.c
            val measurePolicy = u.u_2.a(arrangement, b0.b_2.n, composer, 0)
            val impl = composer as P.q_2
            val keyHash = impl.P_3
            val locals = impl.m()
            val materialized = b0.a_2.d(composer, modifierCompanion)
            val factory = z0.j_2.b
            impl.Z()
            // Exactly one of l(factory) or i0() runs, chosen by impl.O, before the W(...) calls
            // that pass the measure policy, locals and modifier.
            if (impl.O) {
                impl.l(factory)
            } else {
                impl.i0()
            }
            P.d_2.W(composer, z0.j_2.f, measurePolicy)
            P.d_2.W(composer, z0.j_2.e, locals)
            val setKeyHash = z0.j_2.g
            // setCompositeKeyHash runs when O is true or when K() differs from the keyHash read
            // above. Otherwise nothing is written.
            if (impl.O || impl.K() != keyHash) {
                CompositionHelpers.setCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
            }
            P.d_2.W(composer, z0.j_2.d, materialized)
            Widgets.SettingsRow(
                "Version",
                null,
                "0.5.1 (build 8)",
                null,
                null,
                null,
                false,
                false,
                composer,
                6,
                250,
            )
            Widgets.SettingsRow(
                "Package id",
                null,
                packageId,
                null,
                null,
                null,
                false,
                false,
                composer,
                6,
                250,
            )
            impl.V(-270_514_290)
            // Kotlin's or on Booleans does not short-circuit, so both h(context) and f("keelmail")
            // are called on every pass, even when the first already returned true.
            val invalid = impl.h(context) or impl.f("keelmail")
            var remembered = impl.K()
            // A new ContextAction(context, 0) is built and stored with f0 only when a check above
            // is true or K() returns the P.l_2.b marker. Otherwise the stored action is reused, so
            // the row keeps the same lambda object across passes.
            if (invalid || remembered == P.l_2.b) {
                remembered = ContextAction(context, 0)
                impl.f0(remembered)
            }
            val openStore = remembered as () -> Any?
            impl.p(false)
            Widgets.SettingsRow(
                "Open in Keel Store",
                null,
                "Updates, older builds and release notes",
                null,
                null,
                openStore,
                false,
                true,
                composer,
                12_583_302,
                90,
            )
            impl.V(-270_507_819)
            val reportProblem = onReportProblem
            // The report row is left out when onReportProblem is null. The V(...) before it and
            // the p(false) after it run either way.
            if (reportProblem != null) {
                Widgets.SettingsRow(
                    "Report a problem",
                    null,
                    null,
                    null,
                    null,
                    reportProblem,
                    false,
                    true,
                    composer,
                    12_582_918,
                    94,
                )
            }
            impl.p(false)
            impl.p(true)
            val text = notice
            // isNullOrBlank skips null, empty and whitespace-only notices, so a notice of "  "
            // shows no text.
            if (!text.isNullOrBlank()) {
                val typography = AppTheme.tokens().typography
                val color = AppTheme.tokens().onSurfaceVariant
                // Spacing.medium() in the second float slot is the only non-zero spacing given to
                // a_2.l here.
                val noticeModifier = androidx.compose.foundation.layout.a_2.l(
                    modifierCompanion,
                    0.0f,
                    Spacing.medium(),
                    0.0f,
                    0.0f,
                    13,
                )
                B3.b(
                    text,
                    noticeModifier,
                    color,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    typography.body,
                    composer,
                    0,
                    0,
                    65528,
                )
            }
        }

        return Unit
    }
}
