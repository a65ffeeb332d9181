// Stands in for the HealthVault SDK's RequestMarshaller: turns a response body into an object.
package com.microsoft.hsg.request;

import java.io.InputStream;

public interface RequestMarshaller {
	Object marshal(InputStream stream) throws Exception;
}
