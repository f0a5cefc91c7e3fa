// Stand-in for Fuel 1.x (com.github.kittinunf.fuel), which Maven Central does not serve: the calls that the
// app makes, with a real HTTP GET.
package com.github.kittinunf.fuel.core;

public class FuelError extends Exception {
    public FuelError(Throwable cause) {
        super(cause);
    }
}
