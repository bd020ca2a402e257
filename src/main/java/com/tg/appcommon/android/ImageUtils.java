/*
 * Static helpers for Android bitmap work: fetching an image over HTTP, center-cropping, rotating,
 * scaling, turning drawables into bitmaps, and writing bitmaps into the shared MediaStore image
 * collection. The download helpers chain GetImageInputStream into saveFile, which inserts a
 * MediaStore row and streams PNG-compressed bytes into it, deleting the row if anything throws.
 * The loadImage overloads wrap Glide: the short ones fill in the default placeholder and delegate
 * to a fuller one, and several tag the ImageView with its URL so a late callback only paints a
 * view still expecting that URL. Failed loads fall back to setDefaultImage, which picks between
 * two mipmap resources.
 */
package com.tg.appcommon.android;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.module.appcommon.R;
import com.brirolin.base.toolkit.StringUtils;
import com.brirolin.base.toolkit.TGThreadPool;
import com.tg.appcommon.transform.GrayscaleTransformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * All members are static; the only field is the log tag.
 */
public class ImageUtils {

    /**
     * Log tag used by saveFile's error log and by the seven-argument URL loader's trace.
     */
    public static final String TAG = "ImageUtils";

    /**
     * Blocking HTTP GET that decodes the response body into a Bitmap. It returns null when the URL
     * is malformed, the connection fails or the bytes are not a decodable image, since every
     * exception is caught and only printed. Because the I/O runs on the calling thread, a call
     * from the Android main thread raises NetworkOnMainThreadException, which the catch also turns
     * into null.
     */
    public static Bitmap GetImageInputStream(String imageurl) {
        Bitmap bitmap = null;
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            URL url = new URL(imageurl);
            connection = (HttpURLConnection) url
                    .openConnection();
            // Only the connect phase is bounded, to 6000 ms; no read timeout is set here.
            connection.setConnectTimeout(6000);
            connection.setDoInput(true);
            // With caches off, each call fetches the bytes from the server again.
            connection.setUseCaches(false);
            is = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }

    /**
     * Cuts the rectangle (x, y, width, height) out of bitmap with no matrix and no filtering. The
     * rectangle must lie inside the source or createBitmap throws IllegalArgumentException. When
     * recycle is true the source's pixels are freed afterwards, so callers must not use it again.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, boolean recycle, int x, int y,
                                     int width, int height) {
        Bitmap cropped = Bitmap.createBitmap(bitmap, x, y, width, height, null,
                false);
        // createBitmap may hand back the source object itself when the rectangle covers the whole
        // image. The equals check keeps the method from recycling the bitmap it is about to
        // return.
        if (recycle && (bitmap != null) && !bitmap.equals(cropped)) {
            bitmap.recycle();
        }
        return cropped;
    }

    /**
     *
     * 类说明：按目标宽高比例，以原图片的中心进行裁剪。
     */
    public static Bitmap ImageCrop(Bitmap bitmap, int width, int hight,
                                   boolean recycle) {
        // A null source yields null, before any division by the target sides.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();

        int retX = 0; // 基准点baseX，baseY
        int retY = 0;

        int nw = w;
        int nh = h;

        // Compares aspect ratios in float. A source wider than the target ratio is trimmed left
        // and right; otherwise it is trimmed top and bottom. Example: a 400x300 source with target
        // 1:1 gives 1.33 > 1, so nw = 300*1/1 = 300 and retX = (400-300)/2 = 50, cropping 300x300
        // from x 50.
        if ((float) w / h > (float) width / hight) {
            // Integer division truncates, so the crop can be a pixel short of the exact ratio;
            // both target sides should be positive.
            nw = h * width / hight;
            retX = (w - nw) / 2; // 宽度按比例缩放，基准点x值从中心开始
            retY = 0;
        } else {
            nh = w * hight / width;
            retX = 0;
            retY = (h - nh) / 2;// 高度按比例缩放，基准点y值从中心开始
        }

        return cropBitmap(bitmap, recycle, retX, retY, nw, nh);
    }

    /**
     *
     * 类说明：以原图片的中心裁剪出正方形，边长为原图片宽高中较小的一个。
     */
    public static Bitmap ImageCrop(Bitmap bitmap, boolean recycle) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Example: for a 400x300 source w > h, so retX = 50, retY = 0 and the side is 300. A
        // 300x400 source gives retX = 0, retY = 50 and side 300.
        int retX = w > h ? (w - h) / 2 : 0;
        int retY = w > h ? 0 : (h - w) / 2;
        int nW = w > h ? h : w;
        int nH = w > h ? h : w;

        return cropBitmap(bitmap, recycle, retX, retY, nW, nH);
    }

    /**
     *
     * 类说明：指定的宽和高进行裁剪。 以原图片的中心开始裁剪。
     */
    public static Bitmap ImageCropByW(Bitmap bitmap, boolean recycle,
                                      int wider, int higher) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int retX = 0;
        int retY = 0;

        int ww = w;

        // First tries keeping the full width and deriving the height from wider:higher. Example: a
        // 400x300 source at 16:9 gives hh = 400*9/16 = 225, which is at most 300, so retY =
        // (300-225)/2 = 37 and the crop is 400x225.
        int hh = w * higher / wider;
        // Logs the source size and the first-pass crop size before the fallback branch may change
        // them.
        TGLog.i("ImageCropByW", "w = " + w + " h = " + h + " ww = " + ww + " hh = " + hh);
        if (hh <= h) {
            retY = (h - hh) / 2;
        } else {
            // When the derived height exceeds the source, the full height is kept and the width is
            // derived instead. Example: 400x300 at 1:1 gives hh = 400 > 300, so hh = 300, ww =
            // 300*1/1 = 300 and retX = 50.
            hh = h;
            ww = h * wider / higher;
            if (ww <= w) {
                retX = (w - ww) / 2;
            }
        }

        return cropBitmap(bitmap, recycle, retX, retY, ww, hh);
    }

    /**
     *
     * 类说明：指定的宽和高进行裁剪。 以原图片的中心开始裁剪。
     */
    public static Bitmap ImageCropFromRotation(Bitmap bitmap, boolean recycle, int wider, int higher) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        int retX = 0;
        int retY = 0;

        int ww = w;

        // Uses the same arithmetic as ImageCropByW, without the log line: full width first, then
        // full height if the derived height does not fit.
        int hh = w * higher / wider;
        if (hh <= h) {
            retY = (h - hh) / 2;
        } else {
            hh = h;
            ww = h * wider / higher;
            if (ww <= w) {
                retX = (w - ww) / 2;
            }
        }

        return cropBitmap(bitmap, recycle, retX, retY, ww, hh);
    }


    /**
     * Rotates around the bitmap's center with filtering. createBitmap sizes the result to the
     * rotated bounds, so 90 degrees turns a 640x480 image into 480x640. The source is left as is
     * and not recycled.
     */
    public static Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {

        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
                (float) bm.getHeight() / 2);
        // An OutOfMemoryError while allocating the rotated bitmap is swallowed and reported to the
        // caller as null; bm itself must be non-null.
        try {
            Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                    bm.getHeight(), m, true);
            return rotated;
        } catch (OutOfMemoryError ex) {
        }
        return null;
    }


    /**
     * Encodes the top-left square of source as a JPEG at quality 100, using an RGB_565 canvas
     * whose side is the shorter dimension. Example: a 640x480 source yields the 480x480 region
     * starting at (0,0), not a centered crop.
     */
    public static byte[] bitmapBytes(Bitmap source, boolean needRecycle) {
        int tempW = 0;
        int tempH = 0;
        if (source.getHeight() > source.getWidth()) {

            tempW = source.getWidth();
            tempH = source.getWidth();
        } else {

            tempW = source.getHeight();
            tempH = source.getHeight();
        }

        Bitmap tempBitmap = Bitmap.createBitmap(tempW, tempH,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(tempBitmap);
        // Returns on the first pass. The loop only repeats if closing the byte stream throws, and
        // then it redraws using the height as the side.
        while (true) {
            // Source and destination rects are equal, so pixels are copied 1:1 with no scaling;
            // RGB_565 keeps no alpha channel.
            canvas.drawBitmap(source, new Rect(0, 0, tempW, tempH),
                    new Rect(0, 0, tempW, tempH), null);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            byte[] bytes = bos.toByteArray();

            try {
                bos.close();
            } catch (Exception e) {
                tempW = source.getHeight();
                tempH = source.getHeight();
                continue;
            }
            return bytes;
        }
    }

    /**
     * Rasterizes a drawable at its intrinsic size. Opaque drawables use RGB_565 (2 bytes per
     * pixel); any other opacity uses ARGB_8888 (4 bytes) so transparency survives. Intrinsic width
     * and height must be positive, so drawables reporting -1, such as a plain ColorDrawable, make
     * createBitmap throw.
     */
    public static Bitmap createBitmapWithDrawable(Drawable drawable) {
        Bitmap.Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        // draw() paints into the drawable's bounds, which start out empty, so the bounds are set
        // to the full bitmap first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * 下载图片并保存到相册
     */
    public static boolean downloadImage(String filePath) {

        // The saved name is AbMd5.MD5 of the whole URL, so the same URL always requests the same
        // display name. filePath must contain a '.', or substring(-1) throws
        // StringIndexOutOfBoundsException.
        String name = AbMd5.MD5(filePath);
        String ext = filePath.substring(filePath.lastIndexOf("."));
        // Only an extension other than .png, .jpeg or .jpg (case-insensitive) adds the .jpg
        // suffix; a recognized one leaves the name as the bare digest. The extension is everything
        // after the last dot, so a URL ending in ".jpg?x=1" matches none of the three and gets
        // ".jpg".
        if (!StringUtils.equalsIgnoreCase(ext, ".png")
                && !StringUtils.equalsIgnoreCase(ext, ".jpeg")
                && !StringUtils.equalsIgnoreCase(ext, ".jpg")) {
            name += ".jpg";
        }
        boolean suc = false;
        // The download blocks, so call this off the main thread. A failed download leaves bitmap
        // null; compressing it then throws inside saveFile's try, which deletes the inserted row
        // and returns -1, so this method returns false.
        Bitmap bitmap = GetImageInputStream(filePath);
        int result = ImageUtils.saveFile(TGApplicationBase.getApplication(), bitmap, Environment.DIRECTORY_DCIM, name);
        if (result != -1) {
            suc = true;
        }
        return suc;
    }

    /**
     * Returns an absolute path under the public DCIM directory, downloading and saving only when
     * no file with that name exists yet. It returns an empty string when saving fails. Unlike
     * downloadImage, the name always keeps the URL's own extension.
     */
    public static String getDownloadPath(String filePath) {
        String name = AbMd5.MD5(filePath);
        String ext = filePath.substring(filePath.lastIndexOf("."));
        name += ext;

        // The existence check uses a plain File under getExternalStorageDirectory()/DCIM, while
        // the save goes through MediaStore, with RELATIVE_PATH set to DCIM on Android 10 and
        // later.
        String downloadPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
        String path = String.format("%s/%s", downloadPath, name);

        File file = new File(downloadPath, name);
        TGLog.d("path = " + path);
        if (file.exists()) {
            return path;
        } else {
            // As in downloadImage, this download blocks the calling thread, and a null bitmap
            // makes saveFile return -1.
            Bitmap bitmap = GetImageInputStream(filePath);
            Application application = TGApplicationBase.getApplication();
            int result = ImageUtils.saveFile(application, bitmap, Environment.DIRECTORY_DCIM, name);
            if (result != -1) {
                return path;
            }
            return "";
        }
    }

    /**
     * 图片尺寸缩放
     */
    public static Bitmap getPic(Bitmap bitmap, int cmpwidth, int cmpheight) {
        // Scales to exactly cmpwidth x cmpheight only when both sides exceed the targets, so the
        // aspect ratio is not kept. Example: 200x150 with 100x100 becomes 100x100, while 200x80 is
        // returned unchanged because its height is under 100. A null bitmap is passed back as
        // null.
        if (null != bitmap) {
            final int height = bitmap.getHeight();
            final int width = bitmap.getWidth();
            if (height > cmpheight && width > cmpwidth) {
                return Bitmap.createScaledBitmap(bitmap, cmpwidth, cmpheight, true);
            }
        }
        return bitmap;
    }

    /**
     * 图片尺寸缩放到 100x100
     */
    public static Bitmap getPic100x100(Bitmap bitmap) {
        return getPic(bitmap, 100, 100);
    }

    public static Bitmap getPic100x100(String path) {
        // Decodes the file at full resolution first. BitmapFactory.decodeFile returns null for a
        // missing or unreadable file, and getPic passes that null back.
        return getPic100x100(BitmapFactory.decodeFile(path));
    }

    /**
     * 图片大小压缩
     */
    public static Bitmap getPic(Bitmap bitmap) {
        // bitmap must be non-null; unlike the three-argument getPic, there is no null check.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Estimates the pixel memory as row bytes times height, with a limit of 1 MiB. Each
        // halving of both sides divides the estimate by 4. Example: a 1000x1000 ARGB_8888 bitmap
        // has 4000 row bytes, so size = 4,000,000. One halving gives 500x500 and 1,000,000, which
        // fits, so a 500x500 scaled copy is returned.
        long size = bitmap.getRowBytes() * h;
        if (size <= 1024 * 1024) {
            return bitmap;
        }
        do {
            w >>= 1;
            h >>= 1;
            size = size / 4;
        } while (size > 1024 * 1024);
        if (bitmap.getHeight() < h || bitmap.getWidth() < w) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Resolves drawable ids for resources named bg_card0 through bg_card(size-1) in the app's
     * package. getIdentifier yields 0 for a missing name, and that 0 is still added, so the list
     * has one entry per index and callers must treat 0 as absent. A size of 0 or less gives an
     * empty list.
     */
    public static List<Integer> getPicList(int size) {
        List<Integer> picList = new ArrayList<>();
        int resId;
        for (int i = 0; i < size; i++) {
            resId = ResourcesUtil.getResources().getIdentifier("bg_card" + i, "drawable", TGApplicationBase.getApplicationContext().getPackageName());
            picList.add(resId);
        }
        return picList;
    }


    /**
     * 保存文件
     *
     * @return 0成功，-1失败
     */
    public static int saveFile(Context context, Bitmap bm) {

        // The generated timestamp name has no extension, so saveFile labels it image/jpeg. The
        // result is 0 on success and -1 on failure.
        String screenshotFileName = createScreenshotFileName();

        return saveFile(context, bm, Environment.DIRECTORY_DCIM, screenshotFileName);
    }


    /**
     * Inserts a MediaStore image row, then opens an output stream on the new URI and writes bm as
     * PNG at quality 100, whatever MIME type the name implied. Returns 0 only when the stream
     * opened and compress did not throw; otherwise -1.
     */
    public static int saveFile(Context context, Bitmap bm, String dicm, String screenshotFileName) {

        // error starts at -1 and only becomes 0 after a complete write, so every early exit
        // reports failure.
        int error = -1;
        ContentResolver fResolver = context.getContentResolver();
        //变更内容
        ContentValues values = new ContentValues();
        String mimeType = "image/jpeg";
        // The MIME type is image/png only for names ending in "png"; every other name, including
        // one with no extension, is labelled image/jpeg.
        if (screenshotFileName.endsWith("png"))
            mimeType = "image/png";
        values.put(MediaStore.Images.Media.DISPLAY_NAME, screenshotFileName);
        // Before Android 10 (Q) no RELATIVE_PATH is set, so dicm has no effect and the provider
        // decides the folder.
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        //如果大于AndroidQ
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //文件路径
            values.put(MediaStore.Images.Media.RELATIVE_PATH, dicm);
        }
        //创建空uri(图片还不存在)
        Uri insertUri = null;
        try {
            // insert creates the row before any bytes exist. A null URI means the provider refused
            // it, and the method returns -1 without writing.
            insertUri = fResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (insertUri != null) {
                OutputStream outStream = fResolver.openOutputStream(insertUri);

                if (outStream != null) {
                    // The inner finally closes the stream even when compress throws; the exception
                    // then reaches the outer catch.
                    try {
                        //把图片写入Uri的文件
                        bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    } finally {
                        //写完关闭
                        outStream.close();
                    }
                    error = 0;
                }
                //发广播通知系统图库有变化
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                // The scanner broadcast is sent whenever a row was inserted, including when no
                // stream could be opened.
                intent.setData(insertUri);
                context.sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            TGLog.e(TAG, "saveFile: error " + e);
            error = -1;
            if (insertUri != null) {
                // Deleting the row on failure stops an entry without complete image data from
                // staying in the collection.
                fResolver.delete(insertUri, null, null);
            }
        }

        return error;
    }

    @NonNull
    public static String createScreenshotFileName() {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        // The name is a fixed prefix plus local time to the millisecond, with no extension, so two
        // calls in the same millisecond produce the same name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        Date nowTime = new Date();
        return String.format("icam365Screenshot%s", sdf.format(nowTime));
    }

    public static String getScreenFileName() {
        String screenshotFileName = createScreenshotFileName();
        // Only builds a string: the absolute DCIM path with a fresh screenshot name and .jpg.
        // Nothing is created or written, and a later createScreenshotFileName call gives a
        // different name.
        String dicm = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM;
        return String.format("%s/%s.jpg", dicm, screenshotFileName);
    }

    /**
     * Callback for the loadImage overloads. It receives the bitmap when the result is a
     * BitmapDrawable, and null from the Bitmap-based loader when its load fails.
     */
    public interface ImageLoadListener {
        void onLoaded(Bitmap bitmap);
    }

    /**
     * Supplies no listener; the next overload then adds the default playback placeholder and calls
     * the seven-argument URL loader.
     */
    public static void loadImage(final Context context, final ImageView imageView, final String url, boolean isHd, final boolean isDriveMap) {
        loadImage(context, imageView, url, isHd, isDriveMap, null);
    }

    public static void loadImage(final Context context, final ImageView imageView, final String url, boolean isHd, final boolean isDriveMap, ImageLoadListener listener) {
        loadImage(context, imageView, url, R.mipmap.video_play_back_default_bg, isHd, isDriveMap, listener);
    }

    /**
     * Loads url with memory caching but no disk caching. The result is shown only if the
     * ImageView's tag still equals url. An empty or null url does nothing.
     */
    public static void loadImage(final Context context, final ImageView imageView, final String url, final int transDefId, final ImageLoadListener listener) {
        if (!StringUtils.isEmpty(url)) {

            DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;
            RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(diskCacheStrategy).dontAnimate().placeholder(transDefId);

            if (imageView != null) {
                // The tag records the latest request for this view. If the view is reused for
                // another URL before this load finishes, the tag changes and the stale result is
                // skipped in onResourceReady.
                imageView.setTag(R.id.image_load_tag, url);
            }

            // thumbnail(0.5f) runs a half-resolution request alongside the full one, so
            // onResourceReady can fire first for the thumbnail and then for the full image.
            Glide.with(context)
                    .load(url)
                    .thumbnail(0.5f)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (imageView != null) {
                                int imageLoadTagKey = R.id.image_load_tag;
                                if (imageView.getTag(imageLoadTagKey) != null && imageView.getTag(imageLoadTagKey) instanceof String) {
                                    String currentTag = (String) imageView.getTag(imageLoadTagKey);
                                    // Here the tag stays set after a match, so a thumbnail and a
                                    // following full image both pass the check.
                                    if (currentTag != null && currentTag.equals(url)) {
                                        imageView.setImageDrawable(resource);
                                        if (listener != null && resource instanceof BitmapDrawable) {
                                            listener.onLoaded(((BitmapDrawable) resource).getBitmap());
                                        }
                                    } else {
                                        Log.i("asdasdasdfffff", "onResourceReady: skip");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (imageView != null) {
                                // On failure the placeholder is shown without the tag check used
                                // on success.
                                imageView.setImageResource(transDefId);
                            }
                        }
                    });
        }
    }

    /**
     * Paths starting with "/" are treated as local files, and both memory and disk caching are off
     * for them, so each load reads the file again. Other URLs keep the transformed resource in
     * Glide's disk cache. transDefId 0 means no placeholder.
     */
    public static void loadImage(final Context context, final ImageView imageView, final String url, int transDefId, boolean isHd, final boolean isDriveMap, final ImageLoadListener listener) {
        TGLog.d(TAG, "url = " + url);
        if (!StringUtils.isEmpty(url)) {

            boolean isLocalResource = false;
            DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
            if (url.startsWith("/")) {
                isLocalResource = true;
                diskCacheStrategy = DiskCacheStrategy.NONE;
            }

            BaseRequestOptions options;
            if (transDefId == 0) {
                options = new RequestOptions().skipMemoryCache(isLocalResource).diskCacheStrategy(diskCacheStrategy).dontAnimate();
            } else {
                options = new RequestOptions().skipMemoryCache(isLocalResource).diskCacheStrategy(diskCacheStrategy).dontAnimate().placeholder(transDefId);
            }

            if (isHd) {
                // On an unlocked options object, apply merges into that same object and returns
                // it. Ignoring the return value therefore still adds the GrayscaleTransformation.
                options.apply(RequestOptions.bitmapTransform(new GrayscaleTransformation()));
            }

            if (imageView != null) {
                imageView.setTag(R.id.image_load_tag, url);
            }

            Glide.with(context)
                    .load(url)
                    .thumbnail(0.5f)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (imageView != null) {
                                int imageLoadTagKey = R.id.image_load_tag;
                                if (imageView.getTag(imageLoadTagKey) != null && imageView.getTag(imageLoadTagKey) instanceof String) {
                                    String currentTag = (String) imageView.getTag(imageLoadTagKey);
                                    if (currentTag != null && currentTag.equals(url)) {
                                        // Clearing the tag to "" marks the request as handled. Any
                                        // later callback for it, including the failure handler,
                                        // finds a tag that no longer matches.
                                        imageView.setTag(imageLoadTagKey, "");
                                        imageView.setImageDrawable(resource);
                                        if (listener != null && resource instanceof BitmapDrawable) {
                                            listener.onLoaded(((BitmapDrawable) resource).getBitmap());
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (imageView != null) {
                                int imageLoadTagKey = R.id.image_load_tag;
                                // The failure path sets the drive-map or playback default only if
                                // the view still belongs to this url.
                                String currentTag = (String) imageView.getTag(imageLoadTagKey);
                                if (currentTag != null && currentTag.equals(url)) {
                                    imageView.setTag(imageLoadTagKey, "");
                                    ImageUtils.setDefaultImage(isDriveMap, imageView);
                                }
                            }
                        }
                    });
        }
    }


    /**
     * Uses the same local/remote cache rules and optional grayscale as the other URL loaders, but
     * hands the result to the caller's target. context must be an Activity, because it is cast
     * before the isFinishing check.
     */
    public static void loadImage(Context context, View view, String path, boolean isHd, SimpleTarget<Drawable> simpleTarget) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        boolean isLocalResource = false;
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        if (path.startsWith("/")) {
            isLocalResource = true;
            diskCacheStrategy = DiskCacheStrategy.NONE;
        }

        BaseRequestOptions options = new RequestOptions().skipMemoryCache(isLocalResource).diskCacheStrategy(diskCacheStrategy).dontAnimate();

        if (isHd) {
            options.apply(RequestOptions.bitmapTransform(new GrayscaleTransformation()));
        }

        // Nothing loads for a finishing activity. Glide.with on a destroyed Activity throws
        // IllegalArgumentException.
        if (!((Activity) context).isFinishing()) {
            Glide.with(context)
                    .load(path)
                    .thumbnail(0.5f)
                    .apply(options)
                    .into(simpleTarget);
        }
    }

    /**
     * Uses the same request setup as the target-based loader, but the drawable becomes the view's
     * background. On failure, the playback default is set as the background.
     */
    public static void loadImage(Context context, View view, String path, boolean isHd) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        boolean isLocalResource = false;
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        if (path.startsWith("/")) {
            isLocalResource = true;
            diskCacheStrategy = DiskCacheStrategy.NONE;
        }

        BaseRequestOptions options = new RequestOptions().skipMemoryCache(isLocalResource).diskCacheStrategy(diskCacheStrategy).dontAnimate();

        if (isHd) {
            options.apply(RequestOptions.bitmapTransform(new GrayscaleTransformation()));
        }

        if (!((Activity) context).isFinishing()) {
            Glide.with(context)
                    .load(path)
                    .thumbnail(0.5f)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (view != null) {
                                ImageUtils.setDefaultImage(false, view, true);
                            }
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            if (view != null) {
                                view.setBackground(resource);
                            }
                        }
                    });
        }
    }

    /**
     * 使用如果listview复用
     * 可能存在闪烁一张动画问题
     */
    public static void loadImage(Context context, final ImageView imageView, final String url) {
        // No tag matching is done here, so the last callback to arrive wins, and on failure the
        // view is left unchanged. context must be an Activity, and imageView must be non-null when
        // a result arrives.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean isLocalResource = false;
        DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESOURCE;
        if (url.startsWith("/")) {
            isLocalResource = true;
            diskCacheStrategy = DiskCacheStrategy.NONE;
        }
        BaseRequestOptions options = new RequestOptions().skipMemoryCache(isLocalResource).diskCacheStrategy(diskCacheStrategy).dontAnimate();

        if (!((Activity) context).isFinishing()) {
            Glide.with(context)
                    .load(url)
                    .thumbnail(0.5f)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                        }
                    });
        }
    }

    /**
     * The Bitmap overloads default to the playback placeholder and set the image content rather
     * than the background.
     */
    public static void loadImage(final Context context, final ImageView imageView, Bitmap bitmap, boolean isHd, final boolean isDriveMap) {
        loadImage(context, imageView, bitmap, isHd, isDriveMap, null);
    }

    public static void loadImage(final Context context, final ImageView imageView, Bitmap bitmap, boolean isHd, final boolean isDriveMap, ImageLoadListener listener) {
        loadImage(context, imageView, bitmap, R.mipmap.video_play_back_default_bg, isHd, isDriveMap, listener);
    }

    /**
     * 加载 Bitmap
     *
     * @param context      上下文
     * @param imageView    imageView
     * @param bitmap       资源
     * @param transDefId   占位图
     * @param isHd         灰度
     * @param isDriveMap   是否是 地图
     * @param imageLoadLis 监听
     */
    public static void loadImage(final Context context, final ImageView imageView, Bitmap bitmap, int transDefId, boolean isHd, final boolean isDriveMap, ImageLoadListener imageLoadLis) {
        loadImage(context, imageView, bitmap, false, transDefId, isHd, isDriveMap, imageLoadLis);
    }


    /**
     * Loads an in-memory bitmap through Glide so the placeholder and grayscale options apply.
     * Memory and disk caching are both off. A null bitmap does nothing.
     */
    public static void loadImage(final Context context, final View view, Bitmap bitmap, boolean isBackground, int transDefId, boolean isHd, final boolean isDriveMap, ImageLoadListener imageLoadLis) {
        if (bitmap != null) {

            DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.NONE;

            BaseRequestOptions options;
            if (transDefId == 0) {
                options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(diskCacheStrategy).dontAnimate();
            } else {
                options = new RequestOptions().skipMemoryCache(true).diskCacheStrategy(diskCacheStrategy).dontAnimate().placeholder(transDefId);
            }

            if (isHd) {
                options.apply(RequestOptions.bitmapTransform(new GrayscaleTransformation()));
            }

            Glide.with(context)
                    .load(bitmap)
                    .thumbnail(0.5f)
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // A listener takes precedence: when one is given, the view is never
                            // touched and only the listener receives the bitmap, or null on
                            // failure. A result that is not a BitmapDrawable then reaches neither.
                            if (imageLoadLis != null) {
                                if (resource instanceof BitmapDrawable) {
                                    imageLoadLis.onLoaded(((BitmapDrawable) resource).getBitmap());
                                }
                            } else if (view != null) {
                                // Without a listener, isBackground picks the background. Otherwise
                                // the image is set only when the view is an ImageView; any other
                                // view gets nothing.
                                if (isBackground) {
                                    view.setBackground(resource);
                                } else if (view instanceof ImageView) {
                                    ((ImageView) view).setImageDrawable(resource);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            if (imageLoadLis != null) {
                                imageLoadLis.onLoaded(null);
                            } else if (view != null) {
                                ImageUtils.setDefaultImage(isDriveMap, view, isBackground);
                            }
                        }
                    });
        }
    }


    /**
     * mutate() gives this drawable its own state, so the saturation-0 filter does not spread to
     * other drawables loaded from the same resource. The same instance is returned, changed in
     * place.
     */
    public static Drawable toGrayscale(Drawable mDrawable) {
        mDrawable.mutate();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        ColorFilter f = new ColorMatrixColorFilter(cm);
        mDrawable.setColorFilter(f);
        return mDrawable;
    }

    public static void setDefaultImage(boolean isDrivingMap, ImageView imageView) {
        setDefaultImage(isDrivingMap, imageView, false);
    }

    /**
     * isBackgroud chooses between the background and the ImageView content, and isDrivingMap picks
     * drive_map_default over video_play_back_default_bg. When isBackgroud is false, defImg must be
     * an ImageView or the cast throws ClassCastException. A null view does nothing.
     */
    public static void setDefaultImage(boolean isDrivingMap, View defImg, boolean isBackgroud) {
        if (defImg == null) {
            return;
        }
        if (isBackgroud) {
            if (isDrivingMap) {
                defImg.setBackgroundResource(R.mipmap.drive_map_default);
            } else {
                defImg.setBackgroundResource(R.mipmap.video_play_back_default_bg);
            }
        } else {
            if (isDrivingMap) {
                ((ImageView) defImg).setImageResource(R.mipmap.drive_map_default);
            } else {
                ((ImageView) defImg).setImageResource(R.mipmap.video_play_back_default_bg);
            }
        }
    }

    /**
     * 启用线程 保存图
     */
    public static void saveImage(final Context context, final String url) {
        // Runs on TGThreadPool because submit().get() blocks until the image is ready, and Glide
        // rejects get() on the main thread. The image is fetched at original size with both caches
        // skipped, then saved to DCIM under a generated name. Exceptions are only printed, and
        // saveFile's result is not checked.
        TGThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap resource = Glide.with(context)
                            .asBitmap()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .load(url)
                            .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();

                    Bitmap copy = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight());
                    Log.e("wwww", copy.toString());
                    ImageUtils.saveFile(context, copy);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


}
