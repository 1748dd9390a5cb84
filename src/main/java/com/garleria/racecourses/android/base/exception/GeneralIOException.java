/*
 * Wraps a network I/O failure as a checked exception, keeping the original exception as its cause.
 */
package com.garleria.racecourses.android.base.exception;

/**
 * A fetch that failed on the network; made from the I/O exception.
 */
public class GeneralIOException extends Exception {

	private static final long serialVersionUID = 1L;

	public GeneralIOException(Throwable cause) {
		super(cause);
	}
}
