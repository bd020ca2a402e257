/*
 * A test helper builds the visitor query as string parameters, hands it to
 * DoorBellHelper.getMessageVisitorList and records whichever of its three callbacks fires. Each
 * test seeds the cloud store, runs the query and then reads what it left in listed or errors. The
 * query's window runs from 1000 to 2000, with one page of up to 20 items, so a seeded message's
 * time decides whether it can appear at all.
 */
package com.tg.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSONObject;
import com.tg.app.CloudScreenTest;
import com.tg.data.http.entity.MessageDataBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudStore;

/**
 * A battery doorbell's visitors: the doorbell screen asks the cloud for the day's visitor
 * events of the types it shows and lists them newest first; a device the account does not hold
 * gets the cloud's error instead.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBellHelperTest extends CloudScreenTest {
    /**
     * Only onSuccess sets this, so it stays null when the cloud answers with an error. JUnit
     * builds a new test instance for each test, so neither this nor errors carries over between
     * tests.
     */
    private MessageDataBean listed;
    private final List<Integer> errors = new ArrayList<>();

    private void query(long deviceId, String... types) throws InterruptedException {
        JSONObject params = new JSONObject();
        params.put("device_id", String.valueOf(deviceId));
        params.put("start_timestamp", "1000");
        params.put("end_timestamp", "2000");
        params.put("page", "1");
        params.put("limit", "20");
        params.put("message_type", List.of(types));
        // This is a one-element array so that the anonymous listener can set it. The wait below
        // ends on whichever comes first: finish, success or error.
        boolean[] finished = new boolean[1];
        DoorBellHelper.getMessageVisitorList(params, new DoorBellHelper.MessageListener<MessageDataBean>() {
            @Override
            public void onSuccess(MessageDataBean datas) {
                listed = datas;
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                errors.add(errorCode);
            }

            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        waitFor(() -> finished[0] || listed != null || !errors.isEmpty());
    }

    @Test
    public void visitorsOfTheDayComeNewestFirst() throws InterruptedException {
        CloudStore.Device bell = cloud.store.addDevice(ann, "BELL00000007", "doorbell");
        cloud.store.addMessage(bell, "doorbell", "Someone rang", 1200);
        cloud.store.addMessage(bell, "body", "Someone passed", 1300);
        cloud.store.addMessage(bell, "doorbell", "Someone rang", 1500);
        cloud.store.addMessage(bell, "doorbell", "Someone rang", 2500);

        // Of the four messages only 1200 and 1500 match: 1300 has the type body, and 2500 lies
        // past the window's end of 2000.
        query(bell.id, "doorbell");

        assertEquals(2, listed.getItems().size());
        // Newest first, so the ring at 1500 leads and the ring at 1200 follows it.
        assertEquals(1500, listed.getItems().get(0).start_ts);
        assertEquals("doorbell", listed.getItems().get(1).getTag());
    }

    @Test
    public void aDeviceOfAnotherAccountIsRefused() throws InterruptedException {
        CloudStore.Account bob = cloud.store.addAccount("bob@example.com", "pass");
        CloudStore.Device bobsBell = cloud.store.addDevice(bob, "BELL00000008", "doorbell");

        // The account in use does not hold Bob's bell, so the same query that lists visitors above
        // ends in the error callback instead.
        query(bobsBell.id, "doorbell");

        assertNull(listed);
        assertEquals(1, errors.size());
    }
}
