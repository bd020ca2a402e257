package com.tg.appcommon.router;

import androidx.annotation.Nullable;

/**
 * Answers TGModuleRouter's lookups: whether it serves a module type, and the module of that type.
 */
public interface IModuleFetcher {
    @Nullable
    <T extends IBusinessModule> T getBusinessModule(Class<T> clazz);

    <T extends IBusinessModule> boolean isa(Class<T> clazz);
}
