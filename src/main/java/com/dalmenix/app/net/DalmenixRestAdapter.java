/*
 * Qualifier annotation that lets injection points tell apart two bindings of the same type.
 */
package com.dalmenix.app.net;

import javax.inject.Qualifier;

@Qualifier
public @interface DalmenixRestAdapter {
}
