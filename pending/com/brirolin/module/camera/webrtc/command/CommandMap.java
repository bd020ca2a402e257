/*
 * Registers three command objects under the signalling type keys "init", "answer" and "candidate",
 * and keeps the given Commands instance alongside them.
 */
package com.brirolin.module.camera.webrtc.command;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Describe: 信令命令集合, 信令类型到对应命令执行类的映射
 */
public final class CommandMap extends HashMap {

    @NonNull
    public final Commands commands;

    public CommandMap(@NonNull Commands commands) {
        super();
        this.commands = commands;

        put("init", new CreateOfferCommand());
        put("answer", new SetRemoteDescription());
        put("candidate", new AddIceCandidate());
    }

}
