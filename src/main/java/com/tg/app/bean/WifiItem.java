package com.tg.app.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A Wi-Fi network (its SSID in uuid) with the password the user gave for it.
 */
@Entity
public class WifiItem {
    @Id
    public long id;
    public String uuid;
    public String password;

    public WifiItem() {
    }

    public WifiItem(String uuid, String password) {
        this.uuid = uuid;
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
