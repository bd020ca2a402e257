/*
 * Shows the WeChat notification info for one device and lets the user save its image to the photo
 * album. onCreate reads the device from the intent and requests the info by uuid. The response
 * fills in the title, text and image and stores the image URL. The submit button checks storage
 * permission before a worker-thread download of that URL. loadImage tags the target view with its
 * URL so that only the latest request may set the image.
 */
package com.tg.app.activity.device.settings;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.base.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.joooonho.SelectableRoundedImageView;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.app.R;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.PermissionUtil;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.http.entity.WechatInfoBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class WechatNotifyActivity extends BaseActivity {
    public static final String LOG_TAG = "AddPicBirdActivity";
    public static final int REQUEST_CODE = 0x04B8;

    public DeviceItem deviceItem;
    public DeviceSettingsInfo deviceSettingsInfo;
    public LinearLayout containerLayout;
    public SelectableRoundedImageView imageView;
    public TextView titleView;
    public TextView contentView;
    public Button submitButton;
    /**
     * Set on every successful response, even when img_url is empty, and read by the download; it
     * stays null until a response arrives.
     */
    public String imageUrl;

    public void downloadImage() {

        String lostMsg = ResourcesUtil.getString(com.module.appcommon.R.string.no_storage_permission_to_finish);
        String lostReason = ResourcesUtil.getString(com.module.appcommon.R.string.enable_permission_storage);

        PermissionUtil permissionUtil = new PermissionUtil(this);
        // From Android 13 (API 33) no storage permission applies to saving, so it runs directly.
        // Below that, saving runs only once WRITE_EXTERNAL_STORAGE is granted. Otherwise the
        // lostMsg and lostReason texts are used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            saveImageToAlbum();
            return;
        }
        permissionUtil.checkPermissionFirst("android.permission.WRITE_EXTERNAL_STORAGE",
                () -> saveImageToAlbum(), lostMsg, lostReason);

    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {
        findViewById(R.id.back_toolbar).setOnClickListener(this::onBackClick);
        imageView = findViewById(R.id.iv_image);
        titleView = findViewById(R.id.tv_device_title);
        contentView = findViewById(R.id.tv_device_content);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadImage();
            }
        });

    }

    /**
     * 加载图片
     */
    public void loadImage(ImageView target, String url, ImageUtils.ImageLoadListener listener) {

        //结合缓存, 本地选择的图片缓存无意义.
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        // Remote URLs keep Glide's resource cache, while local paths skip both memory and disk
        // caching.
        boolean skip = false;

        //本地图片选择
        if (url.startsWith("/")) {
            //跳过缓存
            skip = true;
            //不使用任何缓存
            diskCacheStrategy = DiskCacheStrategy.NONE;
        }

        RequestOptions options = new RequestOptions()
                .skipMemoryCache(skip)
                .diskCacheStrategy(diskCacheStrategy)
                .dontAnimate()
                .placeholder(com.module.appcommon.R.mipmap.video_play_back_default_bg);

        if (target != null) {
            //tag记录url;
            target.setTag(com.module.appcommon.R.id.image_load_tag, url);
        }
        Glide.with(this)
                .load(url)
                .thumbnail(0.5f)
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // The tag check drops a late result for an older URL, so it cannot
                        // overwrite the image of a newer request on the same view.
                        if (target != null && target.getTag(com.module.appcommon.R.id.image_load_tag) != null &&
                                target.getTag(com.module.appcommon.R.id.image_load_tag) instanceof String) {
                            String tag = (String) target.getTag(com.module.appcommon.R.id.image_load_tag);
                            if (tag != null && tag.equals(url)) {
                                target.setImageDrawable(resource);
                                // The listener gets a bitmap only for a BitmapDrawable; other
                                // drawable types are shown without a callback.
                                if (listener != null && resource instanceof BitmapDrawable) {
                                    listener.onLoaded(((BitmapDrawable) resource).getBitmap());
                                }
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Failure reports null to the listener, so callers can tell it apart from
                        // a loaded bitmap.
                        if (listener != null) {
                            listener.onLoaded(null);
                        }
                    }
                });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        deviceSettingsInfo = getIntent().getParcelableExtra("settings_ext_device_info");
        deviceItem = getIntent().getParcelableExtra("ext_device_info");

        setContentView(R.layout.activity_wechat_pic);
        hideActionBar();
        initView();
        // deviceItem must be in the intent, since its uuid is the query key.
        queryWechatInfo(deviceItem.uuid);
    }

    public final void queryWechatInfo(String uuid) {
        HashMap<String, String> parmers = new HashMap<>();
        parmers.put("uuid", uuid);
        parmers.put("third_platform", "wechat");
        // The request runs on the IO scheduler and results come back on the main thread, so the
        // callbacks can touch views directly.
        TGHttp.getInstance().getDeviceWechat(parmers)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<WechatInfoBean>() {
                    @Override
                    public void onResponseError(int code, String msg) {
                        String errorInfo = "errorCode = " + code + " , errorInfo = " + msg;
                        TGLog.i(LOG_TAG, "[query][onResponseError] " + errorInfo);
                    }

                    @Override
                    public void onSuccess(WechatInfoBean response) {
                        // Each field is applied only when non-empty, so the layout's default text
                        // and the placeholder image remain otherwise.
                        if (response != null) {
                            if (!StringUtils.isEmpty(response.title)) {
                                titleView.setText(response.title);
                            }
                            if (!StringUtils.isEmpty(response.content)) {

                                contentView.setText(response.content);
                            }
                            if (!StringUtils.isEmpty(response.img_url)) {
                                loadImage(imageView, response.img_url, null);
                            }
                            imageUrl = response.img_url;
                        }
                    }

                    @Override
                    public void onOtherError(String info) {
                        TGLog.i(LOG_TAG, "[query][onOtherError] " + info);
                    }
                });
    }

    private void onBackClick(View v) {
        this.finish();
    }


    private void saveImageToAlbum() {
        // The download blocks, so it runs on a pool thread; its boolean result picks the success
        // or failure toast.
        TGThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = ImageUtils.downloadImage(imageUrl);
                showToast(success ? R.string.video_is_saved_to_album : R.string.video_is_download_failed);
            }
        });
    }
}
