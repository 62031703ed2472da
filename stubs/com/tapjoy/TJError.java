// Stand-in for the ad SDK.
package com.tapjoy;

public class TJError {
}
