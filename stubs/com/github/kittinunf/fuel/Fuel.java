// Stand-in for Fuel 1.x (com.github.kittinunf.fuel), which Maven Central does not serve: the calls that the
// app makes, with a real HTTP GET.
package com.github.kittinunf.fuel;

import com.github.kittinunf.fuel.core.Request;

public class Fuel {
    public static Request get(String path) {
        return new Request(path);
    }
}
