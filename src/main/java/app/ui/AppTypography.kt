/*
 * Builds eleven text styles once, in init: eight come from a lazily built Typography when
 * useStyles is true and are otherwise constructed from the font arguments with sizes multiplied by
 * scale, while heading, overline and code are always constructed directly.
 */
package app.ui

class AppTypography(
    displayFont: N0.r_2,
    bodyFont: N0.r_2,
    labelFont: N0.r_2,
    numericFont: N0.r_2,
    codeFont: N0.r_2,
    val scale: Float,
    useStyles: Boolean
) {
    // Style engine typography, used when useStyles is true
    val styles: Typography by lazy(ProvideFactory(displayFont, bodyFont, labelFont, numericFont, scale))

    val largeTitle: I0.U_2
    val title: I0.U_2
    val headline: I0.U_2
    val subtitle: I0.U_2
    val body: I0.U_2
    val label: I0.U_2
    val caption: I0.U_2
    val button: I0.U_2
    val heading: I0.U_2
    val overline: I0.U_2
    val code: I0.U_2

    init {
        // The if tests useStyles first, so the lazy styles are never built when it is false; when
        // it is true, the first access here builds them.
        largeTitle = if (useStyles) styles.title1 else I0.U_2(0L, scaleSp(28), N0.K_2.h, displayFont, null, 0L, 0, scaleSp(34), 16646105)
        title = if (useStyles) styles.title3 else I0.U_2(0L, scaleSp(20), N0.K_2.g, displayFont, null, 0L, 0, scaleSp(26), 16646105)
        headline = if (useStyles) styles.headline else I0.U_2(0L, scaleSp(16), N0.K_2.g, displayFont, null, 0L, 0, scaleSp(22), 16646105)
        subtitle = if (useStyles) styles.subhead else I0.U_2(0L, scaleSp(14), null, bodyFont, null, 0L, 0, scaleSp(20), 16646109)
        body = if (useStyles) styles.bodyLarge else I0.U_2(0L, scaleSp(12), null, bodyFont, null, 0L, 0, scaleSp(16), 16646109)
        // The !! makes construction throw NullPointerException if the style engine has no entry
        // named label; button below does the same.
        label = if (useStyles) styles.named("label")!! else I0.U_2(0L, scaleSp(13), N0.K_2.g, labelFont, null, 0L, 0, scaleSp(18), 16646105)
        caption = if (useStyles) styles.caption1 else I0.U_2(0L, scaleSp(11), null, labelFont, null, 0L, 0, scaleSp(14), 16646109)
        I0.U_2(0L, scaleSp(10), null, numericFont, null, 0L, 0, scaleSp(12), 16646109)
        button = if (useStyles) styles.named("button")!! else I0.U_2(0L, scaleSp(14), N0.K_2.g, labelFont, null, 0L, 0, scaleSp(18), 16646105)
        // heading and overline ignore useStyles and pass no font, unlike the styles above.
        heading = I0.U_2(0L, scaleSp(16), null, null, null, 0L, 0, scaleSp(22), 16646141)
        overline = I0.U_2(0L, scaleSp(40), null, null, null, 0L, 0, scaleSp(48), 16646141)
        I0.U_2(0L, scaleSp(28), N0.K_2.h, numericFont, "tnum", 0L, 0, scaleSp(34), 16646041)
        code = I0.U_2(0L, 0L, null, codeFont, "tnum", 0L, 0, 0L, 16777119)
    }

    /**
     * Multiplies sp by scale before passing it on, so with scale 1.5 a 14 becomes 21.0; the Float
     * product keeps fractions.
     */
    fun scaleSp(sp: Int): Long = U.s_2.c0(sp * scale, 4294967296L)
}
