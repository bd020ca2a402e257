/*
 * The HTTP verbs a request can use.
 */
package com.tg.ad.core.common.network.request;

public enum METHOD
{
	 GET,
	 POST,
	 DELETE,
	 PATCH
}
