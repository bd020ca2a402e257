package com.tg.ad.core.common.network.request;

enum METHOD
{
	 GET,
	 POST,
	 DELETE,
	 PATCH
}
