/*
 * Assembles a members injector for IncomingSmsReceiver once, at construction, and applies it on
 * each inject(). The Builder must receive an ApplicationComponent before build(). initialize()
 * then wires two providers that call back into that component on every get(). It passes them, with
 * a no-op injector for the BroadcastReceiver superclass, into
 * IncomingSmsReceiver$$MembersInjector.
 */
package com.dalmenix.app.net.sync;

import android.content.BroadcastReceiver;

import com.dalmenix.app.ApplicationComponent;
import com.dalmenix.app.data.DalmenixPreferences;
import com.dalmenix.app.net.NetworkManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds IncomingSmsReceiver's graph on top of the application component: the network manager and
 * the preferences come through thin Factory wrappers; BroadcastReceiver has no fields to inject.
 */
public final class Dagger_IncomingSmsReceiver_BroadcastReceiverComponent implements IncomingSmsReceiver.BroadcastReceiverComponent {
  private Provider<NetworkManager> networkManagerProvider;

  private Provider<DalmenixPreferences> preferencesProvider;

  private MembersInjector<IncomingSmsReceiver> incomingSmsReceiverMembersInjector;

  private Dagger_IncomingSmsReceiver_BroadcastReceiverComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * The providers are assigned before the members injector is created because create() receives
   * the provider references as they are at that moment. Reordering these steps would hand it null
   * fields.
   */
  private void initialize(final Builder builder) {  
    this.networkManagerProvider = new Factory<NetworkManager>() {
      @Override
      public NetworkManager get() {
        // The anonymous Factory reads builder.applicationComponent at each get(), not at
        // construction. It therefore keeps the Builder alive and uses whatever component that
        // Builder holds at lookup time.
        NetworkManager provided = builder.applicationComponent.networkManager();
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
    this.incomingSmsReceiverMembersInjector = IncomingSmsReceiver$$MembersInjector.create(
        MembersInjectors.<BroadcastReceiver>noOp(), 
        networkManagerProvider, 
        preferencesProvider);
  }

  @Override
  public void inject(IncomingSmsReceiver incomingSmsReceiver) {  
    // Can be called for each new receiver instance; the same injector and providers serve all of
    // them.
    incomingSmsReceiverMembersInjector.injectMembers(incomingSmsReceiver);
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    public IncomingSmsReceiver.BroadcastReceiverComponent build() {  
      if (applicationComponent == null) {
        throw new IllegalStateException("applicationComponent must be set");
      }
      return new Dagger_IncomingSmsReceiver_BroadcastReceiverComponent(this);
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
