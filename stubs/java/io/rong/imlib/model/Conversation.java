// Plain stand-in for the IM SDK (a sign-in and messaging service not available here): conversation types.
package io.rong.imlib.model;

public class Conversation {

	public enum ConversationType {
		PRIVATE
	}
}
