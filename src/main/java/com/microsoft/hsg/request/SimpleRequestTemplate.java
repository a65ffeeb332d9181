package com.microsoft.hsg.request;

import com.microsoft.hsg.Connection;
import com.microsoft.hsg.HVAccessor;
import com.microsoft.hsg.HVException;
import com.microsoft.hsg.Request;

import java.io.InputStream;

/**
 * Adds the stored person ID, record ID and auth token to every request it sends. Fields that are
 * null are not set on the request.
 */
public class SimpleRequestTemplate implements RequestTemplate {

	private String recordId;
	private String personId;
	private String userAuthToken;
	private Connection connection;
	
	public SimpleRequestTemplate(Connection connection) {
		this(connection, null, null);
	}

	/**
	 * Creates a new template instance. A person ID and record ID can be set,
	 * which are used for all future requests made.
	 * @param personId Set to null if not needed
	 * @param recordId Set to null if not needed
	 */

    public SimpleRequestTemplate(Connection connection, String personId, String recordId) {
		this.recordId = recordId;
		this.personId = personId;
		this.connection = connection;
	}

	public String getUserAuthToken() {
		return userAuthToken;
	}
	public void setUserAuthToken(String userAuthToken) {
		this.userAuthToken = userAuthToken;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}
	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	@Override
	public void makeRequest(Request request) {
		// Delegates with a marshaller that ignores the stream and returns null, so the response is
		// still fetched and its stream closed.
		makeRequest(request, new RequestMarshaller() {
			public Object marshal(InputStream stream) {
				return null;
			}
		});
	}

    /**
     * Makes a request and returns a "marshalled" response as the result of the passed in RequestMarshaller. Errors
     * result in an HVException. This implementation sets method params that are available and then
     * uses the HVAccessor to send this request. The response marshaller is used
     * to marshal the response stream into an object to be returned
     * @param request
     * @param responseMarshaller
     * @return Marshalled object
     */
	@Override
	public Object makeRequest(Request request, RequestMarshaller responseMarshaller) {
		// Every request gets TTL 29100, replacing any value the caller set.
		request.setTtl(29100);
		if (personId != null)
			request.setOfflineUserId(personId);
		if (recordId != null)
			request.setRecordId(recordId);
		if (userAuthToken != null)
			request.setUserAuthToken(userAuthToken);
		HVAccessor accessor = new HVAccessor();
		// This call is outside the try below, so exceptions thrown while sending are not wrapped.
		accessor.send(request, connection);
		
		InputStream istream;
		try {
			istream = accessor.getResponse().getInputStream();
			try {
				return responseMarshaller.marshal(istream);
			} finally {
				// Closed in finally so the stream is released even when marshal throws.
				istream.close();
			}
		} catch (HVException e) {
			// HVException passes through unchanged; only other exceptions are wrapped with the
			// marshal message.
			throw e;
		} catch (Exception e) {
			throw new HVException("Could not marshal response", e);
		}
	}
}
