// Stand-in for PersistentCookieJar (JitPack only): an OkHttp cookie jar kept in memory and in SharedPreferences.
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    void addAll(Collection<Cookie> cookies);

    void clear();
}
