package com.tg.appcommon.router;

/**
 * Marker of a business module that TGModuleRouter registers and looks up by its interface.
 */
public interface IBusinessModule {
}
