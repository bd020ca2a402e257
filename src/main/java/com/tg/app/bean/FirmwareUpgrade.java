package com.tg.app.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A firmware upgrade of a device in progress: target version, progress and state.
 */
@Entity
public class FirmwareUpgrade {
    @Id
    public long id;
    public long deviceId;
    public int progress;
    public long created_at;
    public int status;
    public long updated_at;
    public String targetVersion_no;
    public String realVersion_no;
    public String deviceUuid;
}
