// Stand-in for Fuel 1.x (com.github.kittinunf.fuel), which Maven Central does not serve: the calls that the
// app makes, with a real HTTP GET.
package com.github.kittinunf.fuel.core;

public interface Handler<T> {
    void success(Request request, Response response, T value);

    void failure(Request request, Response response, FuelError error);
}
