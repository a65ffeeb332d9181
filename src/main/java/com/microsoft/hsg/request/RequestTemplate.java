package com.microsoft.hsg.request;

import com.microsoft.hsg.Request;

/**
 * Contract for sending a Request. The one-argument form throws away any response data, so use the
 * two-argument form when a result is needed.
 */
public interface RequestTemplate {
	/**
	 * Makes a request, and returns any response data.
	 * @param request Request to make
	 * @param responseParser Parser used to parse response
	 * @return Data received from the response, or null if no data received by design
	 */
	public abstract Object makeRequest(Request request, RequestMarshaller responseParser);
	
	/**
	 * Makes a request, not expecting any response data. Errors will result in exceptions.
	 * @param request
	 */
	public abstract void makeRequest(Request request);

}
