// Stand-in for the ad SDK.
package com.tapjoy;

public class TJPlacement {
  private final TJPlacementListener listener;
  private boolean contentReady;

  TJPlacement(TJPlacementListener listener) {
    this.listener = listener;
  }

  public void requestContent() {
    Tapjoy.post(() -> {
      if (!Tapjoy.isConnected()) {
        listener.onRequestFailure(this, new TJError());
        return;
      }
      listener.onRequestSuccess(this);
      contentReady = true;
      listener.onContentReady(this);
    });
  }

  public boolean isContentReady() {
    return contentReady;
  }

  public void showContent() {
    Tapjoy.post(() -> {
      listener.onContentShow(this);
      contentReady = false;
      // Dismissed at once, unlike the SDK, which waits for the user.
      listener.onContentDismiss(this);
    });
  }
}
