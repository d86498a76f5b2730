/*
 * Defines the fixed type scale as TypeSpec constants, from which Typography.buildStyle reads
 * fontSize, lineHeight, tracking and weight. The static block pairs each constant with a string
 * key and passes the twelve pairs to K1.G.S. sizeTier places a font size in one of four tiers,
 * which buildStyle uses for tracking and for the ThemeCache lookup.
 */
package app.ui;

public abstract class TypeScale {
    public static final TypeSpec largeTitleStyle = new TypeSpec(34.0F, 41.0F, -0.74F, 700);
    public static final TypeSpec title1Style = new TypeSpec(28.0F, 34.0F, -0.58F, 700);
    public static final TypeSpec title2Style = new TypeSpec(22.0F, 28.0F, -0.4F, 700);
    public static final TypeSpec title3Style = new TypeSpec(20.0F, 25.0F, -0.33F, 600);
    public static final TypeSpec headlineStyle = new TypeSpec(17.0F, 22.0F, -0.22F, 600);
    public static final TypeSpec bodyLargeStyle = new TypeSpec(17.0F, 22.0F, -0.22F, 400);
    public static final TypeSpec calloutStyle = new TypeSpec(16.0F, 21.0F, -0.18F, 400);
    public static final TypeSpec subheadStyle = new TypeSpec(15.0F, 20.0F, -0.14F, 400);
    public static final TypeSpec footnoteStyle = new TypeSpec(13.0F, 18.0F, -0.04F, 400);
    public static final TypeSpec caption1Style = new TypeSpec(12.0F, 16.0F, 0.0F, 400);
    public static final TypeSpec caption2Style = new TypeSpec(11.0F, 14.0F, 0.05F, 500);
    /**
     * Differs from footnoteStyle only in its third argument.
     */
    public static final TypeSpec sectionHeaderStyle = new TypeSpec(13.0F, 18.0F, 0.0F, 400);

    static {
        J1.j_2[] typeSpecs = new J1.j_2[12];
        typeSpecs[0] = new J1.j_2("largeTitle", largeTitleStyle);
        typeSpecs[1] = new J1.j_2("title1", title1Style);
        typeSpecs[2] = new J1.j_2("title2", title2Style);
        typeSpecs[3] = new J1.j_2("title3", title3Style);
        typeSpecs[4] = new J1.j_2("headline", headlineStyle);
        typeSpecs[5] = new J1.j_2("bodyL", bodyLargeStyle);
        typeSpecs[6] = new J1.j_2("callout", calloutStyle);
        typeSpecs[7] = new J1.j_2("subhead", subheadStyle);
        typeSpecs[8] = new J1.j_2("footnote", footnoteStyle);
        typeSpecs[9] = new J1.j_2("caption1", caption1Style);
        typeSpecs[10] = new J1.j_2("caption2", caption2Style);
        typeSpecs[11] = new J1.j_2("sectionHeader", sectionHeaderStyle);
        K1.G.S(typeSpecs);
    }

    /**
     * Upper bounds are exclusive: 16.9 gives 14, 17 gives 18, 22 gives 24, and 30 or more gives
     * 32; NaN fails every comparison and also gives 32.
     */
    public static int sizeTier(float fontSize) {
        return fontSize < 17.0F ? 14 : fontSize < 22.0F ? 18 : fontSize < 30.0F ? 24 : 32;
    }
}
