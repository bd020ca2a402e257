// Stand-in for PersistentCookieJar's cookie cache (JitPack-only library).
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookieCache {
    void addAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    List<Cookie> all();
}
