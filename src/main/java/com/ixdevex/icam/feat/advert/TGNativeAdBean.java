/*
 * Abstract, stateless view of a native advert that platform adapters implement.
 * DownloadSettingUtil checks for one such adapter, TopOnNative. Callers read its text, image URLs
 * and sizes, hand it their own views and listeners, and ask it to prepare or render into a
 * container. The onResume, onPause and destroy hooks let the host screen pass its lifecycle
 * through to the advert.
 */
package com.ixdevex.icam.feat.advert;

public abstract class TGNativeAdBean {

    public abstract void setTitleView(@org.jetbrains.annotations.Nullable()
    android.view.View view);

    public abstract void setMainImageView(@org.jetbrains.annotations.Nullable()
    android.view.View view);

    public abstract void prepare(@org.jetbrains.annotations.Nullable()
    android.view.ViewGroup container);

    /**
     * Text getters are marked NotNull, so implementations must return an empty string rather than
     * null when a field is missing. DownloadSettingUtil relies on this when it tests the
     * call-to-action text for emptiness.
     */
    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getTitle();

    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getDesc();

    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getCallToActionText();

    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getIconImageUrl();

    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getMainImageUrl();

    /**
     * Sizes are plain ints, and no unit or range is fixed here.
     */
    public abstract int getMainImageWidth();

    public abstract int getMainImageHeight();

    /**
     * View-returning getters may return null, so callers must check the result before adding it to
     * a layout.
     */
    @org.jetbrains.annotations.Nullable()
    public abstract android.view.View getAdLogoView();

    @org.jetbrains.annotations.Nullable()
    public abstract android.view.View getAdMediaView(@org.jetbrains.annotations.Nullable()
    android.view.ViewGroup container);

    @org.jetbrains.annotations.Nullable()
    public abstract android.graphics.Bitmap getAdLogo();

    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getAdChoiceIconUrl();

    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getAdFrom();

    @org.jetbrains.annotations.Nullable()
    public abstract android.view.View getAdIconView();

    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getNetworkName();

    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getDescriptionText();

    /**
     * DownloadSettingUtil attaches its download listener only when this returns 1.
     */
    public abstract int getNativeAdInteractionType();

    @org.jetbrains.annotations.NotNull()
    public abstract java.util.List<java.lang.String> getImageUrlList();

    public abstract boolean isNativeExpress();

    @org.jetbrains.annotations.NotNull()
    public abstract java.lang.String getIconUrl();

    public abstract boolean effective();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void printNativeAdMaterial();

    public abstract void destroy();

    public abstract void renderAdContainer(@org.jetbrains.annotations.Nullable()
    android.view.ViewGroup nativeParent, @org.jetbrains.annotations.Nullable()
    android.view.View topInflaterView);

    public abstract void setCloseView(@org.jetbrains.annotations.Nullable()
    android.view.View closeView);

    /**
     * Unlike the other setters, this one must not be given null.
     */
    public abstract void setAdDislikeListener(@org.jetbrains.annotations.NotNull()
    com.ixdevex.icam.feat.advert.TGNativeAdDislikeListener listener);

    public abstract void setClickViewList(@org.jetbrains.annotations.Nullable()
    java.util.List<? extends android.view.View> list);

    /**
     * Redeclared as abstract so that every concrete advert must supply its own hashCode instead of
     * inheriting Object's.
     */
    @java.lang.Override()
    public abstract int hashCode();

    public TGNativeAdBean() {
        super();
    }
}
