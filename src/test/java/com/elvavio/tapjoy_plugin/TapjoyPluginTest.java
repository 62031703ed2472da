/*
 * Drives the plugin through TapjoyPluginExample.send and checks its replies and ShadowLog counts
 * of exact messages, which show which SDK callbacks ran. JUnit builds a new instance per test, so
 * each test gets its own freshly attached plugin and messenger.
 */
package com.elvavio.tapjoy_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Runs in name order: the SDK's connection is process-wide, and the last test connects. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TapjoyPluginTest {
  private final TapjoyPluginExample host = new TapjoyPluginExample();

  /**
   * Map.of rejects nulls, so both values must be non-null; kDebugMode is an Object so a String can
   * be passed.
   */
  private HashMap<String, Object> arguments(String sdkKey, Object kDebugMode) {
    return new HashMap<>(Map.of("sdkKey", sdkKey, "userId", "user-1", "placementName", "Offerwall",
        "kDebugMode", kDebugMode));
  }

  /**
   * Objects.equals lets logged(null) count entries whose message is null.
   */
  private long logged(String message) {
    return ShadowLog.getLogs().stream().filter(log -> Objects.equals(message, log.msg)).count();
  }

  @Test
  public void attachedAndUnconnectedShowOfferwall() {
    assertEquals("success: true", host.send("showOfferwall", null));
    assertEquals(1, logged(null));
    assertEquals(0, logged("Request Failed"));
    assertEquals("notImplemented", host.send("other", null));
    host.plugin.onDetachedFromEngine(host.binding);
    // Detaching should unregister the handler, after which the stub messenger answers
    // notImplemented.
    assertEquals("notImplemented", host.send("showOfferwall", null));
  }

  @Test
  public void initSdkErrors() {
    assertThrows(NullPointerException.class, () -> host.send("initSDK", new HashMap<>()));
    // A String kDebugMode where a Boolean is read.
    assertThrows(ClassCastException.class, () -> host.send("initSDK", arguments("K", "true")));
    assertEquals("success: true", host.send("initSDK", arguments("", true)));
    assertEquals(4, logged("Empty SDK key"));
    // Each further empty-key initSDK adds exactly one log.
    host.send("initSDK", arguments("", true));
    assertEquals(5, logged("Empty SDK key"));
  }

  @Test
  public void showOfferwallAfterConnectedInitSdk() {
    host.send("initSDK", arguments("KEY", true));
    assertEquals(1, logged("Connected user-1"));
    assertEquals(1, logged("Content is now ready"));
    host.send("initSDK", arguments("KEY", true));
    assertEquals(1, logged("Already Init"));
    host.send("showOfferwall", null);
    assertEquals(1, logged("Content Shown"));
    // A second ready log means a second requestContent, the only stub path to onContentReady.
    assertEquals(2, logged("Content is now ready"));
  }
}
