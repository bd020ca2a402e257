/*
 * Carries one entry of a settings page as plain fields: a URL, its text, a type string and a
 * closed flag. Nothing here acts on them, and the accessors only read and write the public fields.
 */
package com.tg.data.http.entity;

/**
 * An ad or AI page offered in a settings screen.
 */
public class AdBean {
    public String url;
    public String text;
    public boolean closed;
    public String type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
