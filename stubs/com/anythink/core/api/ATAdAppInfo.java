// Stand-in for the TopOn (AnyThink) mediation SDK, which no registry serves. It loads no ad: every request reports no fill.
package com.anythink.core.api;

public abstract class ATAdAppInfo {
    public String getAppName() { return null; }
    public String getAppPackageName() { return null; }
    public String getAppPermissonUrl() { return null; }
    public String getAppPrivacyUrl() { return null; }
    public String getAppVersion() { return null; }
    public String getDownloadCount() { return null; }
    public String getPublisher() { return null; }
    public long getAppSize() { return 0; }
}
