// Stub for the maker's network library, which no registry serves (see README).
package com.bazooka.networklibs.core.network;

/**
 * Stand-in for the maker's network library (com.bazooka.networklibs, not served): the ad server's
 * answer, {"data": {"advertisement": {...}}}.
 */
public class NetResponse<T> {
    private Data<T> data;

    public Data<T> getData() {
        return data;
    }

    public static class Data<T> {
        private T advertisement;

        public T getAdvertisement() {
            return advertisement;
        }
    }
}
