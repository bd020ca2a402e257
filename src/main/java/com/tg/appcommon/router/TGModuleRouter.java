/*
 * Holds a process-wide list of module fetchers and answers lookups by module type by scanning them
 * in registration order. A module registered directly is wrapped in a BusinessModuleFetcher, whose
 * equals compares the wrapped modules, so registering the same module twice keeps one entry. The
 * holder class creates the singleton on first getInstance call, and the constructor hands it to
 * TGApplicationBase.putGlobalObject keyed by TGModuleRouter.class. The copy-on-write list lets
 * lookups iterate a snapshot while registration adds entries.
 */
package com.tg.appcommon.router;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tg.appcommon.android.TGApplicationBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class TGModuleRouter {

    public static class InstanceHolder {
        public static TGModuleRouter INSTANCE = new TGModuleRouter();
    }

    public static TGModuleRouter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final CopyOnWriteArrayList<IModuleFetcher> fetchers = new CopyOnWriteArrayList<>();

    public TGModuleRouter() {
        TGApplicationBase.getInstance().putGlobalObject(TGModuleRouter.class, this);
    }

    public void register(@NonNull IModuleFetcher fetcher) {
        // Duplicates are found through equals. For wrapped modules, this means an equal module
        // already registered is not added again.
        if (!fetchers.contains(fetcher)) {
            fetchers.add(fetcher);
        }
    }

    public void register(@NonNull IBusinessModule module) {
        register(new BusinessModuleFetcher(module));
    }

    @Nullable
    public <T extends IBusinessModule> T getBusinessModule(Class<T> clazz) {
        // The first matching fetcher in registration order wins; if none match, the result is
        // null.
        for (IModuleFetcher moduleFetcher : fetchers) {
            if (moduleFetcher.isa(clazz)) {
                IBusinessModule module = moduleFetcher.getBusinessModule(clazz);
                // Re-checks the returned object, so a null module or one of another type is
                // skipped and the scan continues.
                if (clazz.isInstance(module)) {
                    return clazz.cast(module);
                }
            }
        }
        return null;
    }

    @Nullable
    public <T extends IBusinessModule> List<T> getBusinessModuleList(Class<T> clazz) {
        // When nothing matches, an empty list is returned.
        List<T> modules = new ArrayList<>();
        for (IModuleFetcher moduleFetcher : fetchers) {
            if (moduleFetcher.isa(clazz)) {
                IBusinessModule module = moduleFetcher.getBusinessModule(clazz);
                if (clazz.isInstance(module)) {
                    modules.add(clazz.cast(module));
                }
            }
        }
        return modules;
    }

    public static class BusinessModuleFetcher implements IModuleFetcher {
        public IBusinessModule module;

        public BusinessModuleFetcher(IBusinessModule module) {
            this.module = module;
        }

        @Nullable
        @Override
        @SuppressWarnings("unchecked")
        public <T extends IBusinessModule> T getBusinessModule(Class<T> clazz) {
            // isInstance is false for a null module, so a null module yields null here and false
            // from isa.
            return clazz.isInstance(module) ? clazz.cast(module) : null;
        }

        @Override
        public <T extends IBusinessModule> boolean isa(Class<T> clazz) {
            return clazz.isInstance(module);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            BusinessModuleFetcher that = (BusinessModuleFetcher) o;
            return Objects.equals(module, that.module);
        }

        @Override
        public int hashCode() {
            return Objects.hash(module);
        }
    }

}
