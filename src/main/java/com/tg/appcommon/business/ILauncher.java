package com.tg.appcommon.business;

/**
 * Marks the launch screen, so that ads and dialogs meant for the app's own screens skip it.
 */
public interface ILauncher {
}
