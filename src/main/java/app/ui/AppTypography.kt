package app.ui

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt

class AppTypography(
    displayFont: FontFamily,
    bodyFont: FontFamily,
    labelFont: FontFamily,
    numericFont: FontFamily,
    codeFont: FontFamily,
    val scale: Float,
    useStyles: Boolean
) {
    // Style engine typography, used when useStyles is true
    val styles: Typography by lazy(ProvideFactory(displayFont, bodyFont, labelFont, numericFont, scale))

    val largeTitle: TextStyle
    val title: TextStyle
    val headline: TextStyle
    val subtitle: TextStyle
    val body: TextStyle
    val label: TextStyle
    val caption: TextStyle
    val button: TextStyle
    val heading: TextStyle
    val overline: TextStyle
    val code: TextStyle

    /**
     * styles is read only when useStyles is true, so otherwise init never triggers the lazy.
     * heading, overline and code are always built here, whatever useStyles is.
     */
    init {
        largeTitle = if (useStyles) styles.title1 else TextStyle(0L, scaleSp(28), FontWeight.Bold, displayFont, null, 0L, 0, scaleSp(34), 16646105)
        title = if (useStyles) styles.title3 else TextStyle(0L, scaleSp(20), FontWeight.SemiBold, displayFont, null, 0L, 0, scaleSp(26), 16646105)
        headline = if (useStyles) styles.headline else TextStyle(0L, scaleSp(16), FontWeight.SemiBold, displayFont, null, 0L, 0, scaleSp(22), 16646105)
        subtitle = if (useStyles) styles.subhead else TextStyle(0L, scaleSp(14), null, bodyFont, null, 0L, 0, scaleSp(20), 16646109)
        body = if (useStyles) styles.bodyLarge else TextStyle(0L, scaleSp(12), null, bodyFont, null, 0L, 0, scaleSp(16), 16646109)
        // With useStyles true, styles must contain "label" and "button", or !! throws
        // NullPointerException.
        label = if (useStyles) styles.named("label")!! else TextStyle(0L, scaleSp(13), FontWeight.SemiBold, labelFont, null, 0L, 0, scaleSp(18), 16646105)
        caption = if (useStyles) styles.caption1 else TextStyle(0L, scaleSp(11), null, labelFont, null, 0L, 0, scaleSp(14), 16646109)
        TextStyle(0L, scaleSp(10), null, numericFont, null, 0L, 0, scaleSp(12), 16646109)
        button = if (useStyles) styles.named("button")!! else TextStyle(0L, scaleSp(14), FontWeight.SemiBold, labelFont, null, 0L, 0, scaleSp(18), 16646105)
        heading = TextStyle(0L, scaleSp(16), null, null, null, 0L, 0, scaleSp(22), 16646141)
        overline = TextStyle(0L, scaleSp(40), null, null, null, 0L, 0, scaleSp(48), 16646141)
        TextStyle(0L, scaleSp(28), FontWeight.Bold, numericFont, "tnum", 0L, 0, scaleSp(34), 16646041)
        // code passes 0L for size and line height instead of calling scaleSp, so scale does not
        // affect it.
        code = TextStyle(0L, 0L, null, codeFont, "tnum", 0L, 0, 0L, 16777119)
    }

    /**
     * Multiplies before converting: with scale 1.25, scaleSp(16) passes 20.0 and scaleSp(22)
     * passes 27.5, so size and line height keep their ratio.
     */
    fun scaleSp(sp: Int): Long = TextUnitKt.pack(4294967296L, sp * scale)
}
