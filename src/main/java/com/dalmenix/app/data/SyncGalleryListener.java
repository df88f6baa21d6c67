/*
 * Notified once a gallery save task has finished its work.
 */
package com.dalmenix.app.data;

public interface SyncGalleryListener {
    void onSyncFinished();
}
