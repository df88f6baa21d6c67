/*
 * Assembles the injection graph for IncomingVideoMessageActivity from an ActivityModule and an
 * ApplicationComponent supplied through the nested Builder. Application objects come through
 * null-checking Factory wrappers; PhoneNumberValidator and ContactsManager are built locally from
 * them, and ContactsManager and MessageManager feed the BaseIncomingMessageActivity injector
 * layered on the BaseActivity injector. inject() runs that base-class chain, so the activity
 * receives only members its base classes declare. Only the Activity is cached, by ScopedProvider;
 * the other providers rebuild or refetch on each get().
 */
package com.dalmenix.app.ui.activity.messages.incoming;

import android.app.Activity;
import android.content.ContentResolver;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.AnalyticsManager;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.ContactsManager$$Factory;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.PhoneNumberValidator;
import com.dalmenix.app.data.PhoneNumberValidator$$Factory;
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
 * Builds IncomingVideoMessageActivity's graph on top of the application component: application objects
 * come through thin Factory wrappers, the activity itself from ActivityModule, and the
 * unscoped ContactsManager from its factory.
 * IncomingVideoMessageActivity has no members injector of its own, so its base class's is handed on.
 */
public final class Dagger_IncomingVideoMessageActivity_ActivityComponent implements IncomingVideoMessageActivity.ActivityComponent {
  /**
   * ScopedProvider memoises the module's factory, giving one Activity per component.
   */
  private Provider<Activity> activityProvider;

  private Provider<AnalyticsManager> analyticsManagerProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private Provider<NetworkManager> networkManagerProvider;

  private Provider<ContentResolver> contentResolverProvider;

  private Provider<DalmenixPreferences> preferencesProvider;

  private Provider<PhoneNumberValidator> phoneNumberValidatorProvider;

  private Provider<ContactsManager> contactsManagerProvider;

  private Provider<MessageManager> messageManagerProvider;

  /**
   * Runs the BaseActivity injector first, then sets ContactsManager and MessageManager.
   */
  private MembersInjector<BaseIncomingMessageActivity> baseIncomingMessageActivityMembersInjector;

  /**
   * Declared for the concrete activity type but filled with the base-class injector at the end of
   * initialize.
   */
  private MembersInjector<IncomingVideoMessageActivity> incomingVideoMessageActivityMembersInjector;

  /**
   * Only build() reaches this, after its null checks; the assert runs only with assertions
   * enabled.
   */
  private Dagger_IncomingVideoMessageActivity_ActivityComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Each provider must be assigned before any create call that takes it, since create receives the
   * field's value at that moment and a reordered line would pass null. The anonymous wrappers
   * capture builder and look up applicationComponent on every get().
   */
  private void initialize(final Builder builder) {  
    this.activityProvider = ScopedProvider.create(ActivityModule$$ActivityFactory.create(builder.activityModule));
    // Refetches on each get(); a null from the application component becomes a
    // NullPointerException instead of an injected null.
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
    // Takes only preferences, so preferencesProvider must already be set; ContactsManager on the
    // next line reuses the same wrapper.
    this.phoneNumberValidatorProvider = PhoneNumberValidator$$Factory.create(preferencesProvider);
    // Not wrapped in ScopedProvider, so this component caches no ContactsManager; each get() goes
    // through the factory and through the four providers given here.
    this.contactsManagerProvider = ContactsManager$$Factory.create(networkManagerProvider, contentResolverProvider, phoneNumberValidatorProvider, preferencesProvider);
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
    this.baseIncomingMessageActivityMembersInjector = BaseIncomingMessageActivity$$MembersInjector.create(baseActivityMembersInjector, contactsManagerProvider, messageManagerProvider);
    // delegatingTo hands the base injector on as is, so inject() sets only fields of
    // BaseIncomingMessageActivity and BaseActivity.
    this.incomingVideoMessageActivityMembersInjector = MembersInjectors.delegatingTo(baseIncomingMessageActivityMembersInjector);
  }

  @Override
  public Activity activity() {  
    return activityProvider.get();
  }

  @Override
  public void inject(IncomingVideoMessageActivity activity) {  
    incomingVideoMessageActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Validates both inputs before construction, failing with IllegalStateException when either
     * setter was never called.
     */
    public IncomingVideoMessageActivity.ActivityComponent build() {  
      if (activityModule == null) {
        throw new IllegalStateException("activityModule must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_IncomingVideoMessageActivity_ActivityComponent(this);
    }
  
    /**
     * Null throws at once; the module is read once, inside initialize, at build() time.
     */
    public Builder activityModule(ActivityModule activityModule) {  
      if (activityModule == null) {
        throw new NullPointerException("activityModule");
      }
      this.activityModule = activityModule;
      return this;
    }
  
    /**
     * The wrappers read this field lazily, so setting it again after build() redirects the built
     * component's fetches.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {  
      if (applicationComponent == null) {
        throw new NullPointerException("applicationComponent");
      }
      this.applicationComponent = applicationComponent;
      return this;
    }
  }
}
