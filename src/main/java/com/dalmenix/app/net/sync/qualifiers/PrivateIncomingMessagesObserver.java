/*
 * Qualifier annotation: bindings and injection points carrying it are matched only to each other.
 */
package com.dalmenix.app.net.sync.qualifiers;

import javax.inject.Qualifier;

@Qualifier
public @interface PrivateIncomingMessagesObserver {
}
