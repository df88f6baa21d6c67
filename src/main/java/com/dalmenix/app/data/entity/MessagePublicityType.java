/*
 * Two values marking whether a message is public or private.
 */
package com.dalmenix.app.data.entity;

public enum MessagePublicityType {
    Public, Private
}
