// Stands in for the HealthVault SDK's Request: a method call with its info, ids and token, sent as XML.
package com.microsoft.hsg;

public class Request {
	private final String method;
	private final String info;
	private int ttl;
	private String offlineUserId;
	private String recordId;
	private String userAuthToken;

	/** info is the XML of the method's parameters. */
	public Request(String method, String info) {
		this.method = method;
		this.info = info;
	}

	public void setTtl(int ttl) {
		this.ttl = ttl;
	}

	public void setOfflineUserId(String offlineUserId) {
		this.offlineUserId = offlineUserId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setUserAuthToken(String userAuthToken) {
		this.userAuthToken = userAuthToken;
	}

	/** Unset ids and token are left out. */
	String toXml() {
		return "<request><header><method>" + method + "</method><ttl>" + ttl + "</ttl>"
				+ tag("offline-person-id", offlineUserId) + tag("record-id", recordId) + tag("auth-token", userAuthToken)
				+ "</header><info>" + info + "</info></request>";
	}

	private static String tag(String name, String value) {
		return value == null ? "" : "<" + name + ">" + value + "</" + name + ">";
	}
}
