/*
 * Common view of a listable contact: an id, a display name and a Dalmenix-user flag.
 */
package com.dalmenix.app.data.entity;

public interface IContact {
    public long getId();

    public String getName();

    public boolean isDalmenixUser();
}
