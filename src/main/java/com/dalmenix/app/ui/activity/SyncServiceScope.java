/*
 * Runtime-retained javax.inject scope annotation for components and bindings that share one scope.
 */
package com.dalmenix.app.ui.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface SyncServiceScope {
}
