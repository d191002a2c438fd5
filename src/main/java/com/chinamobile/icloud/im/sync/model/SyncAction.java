package com.chinamobile.icloud.im.sync.model;

/**
 * Sync action of one contact: ADD/REP/DEL/EQUAL for local changes sent to the server, the
 * Sever/Server ones for changes the server reports back.
 */
public enum SyncAction {
	ADD, REP, DEL, EQUAL, SeverADD, SeverREP, ServerDEL, ServerEQUAL
}
