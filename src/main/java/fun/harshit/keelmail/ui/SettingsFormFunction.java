package fun.harshit.keelmail.ui;

public final class SettingsFormFunction implements X1.e_2 {
  public final int mode;
  public final int kind;
  public final String title;
  public final X1.a_2 first;
  public final X1.a_2 second;
  public final X1.a_2 third;
  public SettingsFormFunction(String title, X1.a_2 first, X1.a_2 second, X1.a_2 third, int mode, int kind) {
    this.kind = kind;
    this.title = title;
    this.first = first;
    this.second = second;
    this.third = third;
    this.mode = mode;
  }

  /**
   * The parameters first and second shadow the fields of the same names, hence this.first and
   * this.second for the stored values. Kind 0 picks accountRowContent and every other kind picks
   * actionRowContent; mode is passed through unchanged to both.
   */
  @Override public Object invoke(Object first, Object second) {
    switch (kind) {
      case 0: return SettingsUiKt.accountRowContent(title, this.first, this.second, this.third, mode, (P.m_2) first, (Integer) second);
      default: return SettingsUiKt.actionRowContent(title, this.first, this.second, this.third, mode, (P.m_2) first, (Integer) second);
    }
  }
}
