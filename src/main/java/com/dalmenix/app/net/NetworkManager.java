/*
 * Wraps the backend and URL-shortener Retrofit services behind one injected object, and exposes
 * each request as a callback call, an RxJava Observable or a blocking call. A successful login
 * writes the auth token and user id into the preferences. A successful logout clears them, and so
 * does processInvalidAuthToken, which also opens the code-sending screen; it runs when
 * getUserProfile, uploadAvatar or the four methods with try blocks see an
 * InvalidAuthorizationException. Two maps keep state between calls: a per-phone-number count of
 * code requests, which is sent with each request, and a cache from long URLs to short ones. None
 * of the Observable-returning methods adds error handling of its own.
 */
package com.dalmenix.app.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalmenix.app.config.Config;
import com.dalmenix.app.config.RandomCodeGeneratorUtils;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.entity.FilterDTO;
import com.dalmenix.app.data.entity.FilterStoreCategory;
import com.dalmenix.app.data.entity.MessagePublicityType;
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
import com.dalmenix.app.data.entity.retrofit.ResponseFilterStoreIndex;
import com.dalmenix.app.data.entity.retrofit.ResponseFiltersOrder;
import com.dalmenix.app.data.entity.retrofit.ResponseGetFilterFiles;
import com.dalmenix.app.data.entity.retrofit.ResponseGroupMessages;
import com.dalmenix.app.data.entity.retrofit.ResponseShortUrl;
import com.dalmenix.app.data.entity.retrofit.UploadAvatarInfo;
import com.dalmenix.app.data.entity.retrofit.UploadFileInfo;
import com.dalmenix.app.data.entity.retrofit.UrlInfo;
import com.dalmenix.app.net.listener.OnCodeSentListener;
import com.dalmenix.app.net.listener.OnLoginListener;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import rx.Observable;
import rx.functions.Func1;

/**
 * Common point for encapsulation of backend functionality.
 */
@Singleton
public class NetworkManager {

    private static final String TAG = NetworkManager.class.getSimpleName();

    private final DalmenixPreferences mPrefs;
    private final DalmenixApiService mApiService;
    private final ShorterApiService mShorterApiService;
    private final FileNetworkUtils mFileNetworkUtils;
    private final Context mApplicationContext;

    /**
     * Maps each long URL to the short URL the shortener returned, so makeUrlShort does not repeat
     * a request; it has package visibility, not private. A ConcurrentSkipListMap rejects null keys
     * and values, so a null long URL or a null short URL throws NullPointerException.
     */
    Map<String, String> mShortUrlCache = new ConcurrentSkipListMap<String, String>();

    /**
     * Per phone number, the attempt value getCode sends to the backend; it goes up only after a
     * success or an internal server error, never after a connection error or any other failure.
     */
    private Map<String, Integer> mGetCodeAttempts = new HashMap<String, Integer>();

    @Inject
    public NetworkManager(DalmenixPreferences prefs, FileNetworkUtils fileNetworkUtils, DalmenixApiService apiService,
            ShorterApiService shorterApiService, Context applicationContext) {
        mPrefs = prefs;
        mApiService = apiService;
        mShorterApiService = shorterApiService;
        mFileNetworkUtils = fileNetworkUtils;
        mApplicationContext = applicationContext;
    }

    public void getCode(final String phoneNumber, final OnCodeSentListener listener) {

        // The first request for a number starts at zero; this also keeps the unboxing on the next
        // line from meeting null.
        if (!mGetCodeAttempts.containsKey(phoneNumber)) {
            mGetCodeAttempts.put(phoneNumber, 0);
        }

        // The value is captured now, and the callback stores this value plus one rather than
        // re-reading the map. Example: the first call sends 0, and a success stores 1 so the next
        // call sends 1; a connection error leaves 0, so a retry sends 0 again. Two calls made
        // before either callback runs both send the same number and both store that number plus
        // one.
        final int attempt = mGetCodeAttempts.get(phoneNumber);

        mApiService.code(phoneNumber, attempt, new Callback<Object>() {

            @Override
            public void success(Object s, Response response) {
                Log.d(TAG, "success get code");
                mGetCodeAttempts.put(phoneNumber, attempt + 1);
                listener.onSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "failure get code", error);
                // The error's cause picks the listener method; only an internal server error
                // counts as a used attempt.
                if (error.getCause() instanceof DalmenixBackendErrorHandler.InternalServerError) {
                    mGetCodeAttempts.put(phoneNumber, attempt + 1);
                    listener.onInternalServerError();
                } else if (error.getCause() instanceof DalmenixBackendErrorHandler.ConnectionException) {
                    listener.onConnectionError();
                } else {
                    listener.onFailure();
                }
            }
        });
    }

    public void doLogin(String phoneNumber, String verificationCode, String countryCode,
            final OnLoginListener listener) {

        mApiService.login(phoneNumber, verificationCode, countryCode, new Callback<AuthInfo>() {

            @Override
            public void success(AuthInfo authInfo, Response response) {
                Log.d(TAG, " login success " + authInfo);
                // The credentials are stored before the listener fires, so code reacting to
                // onLoginSuccess already reads the new token and jid.
                mPrefs.setUserAuthToken(authInfo.getAuthToken());
                mPrefs.setUserJid(authInfo.getJid());
                listener.onLoginSuccess();
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Login failure.", error);
                if (error.getCause() instanceof DalmenixBackendErrorHandler.InvalidAuthCodeException) {
                    // Wrong sms code
                    listener.onInvalidAuthCode();
                } else if (error.getCause() instanceof DalmenixBackendErrorHandler.ConnectionException) {
                    listener.onConnectionError();
                } else {
                    listener.onLoginFailed();
                }
            }
        });
    }

    public void doLogout() {

        // The credentials are cleared only when the backend confirms the logout; on failure the
        // token and jid stay stored and the failure is only logged.
        mApiService.logout(new Callback<Object>() {

            @Override
            public void success(Object result, Response response) {
                mPrefs.setUserAuthToken(null);
                mPrefs.setUserJid(null);
                Log.d(TAG, "logout success");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "logout failure ", error);
            }
        });
    }

    public Observable<UserProfile> updateProfile(String username, String avatarUrl) {
        UserProfile user = new UserProfile(username);
        // A null or empty avatar URL leaves the profile's avatar unset, so only the user name is
        // filled in.
        if (avatarUrl != null && !avatarUrl.isEmpty()) {
            user.setAvatarUrl(avatarUrl);
        }
        return mApiService.updateProfile(user);
    }

    public Observable<UserProfile> updateUserAvatar(String avatarUrl) {
        // Builds a profile that holds only the avatar URL and no user name.
        UserProfile user = new UserProfile();
        user.setAvatarUrl(avatarUrl);
        return mApiService.updateProfile(user);
    }

    public Observable<UserProfile> getProfile() {
        return mApiService.myProfile();
    }

    public void getUserProfile(final String jid) {

        // The profile that comes back is only logged and never reaches the caller.
        mApiService.userProfile(jid, new Callback<UserProfile>() {

            @Override
            public void success(UserProfile userInfo, Response response) {
                Log.d(TAG, "getUserProfile success " + userInfo);
            }

            @Override
            public void failure(RetrofitError error) {
                // An authorization failure clears the session and reopens the code screen before
                // logging; any other error is only logged.
                if (error.getCause() instanceof DalmenixBackendErrorHandler.InvalidAuthorizationException) {
                    processInvalidAuthToken();
                }
                Log.d(TAG, "getUserProfile failure ", error);
            }
        });
    }

    public Observable<UrlInfo> getTemporaryDownloadLink(final String fileNameGuid,
            final String userName) {
        // The service takes the user name first and the GUID second, the reverse of this method's
        // parameter order.
        return mApiService.getSharedFile(userName, fileNameGuid);
    }

    public void uploadAvatar(final String contentType, final String localAvatarPath) {
        // Two steps: the server first returns upload info for the content type, and only on
        // success are the local path, content type and that info handed to FileNetworkUtils. A
        // failure stops here and uploads nothing.
        mApiService.getUploadAvatarInfo(new RequestFileInfo(contentType),
                new Callback<UploadAvatarInfo>() {

                    @Override
                    public void success(UploadAvatarInfo uploadAvatarInfo, Response response) {
                        Log.d(TAG, "uploadAvatar success " + uploadAvatarInfo);
                        mFileNetworkUtils.uploadAvatar(localAvatarPath, contentType,
                                uploadAvatarInfo);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (error.getCause() instanceof DalmenixBackendErrorHandler.InvalidAuthorizationException) {
                            processInvalidAuthToken();
                        }
                        Log.d(TAG, "uploadAvatar failure ", error);
                    }
                });
    }

    public Observable<UploadAvatarInfo> getUploadAvatarInfo(String contentType) {
        // Only fetches the upload info and leaves the upload itself to the caller.
        return mApiService.getUploadAvatarInfo(new RequestFileInfo(contentType));
    }

    /**
     * Creates new public remote file.
     */
    public Observable<UploadFileInfo> createNewPublicRemoteFile(String contentType) {

        Log.i(TAG, "Create new public remote file.");

        RequestFileInfo body = new RequestFileInfo(contentType);

        // Only an unauthorized user's body gets a code, derived by RandomCodeGeneratorUtils from
        // the content type; an authorized user's body carries no code.
        if (!mPrefs.isAuthorized()) {
            // Generate code.
            body.setCode(RandomCodeGeneratorUtils.generateCode(contentType));
        }

        return mApiService.getPublicUploadInfo(body);
    }

    /**
     * Blocking call. An InvalidAuthorizationException first clears the session and opens the code
     * screen, then is rethrown unchanged so the caller still sees it; any other exception passes
     * through untouched.
     */
    public String getContactUserName(final String phoneNumber) throws Exception {
        try {
            return mApiService.getUserName(new RequestUserName(phoneNumber)).getUsername();
        } catch (DalmenixBackendErrorHandler.InvalidAuthorizationException e) {
            processInvalidAuthToken();
            // Rethrow exception.
            throw e;
        }
    }

    /**
     * Same catch-clear-rethrow pattern as getContactUserName; on success it returns the contacts
     * map from the response.
     */
    public Map<String, String> getDalmenixUsers(final List<String> contacts) throws Exception {
        try {
            return mApiService.getDalmenixUsers(new RequestContacts(contacts)).getContacts();
        } catch (DalmenixBackendErrorHandler.InvalidAuthorizationException e) {
            processInvalidAuthToken();
            // Rethrow exception.
            throw e;
        }
    }

    public Observable<Object> shareViaSms(final String recipient, final String videoUrl) {
        // The single recipient is wrapped in a one-element list, and the code is generated from
        // both the recipient and the video URL.
        return mApiService.shareViaSms(new RequestSmsShare(Arrays.asList(recipient), videoUrl,
                RandomCodeGeneratorUtils.generateSmsCode(recipient, videoUrl)));
    }

    /**
     * Creates new private remote file.
     */
    public Observable<UploadFileInfo> createNewPrivateRemoteFile(final String contentType) {

        Log.i(TAG, "Create new private remote file.");

        return mApiService.getPrivateUploadInfo(new RequestFileInfo(contentType));
    }

    public Observable<UploadFileInfo> createRemoteFile(final String contentType,
            final MessagePublicityType publicityType) {
        // Only Private takes the private path; every other value, including null, creates a public
        // file.
        return publicityType == MessagePublicityType.Private ? createNewPrivateRemoteFile(contentType)
                : createNewPublicRemoteFile(contentType);
    }

    /**
     * Blocking call that grants one jid access to the given path, with the same
     * catch-clear-rethrow handling of authorization failures.
     */
    public void subscribeUser(final String jid, final String path) throws Exception {
        try {
            mApiService.addToPrivateAccessList(new FileAccessInfo(Arrays.asList(jid), path));
        } catch (DalmenixBackendErrorHandler.InvalidAuthorizationException e) {
            processInvalidAuthToken();
            throw e;
        }
    }

    public String getPhoneNumber(final String jid) throws Exception {
        try {
            return mApiService.getPhoneNumber(new RequestPhoneNumber(jid)).getNumber();
        } catch (DalmenixBackendErrorHandler.InvalidAuthorizationException e) {
            processInvalidAuthToken();
            throw e;
        }
    }

    /**
     * A cache hit returns Observable.just with no network request. On a miss the cache is filled
     * inside map, so only once the shortener responds; two misses for the same URL before the
     * first response both go to the network. The shortener API key comes from Config.
     */
    public Observable<String> makeUrlShort(final String longUrl) {
        if (mShortUrlCache.containsKey(longUrl)) {
            return Observable.just(mShortUrlCache.get(longUrl));
        }

        return mShorterApiService.getShortUrl(longUrl, Config.BACKEND.SHORTER_API_KEY).map(
                new Func1<ResponseShortUrl, String>() {

                    @Override
                    public String call(ResponseShortUrl responseShortUrl) {
                        mShortUrlCache.put(longUrl, responseShortUrl.getShortUrl());
                        return responseShortUrl.getShortUrl();
                    }
                });
    }

    public Observable<ResponseFilterStoreIndex> getFilterStoreIndex() {
        return mApiService.getFilterStoreIndex();
    }

    public Observable<List<FilterStoreCategory>> getFilterStoreCategories() {
        return mApiService.getFilterStoreCategories();
    }

    /**
     * For any other id the id is passed on unchanged; for example, a category with id 7 calls
     * getFiltersInStoreCategory(7).
     */
    public Observable<List<FilterDTO>> getFiltersInStoreCategory(FilterStoreCategory category) {
        // Special category id that stands for all store filters.
        if (category.getId() == -10101L) {
            return mApiService.getAllStoreFilters();
        } else {
            return mApiService.getFiltersInStoreCategory(category.getId());
        }
    }

    public Observable<List<FilterDTO>> getAllStoreFilters() {
        return mApiService.getAllStoreFilters();
    }

    public Observable<List<StoreBanner>> getStoreBanners() {
        return mApiService.getStoreBanners();
    }

    public Observable<FilterDTO> getFilterById(String id) {
        return mApiService.getFilter(id);
    }

    public Observable<Object> putFilterToUserFilters(FilterDTO filter) {
        return mApiService.putFilterToUserFilters(new RequestPutFilterToUserFilters(filter
                .getFilterId()));
    }

    public Observable<ResponseGetFilterFiles> getFilterFiles(FilterDTO filter) {
        return mApiService.getFilterFiles(filter.getFilterId());
    }

    /**
     * Blocking call that, unlike the other blocking methods, catches no authorization failure.
     */
    public List<FilterDTO> getUserFilters() {
        return mApiService.getUserFilters();
    }

    public void postDeviceToken(String deviceToken) {
        mApiService.postDeviceToken(new RequestPostDeviceToken(deviceToken));
    }

    /**
     * Shared handler for a rejected token: it clears the token and jid the same way a successful
     * logout does, then starts the code screen from the application context with flags that ask
     * for a new task and clear the old one.
     */
    private void processInvalidAuthToken() {
        Log.e(TAG, "Invalid authtoken, relogin.");
        mPrefs.setUserAuthToken(null);
        mPrefs.setUserJid(null);

        SendCodeActivity.showActivity(mApplicationContext, Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public void rateApp(Integer mark, String comment) {
        // mark.toString() throws NullPointerException for a null mark before any request is made;
        // the outcome is only logged.
        mApiService.rateApp(new RequestRate(mark.toString(), comment), new Callback<Object>() {

            @Override
            public void success(Object o, Response response) {
                Log.d(TAG, "send rate app success " + response);
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d(TAG, "send rate app failure ", error);
            }
        });
    }

    /**
     * Makes the same validate call as checkAppVersion, with the caller's callback passed through
     * unchanged.
     */
    public void isBackendAvailable(Callback<AppVersion> callback) {
        mApiService.validate(callback);
    }

    public Observable<ResponseGroupMessages> getGroupMessages(long lastMessageCursor) {
        // Flattens the response: each list the service emits becomes one emission per element, and
        // an empty list emits nothing.
        return mApiService.getGroupMessages(lastMessageCursor).flatMap(
                new Func1<List<ResponseGroupMessages>, Observable<ResponseGroupMessages>>() {

                    @Override
                    public Observable<ResponseGroupMessages> call(
                            List<ResponseGroupMessages> responseGroupMessages) {
                        return Observable.from(responseGroupMessages);
                    }
                });
    }

    /**
     * Same validate call as isBackendAvailable.
     */
    public void checkAppVersion(Callback<AppVersion> callback) {
        mApiService.validate(callback);
    }

    public Observable<ResponseFiltersOrder> getFiltersOrder() {
        return mApiService.getFiltersOrder();
    }
}
