/*
 * Fills the dependency fields of a CameraActivity from one BaseActivity injector and nine
 * providers. The constructor, usually reached through the static create method, stores these
 * objects. injectMembers runs the BaseActivity injector first, so inherited fields are set before
 * any CameraActivity field. It then assigns each CameraActivity field from a get() call on its
 * provider. The activity's fields have package access, which is what lets this class in the same
 * package assign them directly.
 */
package com.dalmenix.app.ui.activity;

import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.FiltersData;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.TipsManager;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.chat.MessageCountObserver;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.photo.PhotoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraActivity$$MembersInjector implements MembersInjector<CameraActivity> {
  /**
   * Injects the fields declared on BaseActivity, so this class only has to handle the fields
   * CameraActivity itself declares.
   */
  private final MembersInjector<BaseActivity> supertypeInjector;
  private final Provider<PhotoManager> mPhotoManagerProvider;
  private final Provider<FilesManager> mFilesManagerProvider;
  private final Provider<MessageCountObserver> mMessageCountObserverProvider;
  private final Provider<UserGalleryManager> mUserGalleryManagerProvider;
  private final Provider<FiltersData> mFiltersDataProvider;
  private final Provider<DalmenixPreferences> mPrefsProvider;
  private final Provider<NetworkManager> mNetworkManagerProvider;
  private final Provider<TipsManager> mTipsManagerProvider;
  private final Provider<FiltersOrderer> mFiltersOrdererProvider;

  public CameraActivity$$MembersInjector(MembersInjector<BaseActivity> supertypeInjector,
      Provider<PhotoManager> mPhotoManagerProvider,
      Provider<FilesManager> mFilesManagerProvider,
      Provider<MessageCountObserver> mMessageCountObserverProvider,
      Provider<UserGalleryManager> mUserGalleryManagerProvider,
      Provider<FiltersData> mFiltersDataProvider,
      Provider<DalmenixPreferences> mPrefsProvider,
      Provider<NetworkManager> mNetworkManagerProvider,
      Provider<TipsManager> mTipsManagerProvider,
      Provider<FiltersOrderer> mFiltersOrdererProvider) {  
    // These asserts run only when Java assertions are enabled. Otherwise a null argument is
    // stored, and the NullPointerException comes later, when injectMembers calls get() or the
    // supertype injector.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert mPhotoManagerProvider != null;
    this.mPhotoManagerProvider = mPhotoManagerProvider;
    assert mFilesManagerProvider != null;
    this.mFilesManagerProvider = mFilesManagerProvider;
    assert mMessageCountObserverProvider != null;
    this.mMessageCountObserverProvider = mMessageCountObserverProvider;
    assert mUserGalleryManagerProvider != null;
    this.mUserGalleryManagerProvider = mUserGalleryManagerProvider;
    assert mFiltersDataProvider != null;
    this.mFiltersDataProvider = mFiltersDataProvider;
    assert mPrefsProvider != null;
    this.mPrefsProvider = mPrefsProvider;
    assert mNetworkManagerProvider != null;
    this.mNetworkManagerProvider = mNetworkManagerProvider;
    assert mTipsManagerProvider != null;
    this.mTipsManagerProvider = mTipsManagerProvider;
    assert mFiltersOrdererProvider != null;
    this.mFiltersOrdererProvider = mFiltersOrdererProvider;
  }

  @Override
  public void injectMembers(CameraActivity instance) {
    // A null instance is rejected before any provider is queried, so no dependency is created for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited members are injected first, and then the nine CameraActivity fields in the same
    // order as the constructor parameters.
    supertypeInjector.injectMembers(instance);
    // get() is called again on every injection. Whether two injected activities share one object
    // depends on the scope behind each provider.
    instance.mPhotoManager = mPhotoManagerProvider.get();
    instance.mFilesManager = mFilesManagerProvider.get();
    instance.mMessageCountObserver = mMessageCountObserverProvider.get();
    instance.mUserGalleryManager = mUserGalleryManagerProvider.get();
    instance.mFiltersData = mFiltersDataProvider.get();
    instance.mPrefs = mPrefsProvider.get();
    instance.mNetworkManager = mNetworkManagerProvider.get();
    instance.mTipsManager = mTipsManagerProvider.get();
    instance.mFiltersOrderer = mFiltersOrdererProvider.get();
  }

  /**
   * Forwards its arguments to the constructor in the same order. All ten parameter types differ,
   * so swapping two arguments fails to compile rather than wiring the wrong dependency.
   */
  public static MembersInjector<CameraActivity> create(MembersInjector<BaseActivity> supertypeInjector,
      Provider<PhotoManager> mPhotoManagerProvider,
      Provider<FilesManager> mFilesManagerProvider,
      Provider<MessageCountObserver> mMessageCountObserverProvider,
      Provider<UserGalleryManager> mUserGalleryManagerProvider,
      Provider<FiltersData> mFiltersDataProvider,
      Provider<DalmenixPreferences> mPrefsProvider,
      Provider<NetworkManager> mNetworkManagerProvider,
      Provider<TipsManager> mTipsManagerProvider,
      Provider<FiltersOrderer> mFiltersOrdererProvider) {  
      return new CameraActivity$$MembersInjector(supertypeInjector, mPhotoManagerProvider, mFilesManagerProvider, mMessageCountObserverProvider, mUserGalleryManagerProvider, mFiltersDataProvider, mPrefsProvider, mNetworkManagerProvider, mTipsManagerProvider, mFiltersOrdererProvider);
  }
}
