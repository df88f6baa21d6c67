/*
 * Qualifier annotation for telling apart injected bindings that share one type.
 */
package com.dalmenix.app.net;

import javax.inject.Qualifier;

@Qualifier
public @interface ShorterRestAdapter {
}
