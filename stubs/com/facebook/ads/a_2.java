// Stand-in for the ad service's ad.
package com.facebook.ads;

/**
 * Declares nothing here, while the SDK's Ad interface has methods such as destroy.
 */
public interface a_2 {
}
