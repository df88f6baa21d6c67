/*
 * Base for Callable tasks that return a typed result and work on the remote files entity given at
 * construction.
 */
package com.dalmenix.app.data.entity;

import com.dalmenix.app.db.entities.RemoteFilesEntity;

import java.util.concurrent.Callable;

public abstract class MessageAction<Result> implements Callable<Result> {
    private static final String TAG = MessageAction.class.getSimpleName();
    protected RemoteFilesEntity mFiles;

    public MessageAction(RemoteFilesEntity files) {
        mFiles = files;
    }
}
