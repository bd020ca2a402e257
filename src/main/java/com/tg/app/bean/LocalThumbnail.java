package com.tg.app.bean;

import android.graphics.Bitmap;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * When a device's cover picture was last saved (seconds); the picture itself is held in memory.
 */
@Entity
public class LocalThumbnail {
    @Id
    public long id;
    public String uuid;
    public long updatedAt;
    @Transient
    public Bitmap bitmap;
}
