// Stub for the maker's network library, which no registry serves (see README).
package com.bazooka.networklibs.core.network;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Stand-in for the maker's network library (com.bazooka.networklibs, not served): hands a
 * successful body to onSuccess, and an error status or a failure to onFailed.
 */
public abstract class NetworkCallback<T> implements Callback<T> {
    public abstract void onSuccess(T response);

    public abstract void onFailed(NetworkError error);

    @Override
    public void onResponse(Response<T> response, Retrofit retrofit) {
        if (response.isSuccess() && response.body() != null) {
            onSuccess(response.body());
        } else {
            onFailed(new NetworkError(response.code() + " " + response.message()));
        }
    }

    @Override
    public void onFailure(Throwable t) {
        onFailed(new NetworkError(t.getMessage()));
    }
}
