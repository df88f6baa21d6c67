/*
 * Empty Dagger module marked as a library and not complete.
 */
package com.dalmenix.app.video;

@dagger.Module(
        library = true,
        complete = false
)
public final class VideoModule {
}
