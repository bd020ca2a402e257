// Stand-in for PersistentCookieJar's SetCookieCache (JitPack-only library).
package com.franmontiel.persistentcookiejar.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/** One cookie per name, domain and path: a newer one replaces the older. */
public class SetCookieCache implements CookieCache {
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }

    @Override
    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie cookie : newCookies) {
            cookies.put(key(cookie), cookie);
        }
    }

    @Override
    public synchronized void removeAll(Collection<Cookie> old) {
        for (Cookie cookie : old) {
            cookies.remove(key(cookie));
        }
    }

    @Override
    public synchronized List<Cookie> all() {
        return new ArrayList<>(cookies.values());
    }
}
