// Stand-in for the sign-in service's callback.
package com.facebook;

public interface i<T> {
    void a(T result);

    void a();

    void a(k error);
}
