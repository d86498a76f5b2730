/*
 * Builds text styles from TypeScale specs by scaling each spec's font size, line height and
 * tracking by fontScale and attaching a font family. The constructor prebuilds the named styles,
 * using titleFont for the title and headline specs and bodyFont for the rest. styleFor maps a role
 * string to a spec and a family and builds a new style on each call. buildStyle swaps in
 * ThemeCache.weightVariations when the family is the one held in ThemeCache.lazyFamily.
 */
package app.ui;

import java.util.HashMap;

public final class Typography {
    public final N0.r_2 titleFont;
    public final N0.r_2 bodyFont;
    public final N0.r_2 labelFont;
    public final float fontScale;
    public final I0.U_2 largeTitle;
    public final I0.U_2 title1;
    public final I0.U_2 title2;
    public final I0.U_2 title3;
    public final I0.U_2 headline;
    public final I0.U_2 bodyLarge;
    public final I0.U_2 callout;
    public final I0.U_2 subhead;
    public final I0.U_2 footnote;
    public final I0.U_2 caption1;
    public final I0.U_2 sectionHeader;

    public Typography(N0.r_2 titleFont, N0.r_2 bodyFont, N0.r_2 labelFont, float fontScale) {
        this.titleFont = titleFont;
        this.bodyFont = bodyFont;
        this.labelFont = labelFont;
        // buildStyle reads fontScale from this object, so it must be set before the calls below;
        // set later, every style would be built with a scale of 0.
        this.fontScale = fontScale;
        largeTitle = buildStyle(TypeScale.largeTitleStyle, titleFont);
        title1 = buildStyle(TypeScale.title1Style, titleFont);
        title2 = buildStyle(TypeScale.title2Style, titleFont);
        title3 = buildStyle(TypeScale.title3Style, titleFont);
        headline = buildStyle(TypeScale.headlineStyle, titleFont);
        bodyLarge = buildStyle(TypeScale.bodyLargeStyle, bodyFont);
        callout = buildStyle(TypeScale.calloutStyle, bodyFont);
        subhead = buildStyle(TypeScale.subheadStyle, bodyFont);
        footnote = buildStyle(TypeScale.footnoteStyle, bodyFont);
        caption1 = buildStyle(TypeScale.caption1Style, bodyFont);
        buildStyle(TypeScale.caption2Style, labelFont);
        sectionHeader = buildStyle(TypeScale.sectionHeaderStyle, bodyFont);
    }

    /**
     * Returns null for any role not listed; a null style throws NullPointerException at the
     * switch.
     */
    public final I0.U_2 styleFor(String style) {
        TypeSpec largeTitleSpec = TypeScale.largeTitleStyle;
        I0.U_2 result = null;
        TypeSpec spec;
        switch (style) {
            case "button":
                spec = new TypeSpec(16.0F, 20.0F, -0.18F, 600);
                break;
            case "secondary":
                spec = TypeScale.footnoteStyle;
                break;
            case "body":
                spec = TypeScale.calloutStyle;
                break;
            case "label":
                spec = new TypeSpec(13.0F, 18.0F, -0.04F, 500);
                break;
            case "title":
                spec = TypeScale.title3Style;
                break;
            case "caption":
                spec = TypeScale.caption1Style;
                break;
            case "heading":
                spec = TypeScale.headlineStyle;
                break;
            case "bodySmall":
                spec = TypeScale.footnoteStyle;
                break;
            case "display":
                spec = TypeScale.title1Style;
                break;
            default:
                spec = null;
                break;
        }
        if (spec != null) {
            N0.r_2 family;
            // Roles without a case here, namely body, secondary, caption and bodySmall, fall back
            // to bodyFont.
            switch (style) {
                case "button":
                    family = this.labelFont;
                    break;
                case "label":
                    family = this.labelFont;
                    break;
                case "title":
                    family = this.titleFont;
                    break;
                case "heading":
                    family = this.titleFont;
                    break;
                case "display":
                    family = this.titleFont;
                    break;
                default:
                    family = bodyFont;
                    break;
            }
            result = buildStyle(spec, family);
        }
        return result;
    }

    public final I0.U_2 buildStyle(TypeSpec spec, N0.r_2 family) {
        N0.r_2 resolved = family;
        float fontSize = spec.fontSize;
        float scale = fontScale;
        // Size and line height scale linearly: a spec with 13 and 18 at fontScale 1.5 gives 19.5
        // and 27 before they are passed to U.s_2.c0.
        long size = U.s_2.c0(fontSize * scale, 4294967296L);
        long lineHeight = U.s_2.c0(spec.lineHeight * scale, 4294967296L);
        N0.K_2 weight = new N0.K_2(spec.weight);
        TypeSpec largeTitleSpec = TypeScale.largeTitleStyle;
        float specSize = spec.fontSize;
        // The tier comes from the unscaled spec size, so fontScale never moves a style into
        // another tier.
        int tier = TypeScale.sizeTier(specSize);
        // Worked: a spec with fontSize 17 and tracking -0.22 falls in tier 18 and gets -0.11 at
        // fontScale 1, while fontSize 13 stays in tier 14 and keeps its full tracking.
        float tracking = spec.tracking;
        // Text above the smallest size tier gets half the tracking.
        long letterSpacing = U.s_2.c0((tier > 14 ? tracking * 0.5F : tracking) * scale, 4294967296L);
        HashMap cache = ThemeCache.cache;
        // Only the family held in ThemeCache.lazyFamily is swapped; a null family or any other
        // family is used as given.
        if (family != null && family == (N0.r_2) ThemeCache.lazyFamily.getValue()) {
            Object tiered;
            try {
                tiered = ThemeCache.weightVariations(TypeScale.sizeTier(specSize));
            } catch (Throwable e) {
                tiered = r0.f_2.m(e);
            }
            // A J1.m_2 result leaves the passed family in place; any other result is cast to
            // N0.r_2 and used.
            resolved = (N0.r_2) (tiered instanceof J1.m_2 ? resolved : tiered);
        }
        return new I0.U_2(0L, size, weight, resolved, null, letterSpacing, 0, lineHeight, 16645977);
    }
}
