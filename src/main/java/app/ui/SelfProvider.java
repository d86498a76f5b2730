/*
 * Implements x0.T_2 by returning the same instance from j.
 */
package app.ui;

public final class SelfProvider implements x0.T_2 {
  @Override
  public final Object j() {
    return this;
  }
}
