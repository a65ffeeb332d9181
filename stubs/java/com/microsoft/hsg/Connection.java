// Stands in for the HealthVault SDK's Connection: the URL that requests are posted to.
package com.microsoft.hsg;

public class Connection {
	final String url;

	public Connection(String url) {
		this.url = url;
	}
}
