/*
 * Holds one guide page, an image resource id, a title and a tag, with getters and setters and no
 * logic.
 */
package com.welveto.custom.base;

/**
 * One page of the beginner's guide.
 */
public class NoviceGuideBean {
    /**
     * Defaults to 0, which Android never hands out as a resource id.
     */
    public int imgResId;
    public String title;
    public String tag;

    public int getImgResId() {
        return imgResId;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

}
