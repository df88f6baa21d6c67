/*
 * Declares the Dagger 1 module for the UI layer and the objects Dagger may inject through it. The
 * injects list names every class that receives members injection from a graph built with this
 * module. complete = false lets these classes depend on bindings that other modules in the same
 * graph supply. library = true stops unused provider methods from being reported. The one provider
 * method gives out a shared Gson, and UiModule$$ModuleAdapter mirrors both the injects list and
 * that method as strings, so changes here must be made there too.
 */
package com.dalmenix.app.ui;

import com.google.gson.Gson;
import com.dalmenix.app.data.AssetsUnpackTask;
import com.dalmenix.app.net.sync.SyncService;
import com.dalmenix.app.push.GCMHelper;
import com.dalmenix.app.ui.activity.CameraActivity;
import com.dalmenix.app.ui.activity.IntroScreen1Activity;
import com.dalmenix.app.ui.activity.IntroScreen2Activity;
import com.dalmenix.app.ui.activity.RateActivity;
import com.dalmenix.app.ui.activity.StartActivity;
import com.dalmenix.app.ui.activity.UserGalleryActivity;
import com.dalmenix.app.ui.activity.auth.ChooseCountryActivity;
import com.dalmenix.app.ui.activity.auth.EnterCodeActivity;
import com.dalmenix.app.ui.activity.auth.SendCodeActivity;
import com.dalmenix.app.ui.activity.filterstore.CategoriesActivity;
import com.dalmenix.app.ui.activity.filterstore.FilterDetailsActivity;
import com.dalmenix.app.ui.activity.filterstore.FiltersInCategoryActivity;
import com.dalmenix.app.ui.activity.filterstore.StoreIndexActivity;
import com.dalmenix.app.ui.activity.filterstore.UserFiltersActivity;
import com.dalmenix.app.ui.activity.messages.incoming.IncomingAvatarMessageActivity;
import com.dalmenix.app.ui.activity.messages.incoming.IncomingMessagesActivity;
import com.dalmenix.app.ui.activity.messages.incoming.IncomingPhotoMessageActivity;
import com.dalmenix.app.ui.activity.messages.incoming.IncomingVideoMessageActivity;
import com.dalmenix.app.ui.activity.messages.incoming.ReplyMessageActivity;
import com.dalmenix.app.ui.activity.messages.outgoing.OutgoingPhotoMessageActivity;
import com.dalmenix.app.ui.activity.messages.outgoing.OutgoingVideoMessageActivity;
import com.dalmenix.app.ui.activity.share.ShareActivity;
import com.dalmenix.app.ui.activity.share.ShareMoreContactsActivity;
import com.dalmenix.app.ui.widget.ProgressObservableGL2SurfaceView;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Some classes appear twice in injects, and the adapter's INJECTS array repeats them in the same
 * positions.
 */
@dagger.Module(
        complete = false,
        library = true,
        injects = {
                CameraActivity.class,
                StartActivity.class,
                IntroScreen1Activity.class,
                IntroScreen2Activity.class,
                SendCodeActivity.class,
                EnterCodeActivity.class,
                ChooseCountryActivity.class,
                ShareActivity.class,
                ShareMoreContactsActivity.class,
                SyncService.class,
                OutgoingPhotoMessageActivity.class,
                OutgoingVideoMessageActivity.class,
                IncomingAvatarMessageActivity.class,
                IncomingPhotoMessageActivity.class,
                IncomingVideoMessageActivity.class,
                IncomingAvatarMessageActivity.class,
                ReplyMessageActivity.class,
                StoreIndexActivity.class,
                CategoriesActivity.class,
                FiltersInCategoryActivity.class,
                UserFiltersActivity.class,
                FilterDetailsActivity.class,
                UserGalleryActivity.class,
                ProgressObservableGL2SurfaceView.class,
                ProgressObservableGL2SurfaceView.class,
                IncomingMessagesActivity.class,
                RateActivity.class,
                AssetsUnpackTask.class,
                RateActivity.class,
                GCMHelper.GCMRegistrationAsync.class
        }
)
public class UiModule {

    // @Singleton makes the graph create one Gson and reuse it for every injection point asking for
    // Gson.
    @Provides @Singleton Gson provideGson() {
        return new Gson();
    }
}
