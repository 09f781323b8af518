// Stub for the maker's network library, which no registry serves (see README).
package com.bazooka.networklibs.core;

import com.bazooka.networklibs.core.model.Advertisement;
import com.bazooka.networklibs.core.network.NetResponse;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.Url;

/**
 * Stand-in for the maker's network library (com.bazooka.networklibs, not served): the ad server's
 * calls.
 */
public interface ApiService {
    @GET("navigate-ads")
    Call<NetResponse<Advertisement>> getNavigateAds(@Query("package_name") String packageName);

    /**
     * A plain-text answer from the full URL given.
     */
    @GET
    Call<String> getLocalISO(@Url String url);
}
