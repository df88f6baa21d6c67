/*
 * Describes UiModule to Dagger 1's runtime graph without reflection over the module's annotations.
 * The constructor passes the injection keys and the module flags. newModule creates the module
 * instance. getBindings registers one provider that hands out Gson by calling
 * UiModule.provideGson. The values here must track UiModule's annotation and methods, because the
 * graph reads them from this class.
 */
package com.dalmenix.app.ui;

import com.google.gson.Gson;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
  /**
   * Each entry is a members-injection key, "members/" followed by the class's binary name. A
   * nested class uses '$', as in GCMHelper$GCMRegistrationAsync. The entries list the same classes
   * in the same order as UiModule's injects array, repeats included.
   */
  private static final String[] INJECTS = { "members/com.dalmenix.app.ui.activity.CameraActivity", "members/com.dalmenix.app.ui.activity.StartActivity", "members/com.dalmenix.app.ui.activity.IntroScreen1Activity", "members/com.dalmenix.app.ui.activity.IntroScreen2Activity", "members/com.dalmenix.app.ui.activity.auth.SendCodeActivity", "members/com.dalmenix.app.ui.activity.auth.EnterCodeActivity", "members/com.dalmenix.app.ui.activity.auth.ChooseCountryActivity", "members/com.dalmenix.app.ui.activity.share.ShareActivity", "members/com.dalmenix.app.ui.activity.share.ShareMoreContactsActivity", "members/com.dalmenix.app.net.sync.SyncService", "members/com.dalmenix.app.ui.activity.messages.outgoing.OutgoingPhotoMessageActivity", "members/com.dalmenix.app.ui.activity.messages.outgoing.OutgoingVideoMessageActivity", "members/com.dalmenix.app.ui.activity.messages.incoming.IncomingAvatarMessageActivity", "members/com.dalmenix.app.ui.activity.messages.incoming.IncomingPhotoMessageActivity", "members/com.dalmenix.app.ui.activity.messages.incoming.IncomingVideoMessageActivity", "members/com.dalmenix.app.ui.activity.messages.incoming.IncomingAvatarMessageActivity", "members/com.dalmenix.app.ui.activity.messages.incoming.ReplyMessageActivity", "members/com.dalmenix.app.ui.activity.filterstore.StoreIndexActivity", "members/com.dalmenix.app.ui.activity.filterstore.CategoriesActivity", "members/com.dalmenix.app.ui.activity.filterstore.FiltersInCategoryActivity", "members/com.dalmenix.app.ui.activity.filterstore.UserFiltersActivity", "members/com.dalmenix.app.ui.activity.filterstore.FilterDetailsActivity", "members/com.dalmenix.app.ui.activity.UserGalleryActivity", "members/com.dalmenix.app.ui.widget.ProgressObservableGL2SurfaceView", "members/com.dalmenix.app.ui.widget.ProgressObservableGL2SurfaceView", "members/com.dalmenix.app.ui.activity.messages.incoming.IncomingMessagesActivity", "members/com.dalmenix.app.ui.activity.RateActivity", "members/com.dalmenix.app.data.AssetsUnpackTask", "members/com.dalmenix.app.ui.activity.RateActivity", "members/com.dalmenix.app.push.GCMHelper$GCMRegistrationAsync" };

  /**
   * Both arrays are empty because UiModule declares no staticInjections and no includes.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {  };

  private static final Class<?>[] INCLUDES = {  };

  public UiModule$$ModuleAdapter() {
    // The booleans are overrides false, complete false and library true, matching the
    // @dagger.Module attributes on UiModule.
    super(UiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public UiModule newModule() {
    // Builds a fresh module with the no-argument constructor whenever the graph asks for one.
    return new UiModule();
  }

  @Override
  public void getBindings(BindingsGroup bindings, UiModule module) {
    // The key is the fully qualified name of Gson, with no qualifier, so any injected Gson field
    // or parameter resolves to this binding.
    bindings.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
  }

  /**
   * Wraps a single module instance. get() delegates to the provider method each time it is called,
   * and caching to keep one instance is left to the singleton flag set in the constructor.
   */
  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> implements Provider<Gson> {
    private final UiModule module;

    public ProvideGsonProvidesAdapter(UiModule module) {
      // The arguments are the binding key, singleton true (mirroring @Singleton), the module that
      // requires it, and the provider method name.
      super("com.google.gson.Gson", true, "com.dalmenix.app.ui.UiModule", "provideGson");
      this.module = module;
      // Marks the binding as belonging to a library module, so the graph does not report it if
      // nothing injects Gson.
      setLibrary(true);
    }

    @Override
    public Gson get() {
      // Creates a new Gson on each call, and single-instance behaviour comes from the graph's
      // singleton handling.
      return module.provideGson();
    }
  }
}
