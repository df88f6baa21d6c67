/*
 * A marker annotation with no members. Without @Retention it keeps CLASS retention, so reflection
 * cannot see it at runtime.
 */
package com.dalmenix.app.net.sync.qualifiers;

public @interface ServiceContext {
}
