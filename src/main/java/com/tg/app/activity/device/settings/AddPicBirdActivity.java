/*
 * Lets the user pick a photo from the gallery, previews it, uploads it to a recognition endpoint
 * whose address is fetched when the screen opens, and then shows the returned candidate names with
 * their scores. onCreate reads the device extras, sizes the square photo frame and starts
 * loadAiUrl. Each tap goes through checkAndPickImage, which gates on the device's service state
 * and media permissions before opening the picker. The chosen Uri flows through handlePickedImage,
 * loadImage (Glide) and onBitmapReady, which shrinks the image and JPEG-encodes it. uploadImage
 * then posts it, parses the reply into SimilarityBean rows and passes the names to fetchWikiNames.
 * The aiUrl and canRecognize fields are the state shared along this path.
 */
package com.tg.app.activity.device.settings;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.permissions.XXPermissions;
import com.joooonho.SelectableRoundedImageView;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.brirolin.core.backend.service.http.CoreHttpClient;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.tg.app.R;
import com.tg.app.helper.DeviceHelper;
import com.tg.appcommon.android.BitmapUtil;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGAlertDialog;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.AdBean;
import com.tg.data.http.entity.SimilarityBean;
import com.tg.message.msg.AISimilarityView;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AddPicBirdActivity extends BaseActivity {

    public final static String TAG = "AddPicBirdActivity";

    public SelectableRoundedImageView previewImage;
    public TextView uploadText;
    public AISimilarityView similarityView;
    public LinearLayout contentLayout;
    public String aiUrl;
    /**
     * Set false when a new Uri is picked and back to true just before uploading, so only the first
     * bitmap delivered after a pick is uploaded; any later delivery for the same load only
     * refreshes the preview.
     */
    public boolean canRecognize = true;

    public DeviceItem deviceItem;

    /**
     * Both request codes are handled identically in onActivityResult.
     */
    public final static int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;
    public final static int PICK_IMAGE_REQUEST_CODE = 1;
    /**
     * Upper bound in pixels for the longer side of the uploaded image; larger bitmaps are scaled
     * down proportionally in onBitmapReady.
     */
    public final static int MAX_IMAGE_SIZE = 1208;
    public DeviceSettingsInfo settingsInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // settingsInfo supplies the device_id sent by loadAiUrl and fetchWikiNames, while
        // deviceItem drives the service checks in checkAndPickImage.
        settingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        deviceItem = getIntent().getParcelableExtra("ext_device_info");
        setContentView(R.layout.activity_add_pic);
        hideActionBar();
        initView();
        // The address arrives asynchronously; until it does, aiUrl is null and a picked photo is
        // previewed but not uploaded.
        loadAiUrl();
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        modifyToolBar(R.string.pictures_birds);
        // The frame is a square whose side is the screen width minus 40dp, e.g. 1080px wide at
        // density 3 gives 1080 − 120 = 960px on each side.
        int marginX = DimenUtil.dp2px(this, 40);
        int w = getResources().getDisplayMetrics().widthPixels;
        int size = w - marginX;
        RelativeLayout rlLayout = findViewById(R.id.rl_layout);
        contentLayout = findViewById(R.id.ll_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlLayout.getLayoutParams();
        params.width = size;
        params.height = size;
        rlLayout.setLayoutParams(params);
        // The frame, the add button and the upload text all lead to the same permission and
        // service check.
        rlLayout.setOnClickListener(this::onLayoutClick);
        findViewById(R.id.btn_device_list_item_add_list).setOnClickListener(this::onAddClick);

        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);
        similarityView = findViewById(R.id.ai_similarity);
        previewImage = findViewById(R.id.iv_image);
        uploadText = findViewById(R.id.upload_text);
        uploadText.setOnClickListener(this::onUploadTextClick);
        similarityView.getInaccurate().setVisibility(View.GONE);
    }

    private void onUploadTextClick(View view) {
        checkAndPickImage();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onLayoutClick(View view) {
        checkAndPickImage();
    }

    private void onAddClick(View view) {
        checkAndPickImage();
    }

    /**
     * Reached when the picker gives a null Uri or Glide fails to load. It swaps every content view
     * for the failure text.
     */
    public final void showUploadFailed() {
        findViewById(R.id.tv_uploadfail).setVisibility(View.VISIBLE);
        previewImage.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        similarityView.setVisibility(View.GONE);
    }

    public final void handlePickedImage(Uri uri) {
        if (uri != null) {
            // Arms the upload for this pick; onBitmapReady consumes it.
            canRecognize = false;
            loadImage(previewImage, uri, this::onBitmapReady);
        } else {
            showUploadFailed();
        }
    }

    /**
     * Listener for loadImage; a null bitmap means the load failed.
     */
    private void onBitmapReady(Bitmap bitmap) {
        if (bitmap == null) {
            showUploadFailed();
            return;
        }
        previewImage.setImageBitmap(bitmap);
        previewImage.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        uploadText.setVisibility(View.VISIBLE);
        similarityView.setVisibility(View.VISIBLE);
        findViewById(R.id.tv_uploadfail).setVisibility(View.GONE);
        // The recognizing tip is shown on every delivery and is replaced later by the results or
        // by the timeout tip from uploadImage.
        similarityView.setTipInfo(true, ResourcesUtil.getString(R.string.ai_recognize_ing), ResourcesUtil.getResources().getColor(R.color.message_body_textcolor));
        if (!canRecognize && !StringUtils.isEmpty(aiUrl)) {
            // Cleared before any work, so a second bitmap delivery for the same pick cannot start
            // another upload.
            canRecognize = true;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            TGLog.d(TAG, "w = " + w + ", h = " + h);
            // Images within the limit on both sides are sent as they are. Otherwise the longer
            // side is scaled to the limit, e.g. 3000x2000 gives scale 1208/3000 ≈ 0.403, roughly
            // 1208x805.
            if ((w <= MAX_IMAGE_SIZE) && (h <= MAX_IMAGE_SIZE)) {
            } else {
                float scale = (float) MAX_IMAGE_SIZE / Math.max(w, h);
                bitmap = BitmapUtil.scaleBitmap(bitmap, scale);
            }

            // Encoded at full JPEG quality; these bytes become the single multipart file sent by
            // uploadImage.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] bytes = baos.toByteArray();
            uploadImage(bytes);
        }
    }

    /**
     * Loads into a custom target rather than straight into the view, so the listener can also get
     * the decoded bitmap. The listener fires only for BitmapDrawable results or on failure.
     */
    public void loadImage(ImageView imageView, Uri uri, ImageUtils.ImageLoadListener listener) {
        // Keeps the memory cache, stores the transformed resource on disk and shows a placeholder
        // with no fade while loading.
        RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate()
                .placeholder(com.module.appcommon.R.mipmap.video_play_back_default_bg);
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (imageView != null) {
                    imageView.setImageDrawable(resource);
                    if (listener != null) {
                        // 回调解析
                        if (resource instanceof BitmapDrawable) {
                            // Only bitmap-backed drawables reach the listener; other drawable
                            // types update the view without a callback.
                            listener.onLoaded(((BitmapDrawable) resource).getBitmap());
                        }

                    }
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    // A null bitmap tells onBitmapReady to show the failure state.
                    listener.onLoaded(null);
                }
            }
        };
        // thumbnail(0.5f) can deliver a half-size image to the same target before the full one,
        // which is why canRecognize guards the upload.
        Glide.with(this)
                .load(uri)
                .thumbnail(0.5f)
                .apply(options)
                .into(target);
    }


    private void launchImagePicker() {
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
        openAlbumIntent.setType("image/*");
        openAlbumIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);//没有云图选项
        TGLog.i(TAG, "startActivityForResult");
        startActivityForResult(openAlbumIntent, PICK_IMAGE_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not consulted. A result without an Intent is ignored, and one whose Uri is
        // null shows the failure state.
        switch (requestCode) {
            case PICK_IMAGE_REQUEST_CODE: {
                if (data != null) {
                    handlePickedImage(data.getData());
                }
                break;
            }
            case FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5: {
                if (data != null) {
                    handlePickedImage(data.getData());
                }
                break;
            }
        }
    }

    //检查必要的图片权限和4G鸟屏套餐
    public final void checkAndPickImage() {
        // Three independent checks: any one of them lets the flow continue, and if none is true
        // the user is asked to open the service instead.
        boolean is4GBirdFeederDevice = DeviceHelper.is4GBirdFeederDevice(deviceItem);
        boolean isExpiredServiceBird = DeviceHelper.isBirdFeeder(deviceItem) && DeviceHelper.is4GDevice(deviceItem);
        boolean hasBirdService = DeviceHelper.hasBirdFeederServer(deviceItem);
        if (is4GBirdFeederDevice || isExpiredServiceBird || hasBirdService) {
            //是否已过期
            if (is4GBirdFeederDevice || (isExpiredServiceBird)) {
                if (DeviceHelper.is4GBirdFeederExpired(deviceItem, true)) {
                    //有套餐过期或者设备过期提示续费
                    new TGAlertDialog(this).builder(R.layout.dialog_custom_style6, true)
                            .setTitle(R.string.servic_4g_birdfeede_no_find)
                            .setMessage(getString(R.string.service_4g_birdfeede_tip))
                            .setPositiveButton(R.string.upgrade_now, this::onUpgradeClick)
                            .setNegativeButton(R.string.brirolin_cancel, AddPicBirdActivity::onUpgradeCancelClick).
                            show();
                    return;
                }
            }

            String permissionFirst, permissionLastTime;
            permissionFirst = getString(com.module.appcommon.R.string.no_storage_permission_to_finish);
            permissionLastTime = getString(com.module.appcommon.R.string.enable_permission_storage);
            // Both image and video read permissions must already be granted to open the picker
            // directly. Otherwise PermissionUtil asks for them and receives launchImagePicker to
            // run on success.
            if (XXPermissions.isGranted(this, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)) {
                launchImagePicker();
            } else {
                new PermissionUtil(this).checkPermissionFirst(this::launchImagePicker, permissionFirst, permissionLastTime, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO});
            }
        } else {
            //没有鸟屏套餐,提示用户开通
            new TGAlertDialog(this).builder(R.layout.dialog_custom_style6, true)
                    .setMessage(getString(R.string.device_bird_vip_desc))
                    .setPositiveButton(R.string.go_open, this::onOpenServiceClick)
                    .setNegativeButton(R.string.brirolin_cancel, AddPicBirdActivity::onDialogCancelClick).
                    show();
        }

    }

    /**
     * Both positive buttons, open and upgrade, go through the same DeviceHelper call with an empty
     * last argument.
     */
    private void onOpenServiceClick(View view) {
        DeviceHelper.onOpenServeFromClick(this, deviceItem, "");
    }

    private void onUpgradeClick(View view) {
        DeviceHelper.onOpenServeFromClick(this, deviceItem, "");
    }

    /**
     * Has no body and is passed as the negative-button handler.
     */
    public static void onUpgradeCancelClick(View view) {

    }

    public static void onDialogCancelClick(View view) {

    }

    /**
     * Requests the recognition address for this device and keeps the url of the first returned
     * entry. Errors are only logged, so aiUrl stays unset and later picks are previewed but not
     * uploaded.
     */
    public final void loadAiUrl() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("device_id", String.valueOf(settingsInfo.deviceID));
        TGHttp.getInstance().getAiUrl(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<List<AdBean>>() {
                    @Override
                    public void onResponseError(int errorCode, String errorInfo) {
                        String s = "errorCode = " + errorCode + " , errorInfo = " + errorInfo;
                        TGLog.i(TAG, "[query][onResponseError] " + s);
                    }

                    @Override
                    public void onSuccess(List<AdBean> data) {
                        // Only the first element is used; an empty or null list leaves aiUrl
                        // unchanged.
                        if (data != null && data.size() > 0) {
                            AdBean bean = data.get(0);
                            if (bean != null) {
                                TGLog.d(TAG, "adbean.url = " + bean.getUrl());
                                aiUrl = bean.getUrl();
                            }
                        }
                    }

                    @Override
                    public void onOtherError(String msg) {
                        TGLog.i(TAG, "[query][onOtherError] " + msg);
                    }
                });
    }

    /**
     * Runs asynchronously on OkHttp; the callbacks come on a background thread, so every view
     * update is posted with TGThreadPool.executeOnUiThread.
     */
    public final void uploadImage(byte[] data) {
        TGLog.i(TAG, "getHubInfo: ...");
        // The user token is concatenated straight onto aiUrl with no separator, so the stored
        // address must already end with whatever comes before the token.
        String url = aiUrl + HttpConfigurations.getInstance().getUserToken();
        OkHttpClient client = CoreHttpClient.getOkHttpClient();
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        // A single form part named "image" carrying the JPEG bytes under the file name image.jpg.
        multipartBody.addFormDataPart("image", "image.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), data));
        multipartBody.setType(MultipartBody.FORM);
        MultipartBody body = multipartBody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                TGLog.i(TAG, "[uploadLog][onFailure] e.getCause() = " + e.getCause());
                TGLog.d(TAG, "[uploadLog][onFailure] e.getMessage() = " + e.getMessage());
                // A network failure replaces the recognizing tip with the timeout tip in the alert
                // colour.
                TGThreadPool.executeOnUiThread(() -> similarityView.setTipInfo(true, ResourcesUtil.getString(R.string.ai_recognize_timeout), ResourcesUtil.getResources().getColor(R.color.alert_sound_custom_text_time_alert_color)));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try {
                    final ResponseBody body = response.body();
                    // A missing body throws here and is handled by the catch below, which shows
                    // the timeout tip.
                    Objects.requireNonNull(body);
                    final JSONObject object = JSON.parseObject(body.string());
                    TGLog.i(TAG, "[uploadLog][onResponse] object = " + object);
                    // This is the code field inside the JSON reply, not the HTTP status;
                    // getIntValue gives 0 when the field is missing, which counts as failure.
                    int succeed = object.getIntValue("code");
                    TGLog.i(TAG, "[uploadLog][onResponse] succeed = " + succeed);
                    if (succeed == 200) {
                        final JSONObject dataObject = object.getJSONObject("data");
                        if (dataObject != null) {
                            // If message_list is absent, jsonArray is null and the size() call
                            // throws, ending in the catch and the timeout tip.
                            JSONArray jsonArray = dataObject.getJSONArray("message_list");
                            TGLog.i(TAG, "[uploadLog][onResponse] jsonArray = " + jsonArray);
                            List<SimilarityBean> similarItemList = new ArrayList<>();
                            List<String> birdNameList = new ArrayList<>();
                            // Each array element is itself a JSON string whose values list
                            // comma-separated name_score pairs, e.g.
                            // {"a":"Robin_0.92,Sparrow_0.05"} yields (Robin, 0.92) and (Sparrow,
                            // 0.05). Keys are ignored, and pairs that do not split into exactly
                            // two parts on "_" are skipped.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String string = jsonArray.getString(i);
                                if (!StringUtils.isEmpty(string)) {
                                    JSONObject similarList = JSON.parseObject(string);
                                    if (similarList != null) {
                                        Set<String> keySet = similarList.keySet();
                                        for (String key : keySet) {
                                            String content = similarList.getString(key);
                                            if (!StringUtils.isEmpty(content)) {
                                                String[] contentList = content.split(",");
                                                for (String pair : contentList) {
                                                    String[] ret = pair.split("_");
                                                    if (ret.length == 2) {
                                                        SimilarityBean similarItem = new SimilarityBean();
                                                        similarItem.setName(ret[0]);
                                                        birdNameList.add(ret[0]);
                                                        similarItem.setProgress(ret[1]);
                                                        similarItemList.add(similarItem);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Called from the OkHttp thread; fetchWikiNames observes on the main
                            // thread, so its own view update is already on the UI thread.
                            fetchWikiNames(birdNameList);

                            // The list is posted separately, so it can appear before the wiki
                            // names arrive.
                            TGThreadPool.executeOnUiThread(() -> showSimilarityList(similarItemList));
                        }
                    } else {
                        TGThreadPool.executeOnUiThread(() -> similarityView.setTipInfo(true, ResourcesUtil.getString(R.string.ai_recognize_timeout), ResourcesUtil.getResources().getColor(R.color.alert_sound_custom_text_time_alert_color)));
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    TGThreadPool.executeOnUiThread(() -> similarityView.setTipInfo(true, ResourcesUtil.getString(R.string.ai_recognize_timeout), ResourcesUtil.getResources().getColor(R.color.alert_sound_custom_text_time_alert_color)));
                }
            }

            // Always invoked through executeOnUiThread, since it touches views.
            private void showSimilarityList(List<SimilarityBean> similarItemList) {
                similarityView.setSimilarityList(similarItemList);
                similarityView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Does nothing for a null or empty list. Otherwise it posts {"device_id": …, "birds": [...]}
     * and hands the returned name map to similarityView.setName; only onSuccess is overridden, so
     * errors are left to ClientObserver's defaults.
     */
    public final void fetchWikiNames(List<String> bird_names) {
        if (bird_names != null && bird_names.size() > 0) {
            HashMap<String, String> map = new HashMap<>();

            // device_id is sent as a string and becomes "0" when settingsInfo is null.
            map.put("device_id", String.valueOf(settingsInfo == null ? 0 : settingsInfo.deviceID));
            // The map is round-tripped into a JSONObject so that the names list can be added as a
            // JSON array next to the string id.
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(map));
            jsonObject.put("birds", bird_names);
            TGHttp.getInstance().getWikiUrl(jsonObject).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ClientObserver<HashMap<String, String>>() {
                        @Override
                        public void onSuccess(HashMap<String, String> content) {
                            TGLog.d("content = " + content);
                            similarityView.setName(content);
                        }
                    });

        }
    }
}
