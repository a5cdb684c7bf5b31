package com.zy.fmc.excption;

/**
 * A server call that failed: the status (the server's code, or -1 for an unreadable answer, -2
 * for a fault in the app) and a message for the user.
 */
public class ApiException extends RuntimeException {

	private final InvocationStatus invocationStatus;

	public ApiException(InvocationStatus invocationStatus) {
		// The exception message joins both parts, e.g. status "-1" and message "bad json" give
		// "-1: bad json".
		super(invocationStatus.getStatus() + ": " + invocationStatus.getMessage());
		this.invocationStatus = invocationStatus;
	}

	public InvocationStatus getInvocationStatus() {
		return invocationStatus;
	}

	/** Status code and message of a failed call. */
	public static class InvocationStatus {
		/**
		 * The status is text, so compare it with strings such as "-1", not numbers.
		 */
		private final String status;
		private final String message;

		public InvocationStatus(String status, String message) {
			this.status = status;
			this.message = message;
		}

		public String getStatus() {
			return status;
		}

		public String getMessage() {
			return message;
		}
	}
}
