package com.chinamobile.icloud.im.sync.model;

/**
 * A SIP address; the address is kept in the inherited value field.
 */
public class SipAddressKind extends DataKind
{
}
