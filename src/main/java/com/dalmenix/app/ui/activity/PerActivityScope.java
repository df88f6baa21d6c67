/*
 * Runtime-retained scope carried by the per-activity components, so bindings marked with it are
 * shared within one activity's component.
 */
package com.dalmenix.app.ui.activity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerActivityScope {
}
