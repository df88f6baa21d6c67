/*
 * Wires, once per component, the members injector that fills GcmIntentService with a
 * MessageManager, a ContactsManager and a MessageFilesManager. Builder.build() requires an
 * ApplicationComponent. initialize() then wraps five of its accessors as providers, feeds them to
 * the PhoneNumberValidator, ContactsManager and MessageFilesManager factories, and hands the
 * result to GcmIntentService$$MembersInjector. inject() only applies that prepared injector, so it
 * can be called repeatedly without rebuilding any wiring.
 */
package com.dalmenix.app.push;

import android.app.IntentService;
import android.content.ContentResolver;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.ContactsManager;
import com.dalmenix.app.data.ContactsManager$$Factory;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.data.FilesManager;
import com.dalmenix.app.data.PhoneNumberValidator;
import com.dalmenix.app.data.PhoneNumberValidator$$Factory;
import com.dalmenix.app.data.chat.MessageFilesManager;
import com.dalmenix.app.data.chat.MessageFilesManager$$Factory;
import com.dalmenix.app.data.chat.MessageManager;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds GcmIntentService's graph on top of the application component. Objects the application
 * component owns are passed through thin Factory wrappers; the unscoped ContactsManager and
 * MessageFilesManager are built here from their factories.
 */
public final class Dagger_GcmIntentServiceComponent implements GcmIntentServiceComponent {
  private Provider<MessageManager> messageManagerProvider;

  private Provider<NetworkManager> networkManagerProvider;

  private Provider<ContentResolver> contentResolverProvider;

  private Provider<DalmenixPreferences> preferencesProvider;

  private Provider<PhoneNumberValidator> phoneNumberValidatorProvider;

  /**
   * This provider, like the validator and message-files providers, comes from its own factory
   * rather than from the application component. None of the three is wrapped in a ScopedProvider
   * here, so this component caches none of them.
   */
  private Provider<ContactsManager> contactsManagerProvider;

  private Provider<FilesManager> filesManagerProvider;

  private Provider<MessageFilesManager> messageFilesManagerProvider;

  private MembersInjector<GcmIntentService> gcmIntentServiceMembersInjector;

  private Dagger_GcmIntentServiceComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Order matters because each factory's create() captures the providers already assigned.
   * Preferences, network manager and content resolver must come before the validator and contacts
   * manager, and the files manager before the message files manager.
   */
  private void initialize(final Builder builder) {  
    this.messageManagerProvider = new Factory<MessageManager>() {
      @Override
      public MessageManager get() {
        // Every get() calls back into the application component and keeps no copy. A null result
        // turns into a NullPointerException with the component-method message.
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
    // The validator's only dependency is the preferences provider. The validator is then passed as
    // one of the four ContactsManager dependencies on the next line.
    this.phoneNumberValidatorProvider = PhoneNumberValidator$$Factory.create(preferencesProvider);
    this.contactsManagerProvider = ContactsManager$$Factory.create(networkManagerProvider, contentResolverProvider, phoneNumberValidatorProvider, preferencesProvider);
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
    // Shares contentResolverProvider with ContactsManager, so both factories draw the resolver
    // from the same application component accessor.
    this.messageFilesManagerProvider = MessageFilesManager$$Factory.create(contentResolverProvider, filesManagerProvider);
    // The no-op injector means nothing is injected for the IntentService superclass; only the
    // three providers fill fields.
    this.gcmIntentServiceMembersInjector = GcmIntentService$$MembersInjector.create(MembersInjectors.<IntentService>noOp(), messageManagerProvider, contactsManagerProvider, messageFilesManagerProvider);
  }

  @Override
  public void inject(GcmIntentService service) {  
    gcmIntentServiceMembersInjector.injectMembers(service);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    /**
     * Throws IllegalStateException if applicationComponent() was never called. The setter itself
     * rejects null with NullPointerException, so this check catches only the missing call.
     */
    public GcmIntentServiceComponent build() {  
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_GcmIntentServiceComponent(this);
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
