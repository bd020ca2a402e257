package com.tg.message.msg;

/**
 * How one kind of alarm message shows: its icon, its name in the filter list and in the message,
 * and whether the AI service recognised it.
 */
public class MessageDisplay {
    public final String key;
    public final int iconResId;
    public final int filterLabelResId;
    public final int msgLabelResId;
    public final boolean isAi;

    public MessageDisplay(String key, int iconResId, int filterLabelResId, int msgLabelResId, boolean isAi) {
        this.key = key;
        this.iconResId = iconResId;
        this.filterLabelResId = filterLabelResId;
        this.msgLabelResId = msgLabelResId;
        this.isAi = isAi;
    }
}
