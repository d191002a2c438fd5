/*
 * Receives the parsed mailbox count, or null when no count is available.
 */
package com.valvalio.ech.woxin.ui.response;

public interface MailCountListener {
	void on139CountNotify(MailCount mail);
}
