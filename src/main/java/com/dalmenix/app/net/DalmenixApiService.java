/*
 * Declares the backend's HTTP endpoints as a Retrofit 1 interface, which Retrofit turns into a
 * working client at runtime. Methods come in three styles. Those taking a trailing Callback return
 * void and run asynchronously. Those returning Observable run when subscribed. Those returning a
 * plain type block the calling thread until the response arrives. Several endpoints are declared
 * twice, once per style, so callers can pick whichever suits them.
 */
package com.dalmenix.app.net;

import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.FilterStoreCategory;
import com.dalmenix.app.data.entity.StoreBanner;
import com.dalmenix.app.data.entity.UserProfile;
import com.dalmenix.app.data.entity.retrofit.AppVersion;
import com.dalmenix.app.data.entity.retrofit.AuthInfo;
import com.dalmenix.app.data.entity.retrofit.FileAccessInfo;
import com.dalmenix.app.data.entity.retrofit.RequestContacts;
import com.dalmenix.app.data.entity.retrofit.RequestFileInfo;
import com.dalmenix.app.data.entity.retrofit.RequestPhoneNumber;
import com.dalmenix.app.data.entity.retrofit.RequestPostDeviceToken;
import com.dalmenix.app.data.entity.retrofit.RequestPutFilterToUserFilters;
import com.dalmenix.app.data.entity.retrofit.RequestRate;
import com.dalmenix.app.data.entity.retrofit.RequestSmsShare;
import com.dalmenix.app.data.entity.retrofit.RequestUserName;
import com.dalmenix.app.data.entity.retrofit.ResponseContacts;
import com.dalmenix.app.data.entity.retrofit.ResponseFileList;
import com.dalmenix.app.data.entity.retrofit.ResponseFilterStoreIndex;
import com.dalmenix.app.data.entity.retrofit.ResponseFiltersOrder;
import com.dalmenix.app.data.entity.retrofit.ResponseGetFilterFiles;
import com.dalmenix.app.data.entity.retrofit.ResponseGroupMessages;
import com.dalmenix.app.data.entity.retrofit.ResponsePhoneNumber;
import com.dalmenix.app.data.entity.retrofit.ResponseUsername;
import com.dalmenix.app.data.entity.retrofit.UploadAvatarInfo;
import com.dalmenix.app.data.entity.retrofit.UploadFileInfo;
import com.dalmenix.app.data.entity.retrofit.UrlInfo;

import java.util.List;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

public interface DalmenixApiService {

  /**
   * Calls back with an AppVersion read from the response body.
   */
  @GET("/validate")
  void validate(Callback<AppVersion> callback);

  /**
   * Sends both values as query parameters. For example, phone=123&attempt=2 is appended to
   * /auth/code.
   */
  @GET("/auth/code")
  void code(@Query("phone") String phoneNumber, @Query("attempt") int attempt, Callback<Object> response);

  @GET("/profile/me")
  Observable<UserProfile> myProfile();

  @POST("/profile/me")
  Observable<UserProfile> updateProfile(@Body UserProfile userProfile);

  @GET("/auth/logout")
  void logout(Callback<Object> response);

  @GET("/{username}/profile/")
  void userProfile(@Path("username") String username, Callback<UserProfile> response);

  @POST("/share/sms/mass")
  Observable<Object> shareViaSms(@Body RequestSmsShare requestSmsShare);

  /**
   * All three strings are sent as query parameters, and the AuthInfo is parsed from the response.
   */
  @GET("/auth/login")
  void login(@Query("phone") String phoneNumber, @Query("authCode") String authCode, @Query("countryCode") String country, Callback<AuthInfo> authInfo);

  /**
   * Runs synchronously, so it must not be called on a thread that cannot block.
   */
  @POST("/resolve/number")
  ResponseUsername getUserName(@Body RequestUserName phone);

  @POST("/contacts")
  ResponseContacts getDalmenixUsers(@Body RequestContacts contacts);

  @POST("/resolve/username")
  ResponsePhoneNumber getPhoneNumber(@Body RequestPhoneNumber username);

  /**
   * Both overloads of this endpoint send the x-goog-acl: public-read header with the request. They
   * differ only in how the UploadFileInfo result is delivered.
   */
  @Headers("x-goog-acl: public-read")
  @POST("/storage/public/upload")
  Observable<UploadFileInfo> getPublicUploadInfo(@Body RequestFileInfo requestFileInfo);

  @Headers("x-goog-acl: public-read")
  @POST("/storage/public/upload")
  void getPublicUploadInfo(@Body RequestFileInfo requestFileInfo, Callback<UploadFileInfo> upload);

  /**
   * Callback and Observable overloads of the same avatar upload request.
   */
  @POST("/storage/public/avatar")
  void getUploadAvatarInfo(@Body RequestFileInfo requestFileInfo, Callback<UploadAvatarInfo> upload);

  @POST("/storage/public/avatar")
  Observable<UploadAvatarInfo> getUploadAvatarInfo(@Body RequestFileInfo requestFileInfo);

  @POST("/storage/private/upload")
  Observable<UploadFileInfo> getPrivateUploadInfo(@Body RequestFileInfo requestFileInfo);

  @POST("/storage/private/file")
  void getPrivateFileUrl(@Body RequestFileInfo fileInfo, Callback<UrlInfo> urlInfo);

  @GET("/storage/private/listing")
  void getPrivateListing(Callback<ResponseFileList> responseFileList);

  /**
   * Synchronous, and the response is returned untyped as Object.
   */
  @POST("/storage/private/acl")
  Object addToPrivateAccessList(@Body FileAccessInfo fileAccessInfo);

  @POST("/rate")
  void rateApp(@Body RequestRate request, Callback<Object> response);

  @POST("/profile/deviceToken")
  Object postDeviceToken(@Body RequestPostDeviceToken deviceToken);

  /**
   * Each argument fills one path segment, so the URL shape is
   * /storage/private/shared/<userFrom>/<fileName>.
   */
  @GET("/storage/private/shared/{userFrom}/{fileName}")
  Observable<UrlInfo> getSharedFile(@Path("userFrom") String userFrom, @Path("fileName") String fileName);

  /**
   * The sync time goes into the path rather than the query, for example /messages/group/1500.
   */
  @GET("/messages/group/{lastSyncTime}")
  Observable<List<ResponseGroupMessages>> getGroupMessages(@Path("lastSyncTime") long lastSyncTime);

  @GET("/store/banners")
  Observable<List<StoreBanner>> getStoreBanners();

  @GET("/clientapp/effectsorder")
  Observable<ResponseFiltersOrder> getFiltersOrder();

  @GET("/store/avatar/{avatarId}")
  Observable<FilterDTO> getFilter(@Path("avatarId") String avatarId);

  @GET("/store")
  Observable<ResponseFilterStoreIndex> getFilterStoreIndex();

  @GET("/store/category/{categoryId}/avatars")
  Observable<List<FilterDTO>> getFiltersInStoreCategory(@Path("categoryId") long categoryId);

  @GET("/store/category")
  Observable<List<FilterStoreCategory>> getFilterStoreCategories();

  @GET("/store/avatar")
  Observable<List<FilterDTO>> getAllStoreFilters();

  @GET("/store/avatar/{avatarId}/files")
  Observable<ResponseGetFilterFiles> getFilterFiles(@Path("avatarId") String avatarId);

  /**
   * Same files request as the one-argument overload, with the version inserted as an extra path
   * segment before /files.
   */
  @GET("/store/avatar/{avatarId}/{avatarVersion}/files")
  Observable<ResponseGetFilterFiles> getFilterFiles(@Path("avatarId") String avatarId, @Path("avatarVersion") int avatarVersion);

  /**
   * A blocking GET on the same path that the PUT below writes to.
   */
  @GET("/store/me/avatars")
  List<FilterDTO> getUserFilters();

  @PUT("/store/me/avatars")
  Observable<Object> putFilterToUserFilters(@Body RequestPutFilterToUserFilters requestPutFilterToUserFilters);
}
