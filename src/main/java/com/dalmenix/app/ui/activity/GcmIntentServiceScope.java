/*
 * Runtime-retained scope; a binding carrying it is kept once per component that uses it.
 */
package com.dalmenix.app.ui.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface GcmIntentServiceScope {
}
