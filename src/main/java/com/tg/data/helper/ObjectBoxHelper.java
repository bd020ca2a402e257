/*
 * Opens one shared ObjectBox store and hands out a Box per entity class. init must run first,
 * because every getter returns null while boxStore is null. The two update methods replace all
 * records of one device uuid: they delete the matching records, reset ids to 0 so put inserts
 * fresh ones, and then store the new data.
 */
package com.tg.data.helper;

import android.content.Context;

import com.tg.data.MyObjectBox;
import com.tg.data.bean.DeviceItem;
import com.tg.data.bean.DeviceSettingsInfo;
import com.tg.data.bean.MessageFilter;
import com.tg.data.bean.TrackBean;
import com.tg.data.bean.TrackBean_;
import com.tg.data.http.entity.GetOsdRespBean;
import com.tg.data.http.entity.GetOsdRespBean_;
import com.tg.data.http.entity.OsdItem;
import com.tg.data.http.entity.OsdItem_;

import java.io.File;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.BoxStoreBuilder;
import io.objectbox.query.QueryBuilder.StringOrder;

/**
 * The local store of the data model (devices, their settings, message filters, OSD, cruise tracks).
 * The getters return null until {@link #init} opened it.
 */
public class ObjectBoxHelper {

    public static final String STORE_NAME = "tg-data";

    /**
     * init only opens a store while this is null.
     */
    public static BoxStore boxStore;

    /** The folder that holds the app's ObjectBox stores. */
    public static File getAndroidFilesDir(Context context) {
        // The folder under the app's files dir named by BoxStoreBuilder.DEFAULT_NAME. init passes
        // it with STORE_NAME to deleteAllFiles.
        return new File(context.getFilesDir(), BoxStoreBuilder.DEFAULT_NAME);
    }

    /** Opens the store; a store that can't be opened is deleted and made anew. */
    public static synchronized void init(Context context) {
        // Later calls return at once. Being synchronized stops two threads from both seeing null
        // and building two stores.
        if (boxStore != null) {
            return;
        }
        try {
            boxStore = createStore(context);
        } catch (Exception e) {
            // Recovery drops every stored record. If the second build also throws, the exception
            // reaches the caller and boxStore stays null.
            BoxStore.deleteAllFiles(getAndroidFilesDir(context), STORE_NAME);
            boxStore = createStore(context);
        }
    }

    private static BoxStore createStore(Context context) {
        return MyObjectBox.builder().androidContext(context).name(STORE_NAME).build();
    }

    private static <T> Box<T> box(Class<T> entityClass) {
        // Returns null before init, so callers must check the result, as both update methods do.
        return boxStore == null ? null : boxStore.boxFor(entityClass);
    }

    public static Box<DeviceItem> getDeviceItem() {
        return box(DeviceItem.class);
    }

    public static Box<DeviceSettingsInfo> getDeviceSettingsInfo() {
        return box(DeviceSettingsInfo.class);
    }

    public static Box<MessageFilter> getMessageFilter() {
        return box(MessageFilter.class);
    }

    public static Box<GetOsdRespBean> getGetOsdRespBean() {
        return box(GetOsdRespBean.class);
    }

    public static Box<OsdItem> getOsdItem() {
        return box(OsdItem.class);
    }

    public static Box<TrackBean> getTrackBean() {
        return box(TrackBean.class);
    }

    /** Replaces the device's OSD configuration and items with these. */
    public static void updateSodRespBeanBox(GetOsdRespBean osd) {
        Box<GetOsdRespBean> osdBox = getGetOsdRespBean();
        Box<OsdItem> itemBox = getOsdItem();
        if (osdBox == null || itemBox == null || osd == null) {
            return;
        }
        // The uuid match is case sensitive, so "ABC" and "abc" count as different devices.
        osdBox.remove(osdBox.query().equal(GetOsdRespBean_.uuid, osd.uuid, StringOrder.CASE_SENSITIVE).build().find());
        itemBox.remove(itemBox.query().equal(OsdItem_.uuid, osd.uuid, StringOrder.CASE_SENSITIVE).build().find());
        // With id 0, put inserts a new record and assigns a fresh id; the old records were just
        // removed.
        osd.id = 0;
        osdBox.put(osd);
        // osd.items must be non-null here. Copying osd.uuid into each item ties it to the device
        // for the next removal.
        for (OsdItem item : osd.items) {
            item.id = 0;
            item.uuid = osd.uuid;
        }
        itemBox.put(osd.items);
    }

    /** Replaces the device's cruise tracks with these. */
    public static void saveTrackBeans(List<TrackBean> tracks, String uuid) {
        Box<TrackBean> trackBox = getTrackBean();
        if (trackBox == null || tracks == null) {
            return;
        }
        // All tracks of this uuid are removed first, so tracks missing from the new list do not
        // survive. An empty list leaves the device with none.
        trackBox.remove(trackBox.query().equal(TrackBean_.uuid, uuid, StringOrder.CASE_SENSITIVE).build().find());
        for (TrackBean track : tracks) {
            track.id = 0;
            track.uuid = uuid;
        }
        trackBox.put(tracks);
    }
}
