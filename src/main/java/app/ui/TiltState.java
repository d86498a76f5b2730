/*
 * Holds static state shared across events for TiltSensorListener: the NaN-initialised baselines,
 * the maxTilt scale, the eased tilt values, and two P.n0 fields made by P.d_2.K(0.0F). The
 * listener updates those two fields with i after each event.
 */
package app.ui;

import android.hardware.SensorManager;

public final class TiltState {
  public static final TiltState INSTANCE = new TiltState();
  
  public static float filteredX = Float.NaN;
  
  public static float filteredY = Float.NaN;
  
  public static final TiltSensorListener listener = new TiltSensorListener();
  
  public static float maxTilt = 8.0F;
  
  public static int sensorCount;
  
  public static SensorManager sensorManager;
  
  public static float tiltX;
  
  public static float tiltY;
  
  public static final P.n0 tiltXState = P.d_2.K(0.0F);
  
  public static final P.n0 tiltYState = P.d_2.K(0.0F);
}
