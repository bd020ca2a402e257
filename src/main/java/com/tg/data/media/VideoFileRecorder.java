package com.tg.data.media;

/**
 * The scale settings of a recording of the live picture: at which size a recorded picture is kept.
 */
public class VideoFileRecorder {
    private static final VideoFileRecorder INSTANCE = new VideoFileRecorder();

    private boolean scaleVideo;
    private int scaleWidth;
    private int scaleHeight;

    public static VideoFileRecorder getInstance() {
        return INSTANCE;
    }

    public void setScaleVideo(boolean scaleVideo) {
        this.scaleVideo = scaleVideo;
    }

    public void setScaleWitdh(int width) {
        this.scaleWidth = width;
    }

    public void setScaleHeight(int height) {
        this.scaleHeight = height;
    }
}
