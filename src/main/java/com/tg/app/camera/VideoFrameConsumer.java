/*
 * Routes each video frame for one VideoChannel to a listener. If the channel is showing and has an
 * entry in onICameraAVListenerMap, that entry receives the frame. Otherwise, a sub-stream channel
 * sends frames with a nonzero sub type to the camera's receiveSubVideoData, and every other frame
 * goes to cameraAVListener.receiveVideoData.
 */
package com.tg.app.camera;

import androidx.core.util.Consumer;

import com.tg.data.http.entity.AVFrames;
import com.tg.data.media.OnICameraAVListener;

public final class VideoFrameConsumer implements Consumer {

    public final VideoChannel channelHolder;

    public VideoFrameConsumer(VideoChannel channelHolder) {
        this.channelHolder = channelHolder;
    }

    @Override
    public final void accept(Object o) {
        // The cast assumes only AVFrames are passed in; any other object throws
        // ClassCastException.
        final AVFrames avFrame = (AVFrames) o;
        if (channelHolder.camera.isChannelShowing(channelHolder.channel) && channelHolder.camera.onICameraAVListenerMap.containsKey(channelHolder.channel)) {
            if (channelHolder.camera.onICameraAVListenerMap.containsKey(channelHolder.channel))
                channelHolder.camera.onICameraAVListenerMap.get(channelHolder.channel).receiveVideoData(avFrame);
        } else if (channelHolder.subStream && avFrame.getSubType() != 0) {
            OnICameraAVListener subListener = channelHolder.camera.cameraAVListener;
            if (subListener != null) {
                subListener.receiveSubVideoData(avFrame);
            }
        } else {
            // On a sub-stream channel, frames with sub type zero also land here and go to the main
            // video callback.
            OnICameraAVListener listener = channelHolder.camera.cameraAVListener;
            if (listener != null) {
                listener.receiveVideoData(avFrame);
            }
        }
    }
}
