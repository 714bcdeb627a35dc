// Stand-in for the me.add1 library part (not served by any registry): an internal failure.
package me.add1.exception;

public class InternalException extends BaseException {

	public InternalException(int code, String message) {
		super(message, null);
	}
}
