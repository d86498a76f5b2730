/*
 * Turns the first two values of each sensor event into a smoothed tilt pair kept in TiltState's
 * static fields. A slow baseline follows the scaled readings, and the target is the gap from that
 * baseline times maxTilt. The published tilt steps towards the target before going to the two
 * state fields. The axes cross: filteredX and tiltX come from values[1], and filteredY and tiltY
 * from values[0].
 */
package app.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class TiltSensorListener implements SensorEventListener {
  @Override
  public final void onAccuracyChanged(final Sensor sensor, int accuracy) {}
  
  @Override
  public final void onSensorChanged(final SensorEvent event) {
    // Divides by 9.81 before U.s_2.B with bounds -1 and 1, so a value of 4.905 goes in as 0.5.
    float readingX = U.s_2.B(event.values[0] / 9.81F, -1.0F, 1.0F);
    
    float readingY = U.s_2.B(event.values[1] / 9.81F, -1.0F, 1.0F);
    
    // The first reading seeds the baseline
    if (Float.isNaN(TiltState.filteredX)) {
      // NaN means no baseline yet, because TiltState starts both fields at NaN. Only filteredX is
      // tested, so filteredY is seeded in the same step.
      TiltState.filteredX = readingY;
      TiltState.filteredY = readingX;
    }
    
    // The baseline slowly follows the readings
    float baseX = TiltState.filteredX;
    
    TiltState.filteredX = (readingY - baseX) * U.s_2.B(0.01F, 0.0F, 1.0F) + baseX;
    
    float baseY = TiltState.filteredY;
    
    TiltState.filteredY = (readingX - baseY) * U.s_2.B(0.01F, 0.0F, 1.0F) + baseY;
    
    float[] values = event.values;
    
    float rawX = values[0];
    
    float rawY = values[1];
    
    float currentBaseX = TiltState.filteredX;
    
    float currentBaseY = TiltState.filteredY;
    
    float maxTilt = TiltState.maxTilt;
    
    float targetX = U.s_2.B(
        U.s_2.B(rawY / 9.81F, -1.0F, 1.0F) - currentBaseX, 
        -1.0F, 
        1.0F) * maxTilt;
    
    float targetY = U.s_2.B(
        U.s_2.B(rawX / 9.81F, -1.0F, 1.0F) - currentBaseY, 
        -1.0F, 
        1.0F) * maxTilt;
    
    float minTilt = -maxTilt;
    
    float clampedX = U.s_2.B(targetX, minTilt, maxTilt);
    
    float clampedY = U.s_2.B(targetY, minTilt, maxTilt);
    
    // The published tilt eases towards the target
    float tiltX = TiltState.tiltX;
    
    // Each event adds the gap times the factor to the old value. With a factor of 0.5, tilt 0 and
    // target 4, the tilt goes to 2, then 3, then 3.5.
    TiltState.tiltX = (clampedX - tiltX) * U.s_2.B(0.18F, 0.0F, 1.0F) + tiltX;
    
    float tiltY = TiltState.tiltY;
    
    TiltState.tiltY = (clampedY - tiltY) * U.s_2.B(0.18F, 0.0F, 1.0F) + tiltY;
    
    TiltState.tiltXState.i(TiltState.tiltX);
    
    TiltState.tiltYState.i(TiltState.tiltY);
  }
}
