// Stand-in for the me.add1 library part (not served by any registry): base of its exceptions.
package me.add1.exception;

public class BaseException extends Exception {

	public BaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
