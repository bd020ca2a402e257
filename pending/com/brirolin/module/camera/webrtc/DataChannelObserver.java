/*
 * Connects one WebRTC data channel to its peer's callbacks. A state change on channel 0 that
 * reaches OPEN tells the peer listener that the command channel is connected. Each incoming
 * message is copied into a byte array and handed to the peer's data callback, as command data for
 * channel 0 and as an audio/video frame for any other id. The peer is cast to PeerHolderImpl, so
 * it must be that implementation.
 */
package com.brirolin.module.camera.webrtc;

import com.tg.appcommon.android.TGLog;

import java.nio.ByteBuffer;

import org.webrtc.DataChannel;

public final class DataChannelObserver implements DataChannel.Observer {

    public final TGDataChannel channel;
    public final PeerHolder peer;
    public final int channelId;

    public DataChannelObserver(TGDataChannel channel, PeerHolder peer, int channelId) {
        this.channel = channel;
        this.peer = peer;
        this.channelId = channelId;
    }

    @Override
    public void onBufferedAmountChange(long l) {

    }

    @Override
    public void onStateChange() {
        if (this.peer == null) {
            return;
        }

        final int channelId = this.channelId;
        // The state is read from the wrapped channel when the callback runs, because the callback
        // itself carries no state.
        final DataChannel.State readyState = channel.dataChannel.state();
        PeerHolderImpl holder = (PeerHolderImpl) this.peer;
        TGLog.i("WebrtcCamera_Peer", channelId + " onStateChange " + readyState);
        // Only the command channel opening starts the command flow; the media channels opening are
        // just logged.
        if (channelId == 0 && readyState == DataChannel.State.OPEN) {
            holder.peer.peerListener.onCmdConnected();
        }
    }

    @Override
    public void onMessage(DataChannel.Buffer buffer) {
        ByteBuffer temToBuffer = buffer.data;
        byte[] temByte = new byte[temToBuffer.capacity()];
        // get advances the buffer's position, so the payload is read out exactly once, here.
        temToBuffer.get(temByte);

        // With no peer attached the copied bytes are dropped silently.
        if (this.peer != null) {
            PeerHolderImpl holder = (PeerHolderImpl) this.peer;
            // channel 0 carries command data, the other channels carry audio/video frames
            if (holder.peer.dataCallback == null) {
                TGLog.e("WebrtcCamera_Peer", "onMessage callback is null");
            } else if (channelId == 0) {
                holder.peer.dataCallback.onRevCmdData(temByte);
            } else {
                holder.peer.dataCallback.OnRevAVFrame(channelId, temByte);
            }
        }
    }
}
