/*
 * Prepares, at construction, one members injector for CameraActivity and an activity() accessor.
 * Builder.build() needs both an ActivityModule and an ApplicationComponent. initialize() wraps
 * seven application accessors as providers and builds the PhotoManager, MessageCountObserver,
 * FiltersData and TipsManager providers from their factories. It then passes BaseActivity's
 * injector, which takes the AnalyticsManager, as the supertype injector for CameraActivity's. Only
 * the Activity sits in a ScopedProvider, so it alone is cached by this component.
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;
import android.content.Context;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.FiltersData;
import com.dalmenix.app.data.FiltersData$$Factory;
import com.dalmenix.app.data.FiltersOrderer;
import com.dalmenix.app.data.TipsManager;
import com.dalmenix.app.data.TipsManager$$Factory;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.chat.MessageCountObserver;
import com.dalmenix.app.data.chat.MessageCountObserver_Factory;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.photo.PhotoManager;
import com.dalmenix.app.photo.PhotoManager$$Factory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Builds CameraActivity's graph on top of the application component: application objects come
 * through thin Factory wrappers, the per-screen objects from their factories, the activity itself
 * from ActivityModule.
 */
public final class Dagger_CameraActivity_ActivityComponent implements CameraActivity.ActivityComponent {
  /**
   * This is the only ScopedProvider field; every other Provider field is left unscoped by this
   * component.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<FilesManager> filesManagerProvider;

  private Provider<Context> contextProvider;

  private Provider<PhotoManager> photoManagerProvider;

  private Provider<MessageCountObserver> messageCountObserverProvider;

  private Provider<UserGalleryManager> galleryManagerProvider;

  private Provider<DalmenixPreferences> preferencesProvider;

  private Provider<FiltersData> filtersDataProvider;

  private Provider<NetworkManager> networkManagerProvider;

  private Provider<TipsManager> tipsManagerProvider;

  private Provider<FiltersOrderer> filtersOrdererProvider;

  private MembersInjector<CameraActivity> cameraActivityMembersInjector;

  private Dagger_CameraActivity_ActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    // ScopedProvider keeps the first Activity returned by the module and returns that same object
    // on later get() calls, so activity() is stable for the life of this component.
    this.activityProvider = ScopedProvider.create(ActivityModule$$ActivityFactory.create(builder.activityModule));
    this.analyticsManagerProvider = new Factory<AnalyticsManager>() {
      @Override
      public AnalyticsManager get() {
        AnalyticsManager provided = builder.applicationComponent.analyticsManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // The raw MembersInjector cast lets the generic no-op injector serve as the injector for
    // BaseActivity's superclass, so nothing is injected above BaseActivity. Only
    // analyticsManagerProvider is used at this level.
    this.baseActivityMembersInjector = BaseActivity$$MembersInjector.create((MembersInjector) MembersInjectors.noOp(), analyticsManagerProvider);
    this.filesManagerProvider = new Factory<FilesManager>() {
      @Override
      public FilesManager get() {
        FilesManager provided = builder.applicationComponent.filesManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.contextProvider = new Factory<Context>() {
      @Override
      public Context get() {
        Context provided = builder.applicationComponent.context();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // PhotoManager's factory depends on the two wrappers just above. They must be assigned first
    // because create() takes their current references.
    this.photoManagerProvider = PhotoManager$$Factory.create(filesManagerProvider, contextProvider);
    // MessageCountObserver's factory takes no providers, only a no-op members injector, so this
    // component injects none of its fields.
    this.messageCountObserverProvider = MessageCountObserver_Factory.create((MembersInjector) MembersInjectors.noOp());
    this.galleryManagerProvider = new Factory<UserGalleryManager>() {
      @Override
      public UserGalleryManager get() {
        UserGalleryManager provided = builder.applicationComponent.galleryManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.preferencesProvider = new Factory<DalmenixPreferences>() {
      @Override
      public DalmenixPreferences get() {
        DalmenixPreferences provided = builder.applicationComponent.preferences();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // FiltersData, and TipsManager below, depend only on preferencesProvider, which is why
    // preferences is wrapped before either factory is created.
    this.filtersDataProvider = FiltersData$$Factory.create(preferencesProvider);
    this.networkManagerProvider = new Factory<NetworkManager>() {
      @Override
      public NetworkManager get() {
        NetworkManager provided = builder.applicationComponent.networkManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    this.tipsManagerProvider = TipsManager$$Factory.create(preferencesProvider);
    // Each of these anonymous wrappers reads builder.applicationComponent at get() time. They all
    // hold the Builder and see the component it contains when asked.
    this.filtersOrdererProvider = new Factory<FiltersOrderer>() {
      @Override
      public FiltersOrderer get() {
        FiltersOrderer provided = builder.applicationComponent.filtersOrderer();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Argument order follows CameraActivity$$MembersInjector.create: BaseActivity's injector
    // first, for the fields declared above CameraActivity, then the nine providers for
    // CameraActivity's own fields.
    this.cameraActivityMembersInjector = CameraActivity$$MembersInjector.create(baseActivityMembersInjector, photoManagerProvider, filesManagerProvider, messageCountObserverProvider, galleryManagerProvider, filtersDataProvider, preferencesProvider, networkManagerProvider, tipsManagerProvider, filtersOrdererProvider);
  }

  @Override
  public Activity activity() {  
    // Returns the cached Activity; the first call reaches ActivityModule.activity() through the
    // factory's null check.
    return activityProvider.get();
  }

  @Override
  public void inject(CameraActivity cameraActivity) {  
    // Runs the prepared injector. The providers are reused across calls, but only the Activity is
    // sure to be the same object each time.
    cameraActivityMembersInjector.injectMembers(cameraActivity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Both inputs are required, and each missing one is reported separately, activityModule first.
     */
    public CameraActivity.ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_CameraActivity_ActivityComponent(this);
    }
  
    /**
     * Rejects null at once with a NullPointerException naming the parameter. Calling it again
     * replaces the module, which only matters before build(), because activityProvider captures
     * builder.activityModule during initialize().
     */
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
