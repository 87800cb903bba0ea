/*
 * Captures a Handler on the main looper and the main thread in static fields when the class first
 * loads; constructing another instance reassigns all three fields.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHolder {
  public static Handler handler;
  public static MainThreadHolder instance;
  public static Thread mainThread;

  public MainThreadHolder(){
    instance = this;
    handler = new Handler(Looper.getMainLooper());
    mainThread = Looper.getMainLooper().getThread();
  }

  static {
    new MainThreadHolder();
  }
}
