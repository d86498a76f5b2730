package app.ui;

public abstract class AppTheme {
    public static final J1.q_2 defaultTheme;

    static {
        N0.r_2.Companion.getClass();
        // defaultTheme is built once, when the class is first initialized.
        defaultTheme = a.a_2.H(new ThemeFactory(7));
    }
}
