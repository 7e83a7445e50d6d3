// Stand-in for the ad service's ad error.
package com.facebook.ads;

/**
 * Empty here, while the SDK's AdError carries an error code and message.
 */
public class c {
}
