/*
 * Holds a flat set of theme tuning values and gives them value semantics by hand: equals compares
 * every property, hashCode hashes the same values, and toString prints a subset. DEFAULT supplies
 * the baseline instance, with every nullable value null.
 */
package app.ui

/**
 * glassOpacity and the four spacing values are nullable; the rest are required, and every property
 * is read-only.
 */
class ThemeExtras(
    val glow: Float, val glassBlur: Float, val glassOpacity: Float?, val radiusScale: Float,
    val motionIntensity: Float, val density: Float, val haptics: Boolean,
    val typeStyle: String, val corner: String, val expressive: Boolean,
    val material: String, val motionStyle: String, val icons: String,
    val grouped: Boolean, val spacingLow: Int?, val spacingMid: Int?,
    val spacingHigh: Int?, val spacingMax: Int?, val iconSize: Float,
    val touchTarget: Float, val cornerRadius: Float
) {
    override fun equals(other: Any?): Boolean {
        if (other is ThemeExtras) {
            if (glow == other.glow && glassBlur == other.glassBlur) {
                // glow and glassBlur are checked first, then the other 19 properties; any single
                // mismatch, or an other that is not a ThemeExtras, returns false.
                if (glassOpacity == other.glassOpacity && radiusScale == other.radiusScale &&
                    motionIntensity == other.motionIntensity && density == other.density &&
                    haptics == other.haptics && typeStyle == other.typeStyle && corner == other.corner &&
                    expressive == other.expressive && material == other.material &&
                    motionStyle == other.motionStyle && icons == other.icons && grouped == other.grouped &&
                    spacingLow == other.spacingLow && spacingMid == other.spacingMid &&
                    spacingHigh == other.spacingHigh && spacingMax == other.spacingMax &&
                    iconSize == other.iconSize && touchTarget == other.touchTarget &&
                    cornerRadius == other.cornerRadius
                ) {
                    return true
                }
            }
        }
        return false
    }

    override fun hashCode(): Int {
        // The list holds the same 21 values in the order equals checks them, so List.hashCode
        // combines them by position, with nulls hashing as 0.
        return listOf(
            glow, glassBlur, glassOpacity, radiusScale, motionIntensity, density, haptics,
            typeStyle, corner, expressive, material, motionStyle, icons, grouped,
            spacingLow, spacingMid, spacingHigh, spacingMax, iconSize, touchTarget, cornerRadius
        ).hashCode()
    }

    override fun toString(): String {
        // Only the first 14 properties appear; the spacing values, iconSize, touchTarget and
        // cornerRadius are left out, so two unequal instances can print alike.
        return "ThemeExtras(glow=" + glow + ", glassBlur=" + glassBlur + ", glassOpacity=" + glassOpacity +
            ", radiusScale=" + radiusScale + ", motionIntensity=" + motionIntensity + ", density=" + density +
            ", haptics=" + haptics + ", typeStyle=" + typeStyle + ", corner=" + corner +
            ", expressive=" + expressive + ", material=" + material + ", motionStyle=" + motionStyle +
            ", icons=" + icons + ", grouped=" + grouped + ")"
    }

    companion object {
        /**
         * Exposed to Java as a static field; DEFAULT uses round corners, classic type and motion,
         * material icons, haptics on, no glass opacity or spacing overrides, and 16f for iconSize,
         * touchTarget and cornerRadius.
         */
        @JvmField
        val DEFAULT = ThemeExtras(
            1f, 0f, null, 1f, 1f, 1f, true, "classic", "round", true,
            "solid", "classic", "material", false, null, null, null, null,
            16f, 16f, 16f
        )
    }
}
