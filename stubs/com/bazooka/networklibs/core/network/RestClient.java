// Stub for the maker's network library, which no registry serves (see README).
package com.bazooka.networklibs.core.network;

import com.bazooka.networklibs.NetworkConfig;
import com.bazooka.networklibs.core.ApiService;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit.Converter;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

/**
 * Stand-in for the maker's network library (com.bazooka.networklibs, not served): the Retrofit
 * client for the ad server at NetworkConfig's base URL. When the networklibs.baseUrl property names
 * the server, calls to full URLs elsewhere go to that server too, with their paths.
 */
public class RestClient {
    private static RestClient instance;
    private final ApiService service;

    private RestClient() {
        OkHttpClient client = new OkHttpClient();
        String override = System.getProperty(NetworkConfig.PROPERTY_BASE_URL);
        if (override != null) {
            final HttpUrl server = HttpUrl.parse(override);
            client.interceptors().add(new Interceptor() {
                @Override
                public com.squareup.okhttp.Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl url = request.httpUrl().newBuilder()
                            .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        service = new Retrofit.Builder()
                .baseUrl(NetworkConfig.getBaseUrl())
                .client(client)
                .addConverterFactory(new StringConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    public static synchronized RestClient getInstance() {
        if (instance == null) {
            instance = new RestClient();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }

    public ApiService getService() {
        return service;
    }

    /**
     * Reads a String body as plain text; other types are left to Gson.
     */
    private static class StringConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> fromResponseBody(Type type, Annotation[] annotations) {
            if (type != String.class) {
                return null;
            }
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody body) throws IOException {
                    return body.string();
                }
            };
        }
    }
}
