package com.dalmenix.app.data.rx;

import android.database.Cursor;

import rx.Observable;
import rx.Subscriber;

/**
 * Emits the cursor once for each of its rows, moved onto that row, like
 * rx.android.content.OnSubscribeCursor, but leaves the cursor open for its owner (a loader may
 * deliver the same cursor again). Each subscription starts again from the first row.
 */
public class OnSubscribeCursorWithoutClose implements Observable.OnSubscribe<Cursor> {

    private final Cursor mCursor;

    public OnSubscribeCursorWithoutClose(Cursor cursor) {
        mCursor = cursor;
    }

    @Override
    public void call(Subscriber<? super Cursor> subscriber) {
        mCursor.moveToPosition(-1);
        while (!subscriber.isUnsubscribed() && mCursor.moveToNext()) {
            subscriber.onNext(mCursor);
        }
        subscriber.onCompleted();
    }
}
