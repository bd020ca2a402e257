package com.tg.data.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The message filter the user chose for a device, kept in the local store.
 */
@Entity
public class MessageFilter {
    @Id
    public long id;
    public long deviceId;
    public String filter;
}
