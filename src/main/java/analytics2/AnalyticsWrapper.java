/*
 * Holds one measurement object and passes event logging, listener registration and the enabled
 * flag straight through to it, with the arguments unchanged and no other state.
 */
package analytics2;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.w2_2;

import o9.t_2;

public class AnalyticsWrapper {

  public interface AnalyticsListener extends t_2 {

  }

  private final w2_2 measurement;

  public AnalyticsWrapper(w2_2 measurement) {
    this.measurement = measurement;
  }

  public void logEvent(String origin, String name, Bundle params) {
    measurement.I(origin, name, params);
  }

  public void setListener(AnalyticsListener analyticsListener){
    measurement.b(analyticsListener);
  }

  public final void setMeasurementEnabled(boolean enabled) {
    measurement.e(enabled);
  }
}
