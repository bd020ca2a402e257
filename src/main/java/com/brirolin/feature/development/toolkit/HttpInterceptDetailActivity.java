/*
 * Shows one captured HTTP exchange and lets the developer replay it or copy it as a curl command.
 * launch packs the URL, status code, request body, response body and time into Intent extras, and
 * onCreate reads the same keys back into four text views. The repeat button re-posts the stored
 * body to the stored URL on a pool thread, and the curl button builds a one-line shell command
 * from the same extras and puts it on the clipboard. Every action reads the Intent, so the extra
 * key names in launch and in the readers must stay in step.
 */
package com.brirolin.feature.development.toolkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.base.BaseActivity;
import com.brirolin.base.toolkit.ClipboardUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.tg.appcommon.android.TGToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpInterceptDetailActivity extends BaseActivity {
    /**
     * The extra keys "url", "responseCode", "request", "response" and "time" are the ones
     * onCreate, copyAsCurl and resendRequest read back.
     */
    public static void launch(Context context, String url, int responseCode, String request, String response, String time) {
        Intent intent = new Intent(context, HttpInterceptDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("responseCode", responseCode);
        intent.putExtra("request", request);
        intent.putExtra("response", response);
        intent.putExtra("time", time);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_http_request_detail);
        hideActionBar();
        TextView url = findViewById(R.id.url);
        TextView code = findViewById(R.id.code);
        TextView request = findViewById(R.id.request);
        TextView response = findViewById(R.id.response);
        url.setText(getIntent().getStringExtra("url"));
        // The status code line falls back to 0 when no "responseCode" extra was supplied.
        code.setText("状态码：" + getIntent().getIntExtra("responseCode", 0) + "      时间：" + getIntent().getStringExtra("time"));

        request.setText(getIntent().getStringExtra("request"));
        response.setText(getIntent().getStringExtra("response"));
        findViewById(R.id.repeat).setOnClickListener(this::onRepeatClick);
        findViewById(R.id.curl).setOnClickListener(this::copyAsCurl);

    }

    private void onRepeatClick(View view) {
        resendRequest();
    }

    /**
     * Builds a curl command that posts the logged request body as JSON to the logged URL, sets a
     * Host header taken from CoreApiUrl.TG_HOST, and copies it to the clipboard.
     */
    private void copyAsCurl(View view) {
        String header = "  -H \"Host: " + CoreApiUrl.TG_HOST.replace("https://", "").replace("http://", "").replace("/", "") + "\"";
        String params = getIntent().getStringExtra("request");
        // The pattern matches any run of whitespace, so replaceAll deletes every space, tab and
        // line break in the body, inside string values as well.
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");

        Matcher m = p.matcher(params);
        params = m.replaceAll("");
        // Escapes double quotes so the body can sit inside the double-quoted --data-binary
        // argument; for example {"a": 1} becomes {\"a\":1} after both steps.
        params = params.replace("\"", "\\\"");
        params = "  --data-binary \"" + params + "\"";
        String url = "  --compressed \"" + getIntent().getStringExtra("url") + "\"";
        String curl = "curl -H \"Content-Type: application/json; charset=UTF-8\"" +
                header +
                "  -H \"User-Agent: okhttp/4.10.0\"" +
                params +
                url;
        ClipboardUtils.copyToClipboard(view.getContext(), curl);
        TGToast.showToast("已拷贝到剪贴板");
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {

    }

    /**
     * Replays the request by POSTing the original body as application/json to the original URL
     * through the shared CoreHttpClient. The call is synchronous, so it runs on TGThreadPool
     * rather than the UI thread.
     */
    public final void resendRequest() {
        TGThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = null;
                    Response response;

                    request = new Request.Builder()
                            .url(getIntent().getStringExtra("url"))
                            .post(RequestBody.create(MediaType.get("application/json"),
                                    getIntent().getStringExtra("request")))
                            .build();

                    response = CoreHttpClient.getOkHttpClient().newCall(request).execute();

                    response.body();
                    // The response is closed straight away because only its status is used; the
                    // toast then sends the user back to the list to view the result.
                    response.close();

                    if (response.isSuccessful()) {
                        TGToast.showToast("请求成功，请返回列表顶部，然后点击查看详情");
                    } else {
                        TGToast.showToast("请求失败，请返回列表顶部，然后点击查看详情");
                    }
                } catch (Throwable e) {
                    TGToast.showToast("请求失败: " + e.toString());
                }
            }
        });
    }
}
