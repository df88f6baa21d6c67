/*
 * Fills the injected fields of a UserGalleryActivity. It first hands the instance to the
 * BaseActivity injector for the inherited fields, then sets the network manager, file uploader,
 * gallery manager and preferences from their providers. create only wraps the constructor, and
 * injectMembers is then called with the activity. Each call asks every provider again through get,
 * so whether instances are shared depends on how those providers are scoped.
 */
package com.dalmenix.app.ui.activity;

import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.net.FileUploader;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserGalleryActivity$$MembersInjector implements MembersInjector<UserGalleryActivity> {
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<NetworkManager> mNetworkManagerProvider;
  private final Provider<FileUploader> mFileUploaderProvider;
  private final Provider<UserGalleryManager> mUserGalleryManagerProvider;
  private final Provider<DalmenixPreferences> mPrefsProvider;

  public UserGalleryActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<NetworkManager> mNetworkManagerProvider,
      Provider<FileUploader> mFileUploaderProvider,
      Provider<UserGalleryManager> mUserGalleryManagerProvider,
      Provider<DalmenixPreferences> mPrefsProvider) {  
    // These asserts take effect only when assertions are enabled; otherwise a null provider is
    // stored and surfaces later as a NullPointerException inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
    assert mFileUploaderProvider != null;
    this.mFileUploaderProvider = mFileUploaderProvider;
    assert mUserGalleryManagerProvider != null;
    this.mUserGalleryManagerProvider = mUserGalleryManagerProvider;
    assert mPrefsProvider != null;
    this.mPrefsProvider = mPrefsProvider;
  }

  @Override
  public void injectMembers(UserGalleryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype fields are filled before this class's own fields, so everything BaseActivity
    // injects is in place first.
    supertypeInjector.injectMembers(instance);
    instance.mNetworkManager = mNetworkManagerProvider.get();
    instance.mFileUploader = mFileUploaderProvider.get();
    instance.mUserGalleryManager = mUserGalleryManagerProvider.get();
    instance.mPrefs = mPrefsProvider.get();
  }

  public static MembersInjector<UserGalleryActivity> create(
      MembersInjector<BaseActivity> supertypeInjector,
      Provider<NetworkManager> mNetworkManagerProvider,
      Provider<FileUploader> mFileUploaderProvider,
      Provider<UserGalleryManager> mUserGalleryManagerProvider,
      Provider<DalmenixPreferences> mPrefsProvider) {  
      return new UserGalleryActivity$$MembersInjector(supertypeInjector, mNetworkManagerProvider, mFileUploaderProvider, mUserGalleryManagerProvider, mPrefsProvider);
  }
}
