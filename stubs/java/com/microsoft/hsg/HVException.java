// Stands in for the HealthVault SDK's HVException: a failed request.
package com.microsoft.hsg;

public class HVException extends RuntimeException {

	public HVException(String message, Throwable cause) {
		super(message, cause);
	}
}
