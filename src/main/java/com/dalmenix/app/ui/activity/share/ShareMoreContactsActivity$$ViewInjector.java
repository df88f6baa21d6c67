/*
 * Binds and clears the activity's contact grid: inject finds the share_contact_list view in the
 * given source, failing if it is absent, and stores it in mContactsList; reset sets that field
 * back to null.
 */
package com.dalmenix.app.ui.activity.share;

import android.view.View;

import butterknife.ButterKnife;

import com.dalmenix.app.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class ShareMoreContactsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ShareMoreContactsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_contact_list, "field 'mContactsList'");
    target.mContactsList = (StickyGridHeadersGridView) view;
  }

  public static void reset(ShareMoreContactsActivity target) {
    target.mContactsList = null;
  }
}
