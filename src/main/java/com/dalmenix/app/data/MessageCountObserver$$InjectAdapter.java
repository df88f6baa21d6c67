/*
 * Supplies MessageCountObserver instances to the Dagger 1 object graph through its no-argument
 * constructor, so it has no attach or dependency step.
 */
package com.dalmenix.app.data;

import com.dalmenix.app.data.chat.MessageCountObserver;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A {@code Binding} of {@code com.dalmenix.app.data.chat.MessageCountObserver} instances.
 */
public final class MessageCountObserver$$InjectAdapter extends Binding<MessageCountObserver>
    implements Provider<MessageCountObserver> {

  public MessageCountObserver$$InjectAdapter() {
    // The two keys name the type for provision and for members injection, and true marks the
    // binding as singleton.
    super("com.dalmenix.app.data.chat.MessageCountObserver", "members/com.dalmenix.app.data.chat.MessageCountObserver", true, MessageCountObserver.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public MessageCountObserver get() {
    MessageCountObserver result = new MessageCountObserver();
    return result;
  }

}
