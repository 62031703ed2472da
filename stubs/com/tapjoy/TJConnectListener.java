// Stand-in for the ad SDK.
package com.tapjoy;

public abstract class TJConnectListener {

  public void onConnectSuccess() {
  }

  public void onConnectFailure(int code, String message) {
  }
}
