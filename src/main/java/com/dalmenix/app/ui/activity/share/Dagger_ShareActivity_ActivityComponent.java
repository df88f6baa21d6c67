/*
 * Builds the largest of these activity graphs: ShareActivity's injector takes the BaseActivity
 * injector and seven providers. initialize first creates wrappers for the application component's
 * accessors. It then builds the ContactsManager, MessageFilesManager, RateAppManager and
 * TipsManager factories that consume those wrappers, and finally the injector chain.
 * preferencesProvider is shared by four factories and the final injector, but no wrapper is
 * scoped, so each consumer's get() calls the application component separately.
 */
package com.dalmenix.app.ui.activity.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.support.v4.content.LocalBroadcastManager;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.ContactsManager$$Factory;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.PhoneNumberValidator;
import com.dalmenix.app.data.PhoneNumberValidator$$Factory;
import com.dalmenix.app.data.RateAppManager;
import com.dalmenix.app.data.RateAppManager$$Factory;
import com.dalmenix.app.data.TipsManager;
import com.dalmenix.app.data.TipsManager$$Factory;
import com.dalmenix.app.data.UserGalleryManager;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageFilesManager$$Factory;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.net.NetworkManager;
import com.dalmenix.app.ui.activity.ActivityModule;
import com.dalmenix.app.ui.activity.ActivityModule$$ActivityFactory;
import com.dalmenix.app.ui.activity.BaseActivity;
import com.dalmenix.app.ui.activity.BaseActivity$$MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.ScopedProvider;

import javax.inject.Provider;

/**
 * Builds ShareActivity's graph on top of the application component: application objects come
 * through thin Factory wrappers, the managers the application component does not expose from their
 * own factories, the activity itself from ActivityModule.
 */
public final class Dagger_ShareActivity_ActivityComponent implements ShareActivity.ActivityComponent {
  /**
   * Cached by ScopedProvider, so activity() returns one Activity per component.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<MessageManager> messageManagerProvider;

  private Provider<NetworkManager> networkManagerProvider;

  private Provider<ContentResolver> contentResolverProvider;

  /**
   * Used by the validator, ContactsManager, RateAppManager and TipsManager factories, and also
   * passed directly to the ShareActivity injector.
   */
  private Provider<DalmenixPreferences> preferencesProvider;

  private Provider<PhoneNumberValidator> phoneNumberValidatorProvider;

  /**
   * Not scoped in this component; every get() reaches ContactsManager$$Factory.
   */
  private Provider<ContactsManager> contactsManagerProvider;

  private Provider<UserGalleryManager> userGalleryManagerProvider;

  private Provider<FilesManager> filesManagerProvider;

  private Provider<MessageFilesManager> messageFilesManagerProvider;

  /**
   * Needed only as an input to RateAppManager$$Factory, not by the activity injector itself.
   */
  private Provider<LocalBroadcastManager> localBroadcastManagerProvider;

  private Provider<RateAppManager> rateAppManagerProvider;

  private Provider<TipsManager> tipsManagerProvider;

  /**
   * The only injector inject() runs; it holds the whole provider chain built in initialize.
   */
  private MembersInjector<ShareActivity> shareActivityMembersInjector;

  private Dagger_ShareActivity_ActivityComponent(Builder builder) {  
    // Checked only with assertions enabled; Builder.build() is the sole caller.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters: factories and injectors receive each provider field's current value, so every
   * provider must be assigned on an earlier line than its first use, or null is passed on.
   */
  private void initialize(final Builder builder) {  
    this.activityProvider = ScopedProvider.create(ActivityModule$$ActivityFactory.create(builder.activityModule));
    // The builder, not its current component, is captured; builder.applicationComponent is read on
    // every get(), so changing it on the same builder after build() alters what these wrappers
    // return.
    this.analyticsManagerProvider = new Factory<AnalyticsManager>() {
      @Override
      public AnalyticsManager get() {
        AnalyticsManager provided = builder.applicationComponent.analyticsManager();
        if (provided == null) {
          // A null accessor result fails here, during inject(), not when build() runs.
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // MembersInjectors.noOp() fills the supertype slot of the BaseActivity injector; the raw cast
    // lets the generic no-op fit that parameter.
    this.baseActivityMembersInjector = BaseActivity$$MembersInjector.create((MembersInjector) MembersInjectors.noOp(), analyticsManagerProvider);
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
    this.contentResolverProvider = new Factory<ContentResolver>() {
      @Override
      public ContentResolver get() {
        ContentResolver provided = builder.applicationComponent.contentResolver();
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
    // The validator needs only the preferences wrapper, assigned just above.
    this.phoneNumberValidatorProvider = PhoneNumberValidator$$Factory.create(preferencesProvider);
    // Takes four providers in this order; all of them are assigned on earlier lines.
    this.contactsManagerProvider = ContactsManager$$Factory.create(networkManagerProvider, contentResolverProvider, phoneNumberValidatorProvider, preferencesProvider);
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
    // contentResolverProvider is shared with ContactsManager; filesManagerProvider is assigned
    // just above, so it is non-null here.
    this.messageFilesManagerProvider = MessageFilesManager$$Factory.create(contentResolverProvider, filesManagerProvider);
    this.localBroadcastManagerProvider = new Factory<LocalBroadcastManager>() {
      @Override
      public LocalBroadcastManager get() {
        LocalBroadcastManager provided = builder.applicationComponent.localBroadcastManager();
        if (provided == null) {
          throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return provided;
      }
    };
    // Depends on three wrappers, including the broadcast manager wrapper assigned just above.
    this.rateAppManagerProvider = RateAppManager$$Factory.create(preferencesProvider, networkManagerProvider, localBroadcastManagerProvider);
    // TipsManager needs only the preferences wrapper.
    this.tipsManagerProvider = TipsManager$$Factory.create(preferencesProvider);
    // Arguments are positional, matching the generated injector's create signature;
    // preferencesProvider appears here directly as well as inside the factories.
    this.shareActivityMembersInjector = ShareActivity$$MembersInjector.create(baseActivityMembersInjector, messageManagerProvider, contactsManagerProvider, userGalleryManagerProvider, messageFilesManagerProvider, rateAppManagerProvider, preferencesProvider, tipsManagerProvider);
  }

  @Override
  public Activity activity() {  
    // Goes through the ScopedProvider, so the ActivityModule factory runs at most once per
    // component.
    return activityProvider.get();
  }

  @Override
  public void inject(ShareActivity activity) {  
    // Fills ShareActivity's fields; a null from any wrapped accessor throws NullPointerException
    // during this call.
    shareActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    public ShareActivity.ActivityComponent build() {  
      // Both inputs are required; null arguments are already refused by the setters, so this only
      // catches a missing call.
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_ShareActivity_ActivityComponent(this);
    }
  
    public Builder activityModule(ActivityModule activityModule) {  
      // Fails fast on null; a second call replaces the module.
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
