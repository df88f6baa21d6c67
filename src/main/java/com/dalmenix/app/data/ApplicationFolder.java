/*
 * Qualifier annotation that tells apart injected bindings of the same type.
 */
package com.dalmenix.app.data;

import javax.inject.Qualifier;

@Qualifier
public @interface ApplicationFolder { }
