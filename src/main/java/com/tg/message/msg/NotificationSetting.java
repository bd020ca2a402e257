package com.tg.message.msg;

/**
 * One kind of alarm message the user can turn push notices on or off for.
 */
public class NotificationSetting {
    /** The kind's tag on the service, e.g. "body". */
    public String tag;
    public boolean enabled;
    public String mainLabel;
    public String subLabel;
}
