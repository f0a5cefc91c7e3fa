// Stand-in for Fuel 1.x (com.github.kittinunf.fuel), which Maven Central does not serve: the calls that the
// app makes, with a real HTTP GET.
package com.github.kittinunf.fuel.core;

public class Response {
    public final int statusCode;

    public Response(int statusCode) {
        this.statusCode = statusCode;
    }
}
