/*
 * Numeric error codes for a failed bind and an illegal UUID.
 */
package com.tg.app;

import org.jetbrains.annotations.NotNull;

public final class TGErrorCode
{
	/**
	 * 绑定失败
	 */
	public static final int ERROR_CODE_BIND_FAIL = 51934;

	public static final int ERROR_CODE_UUID_ILLEGAL = 51935;

	@NotNull
	public static final TGErrorCode INSTANCE = new TGErrorCode();
}
