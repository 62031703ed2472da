/*
 * Connects a Flutter method channel named "tapjoy_plugin" to the Tapjoy SDK to show one offerwall
 * placement. Dart first calls initSDK with a key, user id, placement name and logging flag, which
 * are stored in fields and used to connect. A successful connect then builds and requests the
 * placement. showOfferwall shows that placement when its content is ready and otherwise builds and
 * requests a new one, and dismissing shown content also builds a new one. The activity field
 * follows the activity lifecycle callbacks and is handed to the SDK before each placement is
 * built.
 */
package com.elvavio.tapjoy_plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Objects;

public class TapjoyPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

  private MethodChannel channel;
  private Context context;
  private Activity activity;
  /**
   * These four fields are set only by initSDK and read by initSdk and getPlacement, so initSDK
   * must run before any connect or placement request.
   */
  private String sdkKey;
  private String userID;
  private String placementName;
  private boolean enabledLogging;
  /**
   * Replaced on every getPlacement call and null until the first one runs.
   */
  private TJPlacement tjPlacement;
  /**
   * Counts failed-connect retries and is never reset, so the retries are shared across every
   * initSDK call in the plugin's lifetime.
   */
  private int retry = 0;

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    // A reattach after a configuration change can supply a new Activity instance, and refreshing
    // it here means getPlacement hands the current one to the SDK.
    activity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {

  }

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "tapjoy_plugin");
    context = flutterPluginBinding.getApplicationContext();
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("initSDK")) {
      HashMap data = (HashMap) call.arguments;
      // Each required key throws NullPointerException when it is absent, ending the call before
      // initSdk runs, and kDebugMode must be a Boolean or the cast fails.
      sdkKey = Objects.requireNonNull(data.get("sdkKey")).toString();
      userID = Objects.requireNonNull(data.get("userId")).toString();
      placementName = Objects.requireNonNull(data.get("placementName")).toString();
      enabledLogging = (Boolean) Objects.requireNonNull(data.get("kDebugMode"));

      initSdk();
      // Success is reported as soon as initSdk returns, before the connect listener fires, so true
      // does not mean the SDK is connected.
      result.success(true);
    } else if (call.method.equals("showOfferwall")) {
      showOfferWall();
      result.success(true);
    } else {
      result.notImplemented();
    }
  }

  private void initSdk() {

    Hashtable<String, Object> connectFlags = new Hashtable<>();
    connectFlags.put("TJC_OPTION_ENABLE_LOGGING", enabledLogging);
    connectFlags.put("TJC_OPTION_USER_ID", userID);
    // When already connected, nothing is done and no placement is built, so a later initSDK with a
    // different key or user changes only the stored fields.
    if (!Tapjoy.isConnected()) {
      Tapjoy.connect(context, sdkKey, connectFlags, new TJConnectListener() {
        @Override
        public void onConnectSuccess() {
          super.onConnectSuccess();
          getPlacement();
        }

        @Override
        public void onConnectFailure(int code, String message) {
          super.onConnectFailure(code, message);
          Log.d("TAPJOY SDK INIT FAILED", message);
          // Retry the connection up to three times
          if (retry < 3) {
            // initSdk runs before the counter increments: under repeated failure retry goes 0, 1,
            // 2, 3 and then stops, giving four connect attempts in all.
            initSdk();
            retry++;
          }
        }
      });
    } else {
      Log.d("Tapjoy", "Already Init");
    }

  }

  private void getPlacement() {
    Log.e("placementName", placementName);

    // The activity is given to the SDK before the placement is built so that showContent has an
    // activity to present from.
    Tapjoy.setActivity(activity);
    tjPlacement = Tapjoy.getPlacement(placementName,
        new TJPlacementListener() {
          @Override
          public void onRequestSuccess(TJPlacement tjPlacement) {
            Log.d("TAPJOY_PLUGIN", "Content Request");
          }

          @Override
          public void onRequestFailure(TJPlacement tjPlacement, TJError error) {
            Log.d("TAPJOY_PLUGIN", "Request Failed");
          }

          @Override
          public void onContentReady(TJPlacement tjPlacement) {
            Log.d("TAPJOY_PLUGIN", "Content is now ready");
          }

          @Override
          public void onContentShow(TJPlacement tjPlacement) {
            Log.d("TAPJOY_PLUGIN", "Content Shown");
          }

          @Override
          public void onContentDismiss(TJPlacement tjPlacement) {
            Log.d("TAPJOY_PLUGIN", "Content Dismissed");
            // Load a fresh placement for the next show
            getPlacement();
          }

          @Override
          public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

          }

          @Override
          public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

          }

          @Override
          public void onClick(TJPlacement tjPlacement) {

          }
        });

    // A placement built while not connected, such as from showOfferwall before connect succeeds,
    // is created but sends no content request.
    if (Tapjoy.isConnected()) {
      tjPlacement.requestContent();
    }
  }

  private void showOfferWall() {
    // The null check covers showOfferwall before any placement exists. When content is not ready,
    // this call only builds and requests a fresh placement and shows nothing, yet Dart still
    // receives true.
    if (tjPlacement != null && tjPlacement.isContentReady()) {
      tjPlacement.showContent();
    } else {
      getPlacement();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // Only the handler is cleared, while the channel object and stored fields stay as they are.
    channel.setMethodCallHandler(null);
  }
}
