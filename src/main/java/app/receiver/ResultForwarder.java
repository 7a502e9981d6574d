package app.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * A {@link android.os.ResultReceiver} that forwards delivered results to a given listener. If
 * the listener is {@code null}, the last delivered result is saved. Only one result is ever
 * saved. If a result is saved, it can be forwarded by calling {@link #deliverPending()}.
 */
public class ResultForwarder extends ResultReceiver {
  private ResultListener listener;
  private Bundle resultData;
  private int resultCode;

  public ResultForwarder(Handler handler, ResultListener listener) {
    // The handler decides which thread onReceiveResult runs on.
    super(handler);
    this.listener = listener;
  }

  /**
   * Forwards the saved result, if there is one, and clears it.
   */
  public void deliverPending() {
    Bundle resultData = this.resultData;
    // A pending result is detected by resultData alone. A result with a null Bundle stored while
    // no listener was set is never replayed.
    if (resultData != null) {
      int resultCode = this.resultCode;
      this.resultData = null;
      this.resultCode = -1;
      onReceiveResult(resultCode, resultData);
    }
  }

  /**
   * Sets the listener to which delivered results should be forwarded.
   */
  public void setListener(ResultListener listener) {
    this.listener = listener;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData) {
    // Read once into a local, so a setListener call between the check and the call cannot lead to
    // calling a null listener.
    ResultListener listener = this.listener;
    if (listener != null) {
      listener.onResult(resultCode, resultData);
    } else {
      // There's no listener set, so save the result as pending.
      this.resultCode = resultCode;
      // Overwrites any earlier pending result, so only the last one is kept.
      this.resultData = resultData;
    }
  }

  /**
   * Interface that forwarded results are delivered to.
   */
  public interface ResultListener {
    void onResult(int resultCode, Bundle resultData);
  }
}
