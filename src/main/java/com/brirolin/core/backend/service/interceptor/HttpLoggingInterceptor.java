/*
 * Logs, and optionally keeps in memory, each HTTP exchange that passes through an OkHttp chain.
 * intercept builds a text description of the method, headers and request body, plus a cURL
 * fragment made from the method and headers. It then forwards the request with chain.proceed and
 * reads a cloned copy of the response body. After that it logs the description and a cURL command,
 * Base64-encoding both when encrypt is set. When enableCache is on, it also puts an
 * InterceptRequest record at the front of the shared list. The static flags are shared by every
 * instance: init loads the cache switch from preferences, and updateSwitch changes and saves it.
 */
package com.brirolin.core.backend.service.interceptor;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.brirolin.base.toolkit.PreferenceUtil;
import com.tg.appcommon.android.TGLog;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 *  花样百出的HTTP请求信息
 **/
public class HttpLoggingInterceptor implements Interceptor
{


	public static final String                 LOG_TAG          = "TGAdvertLog_HTTP_INTERCEPT";
	/**
	 * Each record is inserted at index 0, so the list runs newest first; nothing in this class
	 * removes entries, so it grows with every request while enableCache is true.
	 */
	public static final List<InterceptRequest> interceptRequests = Collections.synchronizedList(new ArrayList<>());
	public static final String                 INTERCEPT_SWITCH_KEY = "http_intercept_switch";

	public static boolean enableCache = false;
	public static boolean enableLogging = true;
	public static boolean encrypt = false;


	public static void init(Context context)
	{
		// With no stored value the switch starts off.
		enableCache = PreferenceUtil.getBoolean(context,INTERCEPT_SWITCH_KEY,false);
	}

	public static void updateSwitch(Context context, boolean isOn)
	{
		enableCache = isOn;
		// Saved so that the next init call restores the same state.
		PreferenceUtil.setBoolean(context,INTERCEPT_SWITCH_KEY,enableCache);
	}

	/**
	 * The method argument is really the whole " -X VERB -H ..." fragment from intercept; for
	 * example url u, fragment " -X GET" and no body give curl  -X GET  --compressed "u".
	 */
	public static String buildCurlCommand(String url, String method, String param)
	{
		StringBuilder curlBuilder = new StringBuilder("curl ");
		curlBuilder.append(method);

		// The literal text "null" is treated like having no body at all.
		if (param != null && !param.isEmpty() && !param.equals("null")) {
			String params = param;
			// Removes all whitespace, which turns pretty-printed JSON into one line but also
			// removes spaces inside string values, so {"a": "b c"} becomes {"a":"bc"}.
			Matcher m = Pattern.compile("\\s*|\t|\r|\n").matcher(params);
			params = m.replaceAll("");

			// Inner double quotes are escaped so the body stays inside the one double-quoted
			// --data-binary argument.
			curlBuilder.append("  --data-binary \"").append(params.replace("\"", "\\\"")).append("\"");
		}

		curlBuilder.append("  --compressed").append(" \"").append(url).append("\"");

		return curlBuilder.toString();
	}

	/**
	 * Input that fastjson cannot parse as an object is returned unchanged; WriteMapNullValue keeps
	 * keys whose value is null in the output.
	 */
	public static String prettyJson(String jsonString)
	{
		try {
			Object obj = JSON.parseObject(jsonString);
			return JSON.toJSONString(obj, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat);
		} catch (Throwable ignored) {
			return jsonString;
		}
	}

	@NonNull
	@Override
	public Response intercept(@NonNull Chain chain) throws IOException
	{
		Request request = chain.request();

		String responseContent = "";
		String requestParams = "";
		int responseCode = 0;
		String url = request.url().toString();
		// Collects the verb and one -H option per header value; it becomes the method argument of
		// buildCurlCommand.
		StringBuilder curlB = new StringBuilder();
		curlB.append(" -X ").append(request.method());

		StringBuilder desc = new StringBuilder();
		desc.append("    [method] ").append(request.method()).append("\n");


		// Header errors are swallowed so that logging never stops the request from being sent.
		try {
			if (request.headers() != null) {
				Map<String, List<String>> headersMap = request.headers().toMultimap();
				for (String key : headersMap.keySet()) {
					if (headersMap.get(key) != null) {
						List<String> header = headersMap.get(key);
						desc.append("    [header] ").append(key).append(" --> ").append(header).append("\n");
						for (String value : header) {
							curlB.append(" -H \"").append(key).append(": ").append(value).append("\"").append(" ");
						}

					}
				}
			}
		} catch (Throwable e) {
		}


		// Only POST and PATCH bodies are read; the body is copied into a local Buffer, and the
		// request still goes out through proceed below.
		try {
			if (request.method().equals("POST") || request.method().equals("PATCH")) {
				if (request.body() != null) {
					RequestBody requestBody = request.body();
					Buffer requestBuffer = new Buffer();
					requestBody.writeTo(requestBuffer);
					Charset charset = StandardCharsets.UTF_8;
					MediaType contentType = requestBody.contentType();
					// A body with no content type throws here and is dropped by the catch, which
					// leaves requestParams empty.
					charset = contentType.charset(charset);
					// This is an exact string match, so a content type that carries parameters
					// goes to the text branch.
					if (contentType.toString().equals("application/octet-stream")) {
						desc.append("    [request] contentLength = " + requestBody.contentLength()).append("\n");
					} else {
						requestParams = requestBuffer.readString(charset);
						desc.append("    [request] params = " + prettyJson(requestParams)).append("\n");
					}
				}
			}
		} catch (Throwable e) {
		}


		// Kept outside any try, so network IOExceptions reach the caller instead of being
		// swallowed.
		Response response = chain.proceed(request);
		try {
			String type = "";
			if (response != null && response.body() != null)
			{
				if (response.body().contentType() != null)
				{
					type = response.body().contentType().toString();
				}
			}

			// Binary responses are logged without their code or body, and responseCode stays 0.
			if (type.equals("application/octet-stream")) {
				desc.append("    [response] NULL OR IGNORED").append("\n");
			} else {
				responseCode = response.code();
				desc.append("    [response] code = " + response.code()).append("\n");
				if (!TextUtils.isEmpty(response.message())) {
					desc.append("    [response] msg = " + response.message()).append("\n");
				}
				ResponseBody responseBody = response.body();
				BufferedSource source = response.body().source();
				// Buffers the whole body, and the clone is what gets read, so the caller can still
				// consume the original source.
				source.request(Long.MAX_VALUE);
				Buffer buffer = source.getBuffer().clone();
				Charset charset = null;
				if (responseBody.contentType() != null) {
					charset = responseBody.contentType().charset();
				}

				// With no charset parameter, the platform default charset is used to decode the
				// body.
				if (charset == null) {
					charset = Charset.defaultCharset();
				}

				responseContent = buffer.readString(charset);
				desc.append("    [response] body = " + prettyJson(responseContent)).append("\n");
			}
		} catch (Throwable e) {
			// For example, a response with no body reaches response.body().source() and ends up
			// here with the exception message.
			desc.append("    [response] parsing data error = " + e.getMessage()).append("\n");
		}

		try {
			// URLs ending in exception_report are never logged, but they are still cached when
			// enableCache is on.
			if (enableLogging && !url.endsWith("exception_report"))
			{
				if (!encrypt) {
					TGLog.i(LOG_TAG, "url ========== " + url + "\n" + desc, false);
					TGLog.i(LOG_TAG, "cURL: " + buildCurlCommand(url, curlB.toString(), prettyJson(requestParams)),
							false);
				} else {
					// In encrypted mode the url stays readable, and the cURL line is only the
					// encoded verb and header fragment, with no body or url.
					String msg = Base64.encodeToString(desc.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);

					String curlCmd =
							Base64.encodeToString(curlB.toString().getBytes(StandardCharsets.UTF_8), Base64.DEFAULT);
					TGLog.i(LOG_TAG, "url ========== " + url + "\n" + msg, false);
					TGLog.i(LOG_TAG, "cURL: " + curlCmd, false);
				}
			}
		} catch (Throwable ignored) {
		}

		// Caching does not depend on enableLogging, so records are kept even when logging is off.
		if (enableCache)
		{
			InterceptRequest interceptRequest = new InterceptRequest();
			interceptRequest.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System.currentTimeMillis()));
			interceptRequest.url = url;
			interceptRequest.params = prettyJson(requestParams);
			interceptRequest.responseCode = responseCode;
			interceptRequest.responseContent = prettyJson(responseContent);

			interceptRequests.add(0, interceptRequest);
		}

		// The original response is returned; only its cloned buffer was read, so the body remains
		// readable downstream.
		return response;
	}
}
