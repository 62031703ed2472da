// Stand-in for the Flutter engine.
package io.flutter.plugin.common;

import java.util.HashMap;

/**
 * Flutter's is an interface carrying encoded bytes.
 */
public class BinaryMessenger extends HashMap<String, MethodChannel.MethodCallHandler> {

  public void send(String channel, MethodCall call, MethodChannel.Result result) {
    MethodChannel.MethodCallHandler handler = get(channel);
    if (handler == null) {
      result.notImplemented();
    } else {
      handler.onMethodCall(call, result);
    }
  }
}
