// Stand-in for the ad SDK.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public final class Tapjoy {
  private static boolean connected;

  static void post(Runnable answer) {
    new Handler(Looper.getMainLooper()).post(answer);
  }

  public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
      TJConnectListener listener) {
    post(() -> {
      if (sdkKey.isEmpty()) {
        listener.onConnectFailure(1, "Empty SDK key");
        return;
      }
      connected = true;
      if ((Boolean) flags.get("TJC_OPTION_ENABLE_LOGGING")) {
        Log.d("Tapjoy", "Connected " + flags.get("TJC_OPTION_USER_ID"));
      }
      listener.onConnectSuccess();
    });
  }

  public static boolean isConnected() {
    return connected;
  }

  /**
   * Does nothing here; the SDK keeps this activity for showing content.
   */
  public static void setActivity(Activity activity) {
  }

  public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
    return new TJPlacement(listener);
  }
}
