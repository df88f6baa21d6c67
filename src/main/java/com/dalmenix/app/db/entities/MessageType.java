package com.dalmenix.app.db.entities;

/**
 * Media type of a message, stored in _type by name.
 */
public enum MessageType {
    Photo,
    Video
}
