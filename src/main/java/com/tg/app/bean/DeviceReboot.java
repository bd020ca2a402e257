package com.tg.app.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * When a device was told to reboot, so its page can wait out the reboot.
 */
@Entity
public class DeviceReboot {
    @Id
    public long id;
    public String uuid;
    public long createdAt;
}
