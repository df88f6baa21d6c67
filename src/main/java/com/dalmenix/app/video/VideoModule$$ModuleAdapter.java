/*
 * Dagger adapter for VideoModule. It declares no injections, static injections or includes, and
 * newModule returns a fresh VideoModule.
 */
package com.dalmenix.app.video;

import dagger.internal.ModuleAdapter;

public final class VideoModule$$ModuleAdapter extends ModuleAdapter<VideoModule> {
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public VideoModule$$ModuleAdapter() {
    super(VideoModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public VideoModule newModule() {
    return new VideoModule();
  }
}
