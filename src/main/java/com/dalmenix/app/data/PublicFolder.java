/*
 * Qualifier that marks an injected binding as the public folder one.
 */
package com.dalmenix.app.data;

import javax.inject.Qualifier;

@Qualifier
public @interface PublicFolder {

}
