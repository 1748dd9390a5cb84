/*
 * Wraps a parser's failure as a checked exception, keeping the parser's exception as its cause.
 */
package com.garleria.racecourses.android.base.exception;

/**
 * A body that is not well-formed XML (or JSON); made from the parser's exception.
 */
public class MalformedXMLException extends Exception {

	private static final long serialVersionUID = 1L;

	public MalformedXMLException(Throwable cause) {
		super(cause);
	}
}
