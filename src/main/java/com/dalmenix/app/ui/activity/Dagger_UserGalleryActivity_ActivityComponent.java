/*
 * Supplies the object graph that fills a UserGalleryActivity's injected fields. The Builder
 * gathers an ActivityModule and an ApplicationComponent, and initialize() wraps five
 * application-component getters as providers. It builds FileUploader from two of them and chains
 * injectors. One inject() call then sets the analytics manager, NetworkManager, a FileUploader,
 * UserGalleryManager and DalmenixPreferences. The Activity comes from the module once and is
 * cached.
 */
package com.dalmenix.app.ui.activity;

import android.app.Activity;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.net.FileUploader;
import com.dalmenix.app.net.FileUploader$$Factory;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Builds UserGalleryActivity's graph on top of the application component: application objects
 * come through thin Factory wrappers, FileUploader from its own factory (the application component
 * does not expose it), the activity itself from ActivityModule.
 */
public final class Dagger_UserGalleryActivity_ActivityComponent implements UserGalleryActivity.ActivityComponent {
  /**
   * ScopedProvider keeps the first Activity from the module, so activity() returns one instance
   * per component.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<NetworkManager> networkManagerProvider;

  /**
   * The message manager is not injected into the activity; it only feeds FileUploader's factory.
   */
  private Provider<MessageManager> messageManagerProvider;

  /**
   * Built from the network and message providers when the injector asks for it, not fetched from
   * the application component.
   */
  private Provider<FileUploader> fileUploaderProvider;

  private Provider<UserGalleryManager> userGalleryManagerProvider;

  private Provider<DalmenixPreferences> preferencesProvider;

  private MembersInjector<UserGalleryActivity> userGalleryActivityMembersInjector;

  /**
   * Only Builder.build() calls this, after it has checked both parts. The assert runs only when
   * JVM assertions are enabled.
   */
  private Dagger_UserGalleryActivity_ActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each provider is assigned before the factory or injector that captures it. FileUploader's
   * factory, for instance, needs networkManagerProvider and messageManagerProvider set above it,
   * or it would receive nulls.
   */
  private void initialize(final Builder builder) {  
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
    this.baseActivityMembersInjector = BaseActivity$$MembersInjector.create((MembersInjector) MembersInjectors.noOp(), analyticsManagerProvider);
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
    // Like the other wrappers, this reads builder.applicationComponent on each get() and throws a
    // NullPointerException if the result is null.
    this.messageManagerProvider = new Factory<MessageManager>() {
      @Override
      public MessageManager get() {
        MessageManager provided = builder.applicationComponent.messageManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // networkManagerProvider is shared: it goes into FileUploader here and also directly into the
    // activity's injector.
    this.fileUploaderProvider = FileUploader$$Factory.create(networkManagerProvider, messageManagerProvider);
    // The application component exposes this object through galleryManager(), not a method named
    // after the type.
    this.userGalleryManagerProvider = new Factory<UserGalleryManager>() {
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
    // The base injector is chained first in the argument list so one injectMembers call also fills
    // BaseActivity's analytics field.
    this.userGalleryActivityMembersInjector = UserGalleryActivity$$MembersInjector.create(baseActivityMembersInjector, networkManagerProvider, fileUploaderProvider, userGalleryManagerProvider, preferencesProvider);
  }

  @Override
  public Activity activity() {  
    return activityProvider.get();
  }

  @Override
  public void inject(UserGalleryActivity activity) {  
    // A new FileUploader is requested from its factory while the field is filled; the other values
    // are fetched from the application component at that moment.
    userGalleryActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The setters reject null immediately with a NullPointerException. build() throws
   * IllegalStateException for whichever part is still unset, checking the module first.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * The builder object is handed to the constructor, and the wrappers keep it, so later calls to
     * its setters change what those wrappers fetch.
     */
    public UserGalleryActivity.ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_UserGalleryActivity_ActivityComponent(this);
    }
  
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
