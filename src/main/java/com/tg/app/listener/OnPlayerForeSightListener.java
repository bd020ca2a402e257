package com.tg.app.listener;

public interface OnPlayerForeSightListener {

    /**
     * The point of the picture the user picked, on the given channel.
     */
    void onForeSightChanged(int channel, float x, float y);
}
