/*
 * Hosts the plugin under Robolectric with the stub Flutter engine, attaching it to engine and
 * activity when an instance is built. send dispatches one call on the "tapjoy_plugin" channel, and
 * run drives send from system properties and prints each reply.
 */
package com.elvavio.tapjoy_plugin;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/** The start: hosts the plugin, and sends it the calls in -Dcalls as Dart would. */
@RunWith(RobolectricTestRunner.class)
public class TapjoyPluginExample {
  final TapjoyPlugin plugin = new TapjoyPlugin();
  /**
   * Must stay after plugin: field initializers run in order, so attach() would otherwise call
   * onAttachedToEngine on null.
   */
  final FlutterPluginBinding binding = attach();

  private FlutterPluginBinding attach() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    FlutterPluginBinding binding =
        new FlutterPluginBinding(activity.getApplicationContext(), new BinaryMessenger());
    plugin.onAttachedToEngine(binding);
    plugin.onAttachedToActivity(() -> activity);
    return binding;
  }

  String send(String method, Object arguments) {
    // Stays null if the handler calls neither success nor notImplemented before send returns.
    String[] answer = new String[1];
    try {
      binding.getBinaryMessenger().send("tapjoy_plugin", new MethodCall(method, arguments),
          new MethodChannel.Result() {
            public void success(Object result) {
              answer[0] = "success: " + result;
            }

            public void notImplemented() {
              answer[0] = "notImplemented";
            }
          });
    } finally {
      // Runs runnables posted to the main looper, such as SDK callbacks, before returning, even
      // when the handler throws.
      ShadowLooper.idleMainLooper();
    }
    return answer[0];
  }

  @Test
  public void run() {
    ShadowLog.stream = System.out;
    HashMap<String, Object> arguments = new HashMap<>();
    for (String key : new String[] {"sdkKey", "userId", "placementName", "kDebugMode"}) {
      String value = System.getProperty(key);
      if (value != null) {
        // Unset properties are left out; kDebugMode becomes a Boolean that is true only for "true"
        // in any case, so "yes" gives false.
        arguments.put(key, key.equals("kDebugMode") ? Boolean.valueOf(value) : value);
      }
    }
    // -Dcalls is required; e.g. initSDK,showOfferwall sends two calls in that order, both with the
    // same map.
    for (String method : System.getProperty("calls").split(",")) {
      try {
        System.out.println(method + ": " + send(method, arguments));
      } catch (RuntimeException e) {
        System.out.println(method + ": " + e);
      }
    }
    plugin.onDetachedFromEngine(binding);
  }
}
