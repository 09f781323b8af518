// Stub for the maker's network library, which no registry serves (see README).
package com.bazooka.networklibs.core.network;

/**
 * Stand-in for the maker's network library (com.bazooka.networklibs, not served): why a call
 * failed.
 */
public class NetworkError {
    private final String message;

    public NetworkError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
