/*
 * Adds nothing to DataKind; its equality and hashing come from dataType and value.
 */
package com.chinamobile.icloud.im.sync.model;

public class ComingCallShowKind
  extends DataKind
{}
