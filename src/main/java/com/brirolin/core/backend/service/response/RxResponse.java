/*
 * Wraps a call result as either a success carrying content, or a failure with an error code and
 * message built by the static factories.
 */
package com.brirolin.core.backend.service.response;


public class RxResponse<T>
{
	public T     content;
	public boolean isSuccess;
	public int     errorCode;
	public String  errorMsg;

	public RxResponse()
	{
		// A new object starts as a failure until a factory marks it successful.
		this.isSuccess = false;
	}

	public static RxResponse createFailed(int errorCode, String errorMsg)
	{
		RxResponse rxResponse = new RxResponse<>();
		rxResponse.isSuccess = false;
		rxResponse.errorMsg = errorMsg;
		rxResponse.errorCode = errorCode;
		return rxResponse;
	}

	/**
	 * errorCode stays 0 in this overload.
	 */
	public static RxResponse createFailed(String errorMsg)
	{
		RxResponse rxResponse = new RxResponse<>();
		rxResponse.isSuccess = false;
		rxResponse.errorMsg = errorMsg;
		return rxResponse;
	}

	/**
	 * Returns the raw type, so callers cast content back to their own type.
	 */
	public static <K> RxResponse createSuccess(K o)
	{
		RxResponse rxResponse = new RxResponse<>();
		rxResponse.isSuccess = true;
		rxResponse.content = o;
		return rxResponse;
	}

	@Override
	public String toString()
	{
		return "RxResponse{" + "content=" + content + ", isSuccess=" + isSuccess + ", errorCode=" + errorCode + ", errorMsg='" + errorMsg + '\'' + '}';
	}
}
