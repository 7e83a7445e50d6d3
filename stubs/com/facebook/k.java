// Stand-in for the sign-in service's exception.
package com.facebook;

public class k extends RuntimeException {
}
