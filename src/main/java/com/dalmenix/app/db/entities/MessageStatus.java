package com.dalmenix.app.db.entities;

/**
 * Status of a message row, stored in _status by name. The In* values belong to incoming
 * messages, the Out* values to outgoing ones.
 */
public enum MessageStatus {
    InReceivedByJabber,
    InReadyForDownload,
    InInProgress,
    InFileDownloaded,
    InSeen,
    OutSentToLocalDb,
    OutSent
}
