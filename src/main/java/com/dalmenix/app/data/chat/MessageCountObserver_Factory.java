/*
 * Creates a MessageCountObserver with its no-argument constructor, then hands it to a members
 * injector that fills its injected fields and methods before the object is returned.
 */
package com.dalmenix.app.data.chat;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MessageCountObserver_Factory implements Factory<MessageCountObserver> {
  private final MembersInjector<MessageCountObserver> messageCountObserverMembersInjector;

  public MessageCountObserver_Factory(
      MembersInjector<MessageCountObserver> messageCountObserverMembersInjector) {
    assert messageCountObserverMembersInjector != null;
    this.messageCountObserverMembersInjector = messageCountObserverMembersInjector;
  }

  @Override
  public MessageCountObserver get() {
    MessageCountObserver instance = new MessageCountObserver();
    // Injection runs after construction, so the constructor cannot rely on any injected member
    // being set yet.
    messageCountObserverMembersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MessageCountObserver> create(
      MembersInjector<MessageCountObserver> messageCountObserverMembersInjector) {
    return new MessageCountObserver_Factory(messageCountObserverMembersInjector);
  }
}
