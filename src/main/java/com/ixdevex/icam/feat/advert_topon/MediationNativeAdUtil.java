/*
 * Fills a self-rendered native ad layout from ad material by showing or hiding the title,
 * description, icon, call-to-action, main media and ad-logo views by id. Each view that gets
 * content is recorded in a prepare-info object, which the SDK then uses for clicks and close.
 * getViewFromNativeAd inflates the banner layout, runs bindSelfRenderView on it, then calls
 * prepare with the result, so binding has to come first. nativeAdBindSelfRenderView does the same
 * for a TGNativeAdBean. Both choose media in the same order: the SDK media view, then several
 * images, then a single main image URL, otherwise the area is hidden.
 */
package com.ixdevex.icam.feat.advert_topon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNativeAdInfo;
import com.anythink.core.api.IATThirdPartyMaterial;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.ixdevex.icam.feat.advert.AdShowMode;
import com.ixdevex.icam.feat.advert.TGNativeAdBean;
import com.ixdevex.icam.feat.advert_topon.view.MultiImageAdView;
import com.ixdevex.icam.feat.advert_topon.view.NoAdTextView;
import com.ixdevex.icam.feat.advert_topon.view.TGNativeImageView;
import com.ixdevex.icam.feat.advert_topon.view.TGRoundNativeImageView;
import com.tg.appcommon.router.TGBusiness;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.TGLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers; every method gets its views and ad data as arguments and keeps no
 * state between calls.
 */
public class MediationNativeAdUtil {

    public static final String LOG_TAG = "TGAdvertLog_MediationNativeAdUtil";

    /**
     * Binds the views found in parentView and returns prepare info listing the title, main image,
     * logo and close views plus the click list. Each field either shows its view or hides it, so
     * the same layout can be bound again. realMainImageHeight fixes the media height, and the
     * width comes from the material's aspect ratio.
     */
    public static ATNativeAdInfo.AdPrepareInfo bindSelfRenderView(Context context,
                                                                  ATNativeAdInfo atNativeAdInfo, View parentView, int realMainImageWidth, int realMainImageHeight) {
        IATThirdPartyMaterial adMaterial = atNativeAdInfo.getAdMaterial();

        ATNativeAdInfo.AdPrepareInfo adPrepareInfo = new ATNativeAdInfo.AdPrepareInfo();
        // Logs the raw material fields before binding, so the log shows what the network returned
        // for this ad.
        logNativeMaterial(adMaterial);

        TextView titleView = parentView.findViewById(R.id.native_ad_title);
        FrameLayout contentArea = parentView.findViewById(R.id.native_ad_content_image_area);
        View closeButton = parentView.findViewById(R.id.native_ad_close);

        ATNativeImageView adLogoView = parentView.findViewById(R.id.native_ad_logo);
        // Collects each view that got content; it is handed to the SDK at the end as the clickable
        // set, so hidden views are never registered.
        List<View> clickViewList = new ArrayList<>();
        //title & desc
        String title = adMaterial.getDescriptionText();
        TGLog.i(LOG_TAG, "native ad start to render ad-title " + title);
        // The description text goes into the single title view; the real title is used only when
        // the description is empty.
        if (StringUtils.isEmpty(title)) {
            title = adMaterial.getTitle();
        }
        TGLog.i(LOG_TAG, "native ad start to render ad-descriptionText " + title);
        // When both texts are empty the title view is hidden and left out of the click list;
        // alignCloseView later reads this visibility.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            adPrepareInfo.setTitleView(titleView);
            clickViewList.add(titleView);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The material may supply its own media view built for contentArea; when it returns null
        // the image branches below are used.
        View mediaView = adMaterial.getAdMediaView(contentArea);
        TGLog.i(LOG_TAG, "native ad start to render ad-mediaView " + mediaView);
        int mainImageHeight = adMaterial.getMainImageHeight();
        int mainImageWidth = adMaterial.getMainImageWidth();

        ViewGroup.LayoutParams contentAreaLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) contentAreaLayoutParams).height = realMainImageHeight;
        // Height is fixed to realMainImageHeight and width follows the material's ratio, e.g.
        // 1280x720 material with height 180 gives 1280*180/720 = 320. With no material height,
        // 16:9 is assumed, so height 180 also gives 320; integer division truncates.
        if (mainImageHeight > 0) {
            ((FrameLayout.LayoutParams) contentAreaLayoutParams).width = (mainImageWidth * realMainImageHeight) / mainImageHeight;
        } else {
            ((FrameLayout.LayoutParams) contentAreaLayoutParams).width = (16 * realMainImageHeight) / 9;
        }

        List<String> imageList = adMaterial.getImageUrlList();
        // Clears children from any earlier bind so the area holds at most one media child.
        contentArea.removeAllViews();
        if (mediaView != null) {
            // A view can have only one parent, and addView throws IllegalStateException otherwise,
            // so the media view is detached from its old parent first.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            ((FrameLayout.LayoutParams) contentAreaLayoutParams).gravity = Gravity.CENTER;
            mediaView.setLayoutParams(contentAreaLayoutParams);
            contentArea.addView(mediaView, contentAreaLayoutParams);
            clickViewList.add(mediaView);
            contentArea.setVisibility(View.VISIBLE);
        } else if (imageList != null && imageList.size() > 1) {
            // With more than one image URL, all images are shown together in a MultiImageAdView at
            // full width instead of the computed size.
            MultiImageAdView multiImageAdView = new MultiImageAdView(context);
            multiImageAdView.setImageList(imageList, mainImageWidth, mainImageHeight);
            adPrepareInfo.setMainImageView(multiImageAdView);
            contentArea.addView(multiImageAdView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            clickViewList.add(multiImageAdView);
        } else if (!TextUtils.isEmpty(adMaterial.getMainImageUrl())) {
            // A single main image is loaded by URL into an image view sized like the media view.
            TGNativeImageView imageView = new TGNativeImageView(context);
            imageView.setImage(adMaterial.getMainImageUrl());
            imageView.setLayoutParams(contentAreaLayoutParams);
            contentArea.addView(imageView, contentAreaLayoutParams);
            adPrepareInfo.setMainImageView(imageView);
            clickViewList.add(imageView);
            contentArea.setVisibility(View.VISIBLE);
        } else {
            contentArea.removeAllViews();
            contentArea.setVisibility(View.GONE);
        }

        String choiceUrl = adMaterial.getAdChoiceIconUrl();
        Bitmap bitmap = adMaterial.getAdLogo();
        // An ad-choice icon URL takes precedence over the logo bitmap; only the URL path registers
        // adLogoView with the SDK.
        if (!TextUtils.isEmpty(choiceUrl)) {
            adLogoView.setImage(choiceUrl);
            adPrepareInfo.setAdLogoView(adLogoView);
            adLogoView.setVisibility(View.VISIBLE);
        } else if (bitmap != null) {
            adLogoView.setImageBitmap(bitmap);
            adLogoView.setVisibility(View.VISIBLE);

        } else {
            // Clearing the bitmap keeps a rebound layout from showing a logo left over from an
            // earlier ad.
            adLogoView.setImageBitmap(null);
            adLogoView.setVisibility(View.GONE);

        }

        // Posted to the button's message queue, so the close button is moved only after this
        // method has returned and the title visibility above is settled.
        closeButton.post(() -> alignCloseView(titleView, closeButton));
        adPrepareInfo.setCloseView(closeButton);

        adPrepareInfo.setClickViewList(clickViewList);
        return adPrepareInfo;
    }


    /**
     * 把ATNativeAdInfo 更换为自渲染View
     */
    public static View getViewFromNativeAd(Context context, ATNativeAdInfo atNativeAd, ATAdInfo adInfo,
                                           int realMainImageWidth, int realMainImageHeight) {
        // Returns null without inflating anything when either argument is missing, so callers must
        // handle a null view.
        if (atNativeAd == null || adInfo == null) return null;
        //初始化布局
        View nativeMaskImageLayout = LayoutInflater.from(context).inflate(R.layout.layout_banner_native_self, null, false);
        // Binding must finish before prepare, because prepare receives the views recorded here.
        ATNativeAdInfo.AdPrepareInfo adPrepareInfo = bindSelfRenderView(context, atNativeAd, nativeMaskImageLayout, realMainImageWidth, realMainImageHeight);
        atNativeAd.prepare(adPrepareInfo);
        TGLog.i(LOG_TAG, "AdSourceAdType: " + adInfo.getAdSourceAdType() + " AdSourceCustomExt: " + adInfo.getAdSourceCustomExt());
        return nativeMaskImageLayout;
    }


    /**
     * Binds a TGNativeAdBean into parentView and records each view that got content in
     * prepareInfo. Besides the title and media it also fills the description, icon,
     * call-to-action, source name and no-ad label. In big mode it first gives the content area the
     * exact real size. It ends by applying download settings to the call-to-action view.
     */
    public static void nativeAdBindSelfRenderView(Context context, TGNativeAdBean tgNativeAdBean,
                                                  View parentView, int realMainImageWidth, int realMainImageHeight,
                                                  AdShowMode adShowMode, ATNativePrepareExInfo prepareInfo) {
        tgNativeAdBean.printNativeAdMaterial();
        // A fresh instance is made when none is passed, so the steps below never dereference null.
        if (prepareInfo == null) {
            prepareInfo = new ATNativePrepareExInfo();
        }
        TextView titleView = parentView.findViewById(R.id.native_ad_title);
        TextView descView = parentView.findViewById(R.id.native_ad_desc);
        TextView ctaView = parentView.findViewById(R.id.native_ad_install_btn);

        TextView tvNativeAdFrom = parentView.findViewById(R.id.native_ad_from);
        FrameLayout iconImageContainer = parentView.findViewById(R.id.native_ad_image);
        FrameLayout contentArea = parentView.findViewById(R.id.native_ad_content_image_area);

        ATNativeImageView adLogoImageView = parentView.findViewById(R.id.native_ad_logo);
        View closeButton = parentView.findViewById(R.id.native_ad_close);
        NoAdTextView noAdTv = parentView.findViewById(R.id.noAdText);
        // This container receives the SDK's ad-logo view below; it and the other optional ids may
        // be absent from the layout, hence the null checks.
        FrameLayout iconContainer = parentView.findViewById(R.id.native_ad_logo_container);
        View rlAdLogoContainer = parentView.findViewById(R.id.rl_ad_logo_container);
        // Big mode gives the content area exactly realMainImageWidth x realMainImageHeight, 10dp
        // side margins and 5dp top and bottom margins, placed between the top bar and the bottom
        // bar.
        if (AdShowMode.AD_MODE_BIG == adShowMode) {
            RelativeLayout.LayoutParams contentAreaLayoutParams = new RelativeLayout.LayoutParams(realMainImageWidth, realMainImageHeight);
            TGLog.d(LOG_TAG, "contentAreaLayoutParams: " + contentAreaLayoutParams +
                    ", realMainImageWidth: " + realMainImageWidth + ", realMainImageHeight: " + realMainImageHeight +
                    ", contentArea.getWidth(): " + contentArea.getWidth() + ", contentArea.getHeight(): " + contentArea.getHeight());
            contentAreaLayoutParams.width = realMainImageWidth;
            contentAreaLayoutParams.height = realMainImageHeight;
            contentAreaLayoutParams.leftMargin = SizeUtils.dp2px(10);
            contentAreaLayoutParams.rightMargin = SizeUtils.dp2px(10);
            contentAreaLayoutParams.topMargin = SizeUtils.dp2px(5);
            contentAreaLayoutParams.bottomMargin = SizeUtils.dp2px(5);
            contentAreaLayoutParams.addRule(RelativeLayout.BELOW, R.id.ll_ad_top);
            contentAreaLayoutParams.addRule(RelativeLayout.ABOVE, R.id.rl_ad_bottom);
            contentArea.setLayoutParams(contentAreaLayoutParams);
        }
        // Passes the app module's showAdPassBuy flag to the no-ad label.
        noAdTv.setData(TGBusiness.getAppModule().showAdPassBuy());
        List<View> clickViewList = new ArrayList<>();

        String title = tgNativeAdBean.getTitle();
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            prepareInfo.setTitleView(titleView);
            clickViewList.add(titleView);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        String descriptionText = tgNativeAdBean.getDescriptionText();
        // The description falls back to the title, so an ad with only a title shows the same text
        // in both views.
        if (StringUtils.isEmpty(descriptionText)) {
            descriptionText = tgNativeAdBean.getTitle();
        }
        if (!TextUtils.isEmpty(descriptionText)) {
            descView.setText(descriptionText);
            prepareInfo.setDescView(descView);
            clickViewList.add(descView);
            descView.setVisibility(View.VISIBLE);
        } else {
            descView.setVisibility(View.GONE);
        }
        // Icon diameter in dp is 24, or 34 in big mode; the corner radius below is half of it,
        // e.g. 34 gives 17.
        float iconSize = 24;
        if (AdShowMode.AD_MODE_BIG == adShowMode) {
            iconSize = 34;
        }
        // Copied into an effectively final local so the posted lambda can capture it.
        float finalIconSize = iconSize;
        if (iconImageContainer != null) {
            View adIconView = tgNativeAdBean.getAdIconView();
            String iconImageUrl = tgNativeAdBean.getIconImageUrl();
            TGLog.i(LOG_TAG, "native ad start to render ad-iconView " + adIconView + ", iconImageUrl " + iconImageUrl);
            iconImageContainer.removeAllViews();
            // Built up front but attached only on the icon URL path.
            TGRoundNativeImageView nativeImageView = new TGRoundNativeImageView(context);
            nativeImageView.setNeedRadiu(true);
            nativeImageView.setRadiusInDip((int) finalIconSize / 2);

            if (adIconView != null) {
                iconImageContainer.addView(adIconView);
                prepareInfo.setIconView(adIconView);
                clickViewList.add(adIconView);
                iconImageContainer.setVisibility(View.VISIBLE);
                // Posted so the white 24 or 34 dp circle background is set after the SDK's icon
                // view has been added to the container.
                iconImageContainer.post(() -> {
                    GradientDrawable circleDrawable = new GradientDrawable();
                    circleDrawable.setShape(GradientDrawable.OVAL);
                    circleDrawable.setColor(Color.WHITE);
                    circleDrawable.setSize(SizeUtils.dp2px(finalIconSize), SizeUtils.dp2px(finalIconSize));  // 设置圆形的大小
                    adIconView.setBackground(circleDrawable);
                });
            } else if (!TextUtils.isEmpty(iconImageUrl)) {
                iconImageContainer.addView(nativeImageView);
                // Loads asynchronously and sets the bitmap only on success; the view is registered
                // as the icon view either way.
                nativeImageView.loadImage(context, iconImageUrl, bitmap -> {
                    if (bitmap != null) {
                        nativeImageView.setImageBitmap(bitmap);
                        nativeImageView.setVisibility(View.VISIBLE);
                    }
                });

                prepareInfo.setIconView(nativeImageView);
                clickViewList.add(nativeImageView);
                iconImageContainer.setVisibility(View.VISIBLE);
            } else {
                iconImageContainer.setVisibility(View.GONE);
            }
        }
        if (ctaView != null) {
            String ctaText = tgNativeAdBean.getCallToActionText();
            if (!TextUtils.isEmpty(ctaText)) {
                // Any CTA text containing "http" is replaced by a fixed label, so a raw link is
                // never shown on the button.
                if (ctaText.contains("http")) {
                    ctaText = "查看详情";
                }
                ctaView.setText(ctaText);
                prepareInfo.setCtaView(ctaView);
                clickViewList.add(ctaView);
                ctaView.setVisibility(View.VISIBLE);
            } else {
                ctaView.setVisibility(View.GONE);
            }
        }

        View mediaView = tgNativeAdBean.getAdMediaView(contentArea);
        int mainImageHeight = tgNativeAdBean.getMainImageHeight();
        int mainImageWidth = tgNativeAdBean.getMainImageWidth();

        ViewGroup.LayoutParams contentAreaLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Portrait or square material (width above 0 and height at least width) keeps its own
        // pixel size; anything else uses the caller's real size. E.g. 720x1280 stays 720x1280,
        // while 1280x720 becomes realMainImageWidth x realMainImageHeight.
        if (mainImageWidth > 0 && mainImageHeight >= mainImageWidth) {
            ((FrameLayout.LayoutParams) contentAreaLayoutParams).width = mainImageWidth;
            ((FrameLayout.LayoutParams) contentAreaLayoutParams).height = mainImageHeight;
        } else {
            ((FrameLayout.LayoutParams) contentAreaLayoutParams).width = realMainImageWidth;
            ((FrameLayout.LayoutParams) contentAreaLayoutParams).height = realMainImageHeight;
        }
        TGLog.i(LOG_TAG, "native ad start to render ad-mediaView " + mediaView + ", mainImageHeight " + mainImageHeight + ", mainImageWidth " + mainImageWidth + ", realMainImageWidth " + realMainImageWidth + ", realMainImageHeight " + realMainImageHeight);
        List<String> imageList = tgNativeAdBean.getImageUrlList();
        TGLog.i(LOG_TAG, "native ad start to render ad-imageList.size " + imageList.size() + ", tgNativeAdBean.getMainImageUrl " + tgNativeAdBean.getMainImageUrl());

        contentArea.removeAllViews();
        ((FrameLayout.LayoutParams) contentAreaLayoutParams).gravity = Gravity.CENTER;
        if (mediaView != null) {
            // Detached for the same reason as in bindSelfRenderView: addView throws if the view
            // still has a parent.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            mediaView.setLayoutParams(contentAreaLayoutParams);
            contentArea.addView(mediaView, contentAreaLayoutParams);
            clickViewList.add(mediaView);
            contentArea.setVisibility(View.VISIBLE);
        } else if (imageList.size() > 1) {
            MultiImageAdView multiImageAdView = new MultiImageAdView(context);
            multiImageAdView.setImageList(imageList, mainImageWidth, mainImageHeight);
            prepareInfo.setMainImageView(multiImageAdView);
            contentArea.addView(multiImageAdView, contentAreaLayoutParams);
            clickViewList.add(multiImageAdView);
            contentArea.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(tgNativeAdBean.getMainImageUrl())) {
            TGNativeImageView imageView = new TGNativeImageView(context);
            // If the load yields no bitmap, it falls back to setImage with the same URL.
            imageView.loadImage(context, tgNativeAdBean.getMainImageUrl(), bitmap -> {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImage(tgNativeAdBean.getMainImageUrl());
                }
            });
            imageView.setVisibility(View.VISIBLE);
            // CENTER_CROP fills the whole area and crops the overflow instead of leaving bars.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(contentAreaLayoutParams);
            contentArea.addView(imageView, contentAreaLayoutParams);
            prepareInfo.setMainImageView(imageView);
            clickViewList.add(imageView);
            contentArea.setVisibility(View.VISIBLE);
        } else {
            contentArea.removeAllViews();
            contentArea.setVisibility(View.GONE);
        }
        String networkName = tgNativeAdBean.getNetworkName();
        TGLog.i(LOG_TAG, "native networkName: " + networkName);
        if (tvNativeAdFrom != null) {
            if (!StringUtils.isEmpty(networkName)) {
                tvNativeAdFrom.setText(networkName);
                tvNativeAdFrom.setVisibility(View.VISIBLE);
            } else {
                tvNativeAdFrom.setVisibility(View.GONE);
            }
        }
        // An SDK logo view takes precedence when its container exists; otherwise the order is
        // choice URL, then logo bitmap, then nothing.
        View adLogoView = tgNativeAdBean.getAdLogoView();
        TGLog.i(LOG_TAG, "adLogoView " + adLogoView + ", adLogoContainer " + iconContainer);
        if (adLogoView != null && iconContainer != null) {
            rlAdLogoContainer.setVisibility(View.VISIBLE);
            iconContainer.setVisibility(View.VISIBLE);
            iconContainer.removeAllViews();
            iconContainer.addView(adLogoView);
        } else {
            if (iconContainer != null) iconContainer.setVisibility(View.GONE);
            String choiceUrl = tgNativeAdBean.getAdChoiceIconUrl();
            Bitmap bitmap = tgNativeAdBean.getAdLogo();
            TGLog.i(LOG_TAG, "adChoiceIconUrl " + choiceUrl + ", adLogoBitmap " + bitmap);

            if (!TextUtils.isEmpty(choiceUrl)) {
                rlAdLogoContainer.setVisibility(View.VISIBLE);
                adLogoImageView.setImage(choiceUrl);
                prepareInfo.setAdLogoView(adLogoImageView);
                adLogoImageView.setVisibility(View.VISIBLE);
            } else if (bitmap != null) {
                rlAdLogoContainer.setVisibility(View.VISIBLE);
                adLogoImageView.setImageBitmap(bitmap);
                adLogoImageView.setVisibility(View.VISIBLE);
            } else {
                // With no logo at all, the whole logo row is hidden and the SDK gets layout params
                // for its own choice view: 30x20 dp at start-bottom, with a -200 dp left margin
                // and a 50 dp bottom margin.
                rlAdLogoContainer.setVisibility(View.GONE);
                adLogoImageView.setImageBitmap(null);
                adLogoImageView.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.width = SizeUtils.dp2px(30);
                layoutParams.height = SizeUtils.dp2px(20);
                layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
                layoutParams.leftMargin = SizeUtils.dp2px(-200);
                layoutParams.bottomMargin = SizeUtils.dp2px(50);
                prepareInfo.setChoiceViewLayoutParams(layoutParams);
                TGLog.i(LOG_TAG, "adShowMode: " + adShowMode);
            }
        }
        if (tvNativeAdFrom != null) {
            prepareInfo.setAdFromView(tvNativeAdFrom);
        }
        prepareInfo.setCloseView(closeButton);
        prepareInfo.setClickViewList(clickViewList);

        // Runs last, after the CTA text and visibility are set; ctaView is passed as found, which
        // may be null when the layout lacks that id.
        DownloadSettingUtil.setDownloadSetting(tgNativeAdBean, ctaView);
    }


    /**
     * Logs the material's ad type, native type and every field at info level; returns at once for
     * a null material.
     */
    public static void logNativeMaterial(IATThirdPartyMaterial adMaterial) {
        if (adMaterial == null) {
            return;
        }
        // Ad type "1" is logged as video with its duration, "2" as image, and any other value as
        // unknown.
        switch (adMaterial.getAdType()) {
            case "1":
                TGLog.i(LOG_TAG, "Ad source type: Video, video duration: " + adMaterial.getVideoDuration());
                break;
            case "2":
                TGLog.i(LOG_TAG, "Ad source type: Image");
                break;
            default:
                TGLog.i(LOG_TAG, "Ad source type: Unknown");
                break;
        }

        // Native types 1 and 2 are logged as feed and patch; other values log nothing here.
        switch (adMaterial.getNativeType()) {
            case 1:
                TGLog.i(LOG_TAG, "Native type: Feed");
                break;
            case 2:
                TGLog.i(LOG_TAG, "Native type: Patch");
                break;
        }

        // Dumps every getter in one message; getAdMediaView is called here with no container
        // argument.
        TGLog.i(LOG_TAG, "show native material:\n"
                + "广告平台返回的数据 adMaterial: " + adMaterial
                + "\ngetTitle:" + adMaterial.getTitle()
                + "\ngetDescriptionText:" + adMaterial.getDescriptionText()
                + "\ngetNativeType:" + adMaterial.getNativeType()
                + "\ngetAdMediaView:" + adMaterial.getAdMediaView()
                + "\ngetAdIconView:" + adMaterial.getAdIconView()
                + "\ngetIconImageUrl:" + adMaterial.getIconImageUrl()
                + "\ngetMainImageUrl:" + adMaterial.getMainImageUrl()
                + "\ngetMainImageWidth:" + adMaterial.getMainImageWidth()
                + "\ngetMainImageHeight:" + adMaterial.getMainImageHeight()
                + "\ngetVideoWidth:" + adMaterial.getVideoWidth()
                + "\ngetVideoHeight:" + adMaterial.getVideoHeight()
                + "\ngetAppPrice:" + adMaterial.getAppPrice()
                + "\ngetAppCommentNum:" + adMaterial.getAppCommentNum()
                + "\ngetCallToActionText:" + adMaterial.getCallToActionText()
                + "\ngetStarRating:" + adMaterial.getStarRating()
                + "\ngetVideoUrl:" + adMaterial.getVideoUrl()
                + "\ngetAdChoiceIconUrl:" + adMaterial.getAdChoiceIconUrl()
                + "\ngetAdFrom:" + adMaterial.getAdFrom()
                + "\ngetImageUrlList:" + adMaterial.getImageUrlList()
                + "\ngetNetworkInfoMap:" + adMaterial.getNetworkInfoMap()
                + "\ngetAdAppInfo:" + adMaterial.getAdAppInfo()
                + "\ngetNativeAdInteractionType:" + adMaterial.getNativeAdInteractionType()
                + "\ngetVideoDuration:" + adMaterial.getVideoDuration()
                + "\ngetAdvertiserName:" + adMaterial.getAdvertiserName()
                + "\ngetNativeType:" + adMaterial.getNativeType()
                + "\ngetAdType:" + adMaterial.getAdType()
                + "\ngetNativeCustomVideo:" + adMaterial.getNativeCustomVideo()
                + "\ngetAdLogo:" + adMaterial.getAdLogo()
                + "\ngetNativeExpressWidth:" + adMaterial.getNativeExpressWidth()
                + "\ngetNativeExpressHeight" + adMaterial.getNativeExpressHeight()
                + "\n");
    }


    /**
     * Moves the close button to the title's top-end corner when the title is visible, and to the
     * parent's top-end corner otherwise. The other pair of rules is removed first so the two
     * placements never combine. The cast requires closeView to sit directly in a RelativeLayout.
     */
    private static void alignCloseView(TextView titleTextView, View closeView) {
        boolean isTitleVisible = titleTextView.getVisibility() == View.VISIBLE;
        TGLog.i(LOG_TAG, "native ad start to render ad-mediaView show: " + isTitleVisible);
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        if (isTitleVisible) {
            relativeParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            relativeParams.addRule(RelativeLayout.ALIGN_TOP, R.id.native_ad_title);
            relativeParams.addRule(RelativeLayout.ALIGN_END, R.id.native_ad_title);
        } else {
            relativeParams.removeRule(RelativeLayout.ALIGN_TOP);
            relativeParams.removeRule(RelativeLayout.ALIGN_END);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        // Setting the params again requests a new layout so the changed rules take effect.
        closeView.setLayoutParams(relativeParams);
    }

}
