// Stand-in for the me.add1 library part (not served by any registry): an entity that could not be parsed.
package me.add1.exception;

public class ParseException extends BaseException {

	public ParseException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
