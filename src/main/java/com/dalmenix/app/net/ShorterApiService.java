/*
 * Retrofit interface: one GET call sends a full url and a signature as query parameters and emits
 * the parsed ResponseShortUrl reply.
 */
package com.dalmenix.app.net;

import com.dalmenix.app.data.entity.retrofit.ResponseShortUrl;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface ShorterApiService {

    @GET("/yourls-api.php?action=shorturl&format=json")
    Observable<ResponseShortUrl> getShortUrl(@Query("url") String fullUrl, @Query("signature") String signature);
}
