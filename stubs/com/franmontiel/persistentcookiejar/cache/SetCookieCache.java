// Stand-in for PersistentCookieJar (JitPack only): an OkHttp cookie jar kept in memory and in SharedPreferences.
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;

/** Keeps one cookie per name, domain and path; a newer one replaces the older. */
public class SetCookieCache implements CookieCache {
    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.removeIf(old -> old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                    && old.path().equals(cookie.path()));
            cookies.add(cookie);
        }
    }

    @Override
    public synchronized void clear() { cookies.clear(); }

    @Override
    public synchronized Iterator<Cookie> iterator() { return new ArrayList<>(cookies).iterator(); }
}
