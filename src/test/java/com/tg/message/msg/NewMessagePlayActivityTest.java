package com.tg.message.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.brirolin.core.backend.service.http.HttpConfigurations;
import com.norrator.icam365.StartTest;
import com.tg.app.CloudScreenTest;
import com.tg.app.helper.ModuleImpl;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.business.IMessageModule;
import com.tg.appcommon.router.TGModuleRouter;
import com.tg.data.bean.DeviceItem;
import com.tg.message.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import standin.cloud.CloudStore;

/** An alarm tapped in the list opens its page, which shows its picture's player, event, time and camera (fetched from the cloud). */
@RunWith(RobolectricTestRunner.class)
public class NewMessagePlayActivityTest extends CloudScreenTest {

    /** The alarm in the cloud, as the cloud stand-in keeps it. */
    private JsonObject alarm;

    /**
     * The alarm list of one camera (Garden) holding one alarm of the tag (with the cloud's further fields, name then
     * value); the page that tapping the alarm opens.
     */
    private Intent tapAlarm(String tag, String tagName, long start, String... fields) throws Exception {
        // as the app's start joins them (TGSdkHelper) and its sign-in keeps the token (LoginHelper.saveUserInfo)
        TGModuleRouter.getInstance().register(ModuleImpl.sImpl);
        TGApplicationBase.getInstance().putGlobalObject("TGApp_token", HttpConfigurations.getInstance().getUserToken());
        CloudStore.Device camera = cloud.store.addDevice(ann, "cam-1", "camera");
        camera.name = "Garden";
        alarm = cloud.store.addMessage(camera, tag, tagName, start);
        alarm.addProperty("nickname", "Garden");
        for (int i = 0; i < fields.length; i += 2) {
            alarm.addProperty(fields[i], fields[i + 1]);
        }
        DeviceItem device = new DeviceItem();
        device.id = camera.id;
        device.uuid = camera.uuid;
        device.name = "Garden";
        ArrayList<DeviceItem> devices = new ArrayList<>();
        devices.add(device);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class,
                new Intent().putParcelableArrayListExtra(IMessageModule.EXT_EVENT_DEVICES, devices)).setup().get();
        waitFor(() -> list.fragment.messages.size() == 1);

        RecyclerView rows = list.fragment.messageListView.getRecyclerView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(list).getNextStartedActivityForResult().intent;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappedAlarmOpensItsPage() throws Exception {
        long start = System.currentTimeMillis() / 1000 - 60;
        Intent opened = tapAlarm("body", "Person", start, "image_path", "pic/3.jpg");
        assertEquals(NewMessagePlayActivity.class.getName(), opened.getComponent().getClassName());

        NewMessagePlayActivity page = Robolectric.buildActivity(NewMessagePlayActivity.class, opened).setup().get();
        TextView event = page.infoView.findViewById(R.id.tv_event_type);
        waitFor(() -> event.getText().length() > 0);
        assertEquals("camera", page.dataHolder.getDeviceItem().device_type);
        assertEquals(View.VISIBLE, page.playerView.getVisibility());
        assertTrue("Back reads", com.tg.app.activity.device.LiveScreens.contrast(StartTest.draw(page, "new-page"), page.findViewById(com.tg.app.R.id.back_toolbar)) >= 4.5);
        // its time in the camera's zone (GMT+08:00,Asia/Shanghai), as the cloud writes it
        SimpleDateFormat cameraClock = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.ROOT);
        cameraClock.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        String[] when = cameraClock.format(new Date(start * 1000)).split(" ");
        assertEquals("Person", event.getText().toString());
        assertEquals(when[0], ((TextView) page.infoView.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(when[1], ((TextView) page.infoView.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("Garden", ((TextView) page.infoView.findViewById(R.id.tv_device_name)).getText().toString());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** An alarm whose tag the new page does not take (a vehicle's collision, no picture) opens the classic page, which shows it and leaves by its Back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void otherAlarmOpensTheClassicPage() throws Exception {
        Intent opened = tapAlarm("collision", "Collision", System.currentTimeMillis() / 1000 - 60, "image_path", ""); // no picture
        assertEquals(MessagePlayActivity.class.getName(), opened.getComponent().getClassName());

        MessagePlayActivity page = Robolectric.buildActivity(MessagePlayActivity.class, opened).setup().get();
        TextView event = page.infoView.findViewById(R.id.tv_event_type);
        waitFor(() -> event.getText().length() > 0);
        assertEquals("Collision", event.getText().toString());
        assertEquals("Garden", ((TextView) page.infoView.findViewById(R.id.tv_device_name)).getText().toString());
        StartTest.draw(page, "text-only");
        View back = page.infoView.findViewById(R.id.back_btn);
        assertTrue(back.getWidth() > 0); // a page without a picture still has its Back
        back.performClick();
        assertTrue(page.isFinishing());
    }

    /** An AI summary alarm opens the AI sentry page, which shows the event on its dark page, keeps it when re-created, and leaves by its Back. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aiSummaryAlarmOpensTheSentryPage() throws Exception {
        Intent opened = tapAlarm("ai_summary", "AI summary", System.currentTimeMillis() / 1000 - 60, "image_path", "pic/4.jpg");
        assertEquals(AiSentryMessagePlayActivity.class.getName(), opened.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<AiSentryMessagePlayActivity> turns = Robolectric.buildActivity(AiSentryMessagePlayActivity.class, opened).setup();
        turns.recreate(); // a configuration change the page does not take itself (e.g. night mode)
        AiSentryMessagePlayActivity page = turns.get();
        assertEquals(1, page.adapter.getItemCount()); // its alarm is still there
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StartTest.draw(page, "ai-sentry");
        // its Alert settings links, on the white card and on the dark page, read in the colour their spans draw on the ground behind them
        ArrayList<View> links = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(links, "Alert settings", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, links.size());
        for (View link : links) {
            android.text.TextPaint drawn = new android.text.TextPaint();
            drawn.setColor(((TextView) link).getCurrentTextColor());
            for (android.text.style.CharacterStyle span : ((android.text.Spanned) ((TextView) link).getText()).getSpans(0, 14, android.text.style.CharacterStyle.class)) {
                span.updateDrawState(drawn);
            }
            View behind = link;
            while (behind.getBackground() == null) {
                behind = (View) behind.getParent();
            }
            android.graphics.drawable.Drawable ground = behind.getBackground();
            int color = ground instanceof android.graphics.drawable.ColorDrawable ? ((android.graphics.drawable.ColorDrawable) ground).getColor()
                    : ((android.graphics.drawable.GradientDrawable) ground).getColor().getDefaultColor();
            assertTrue(Integer.toHexString(drawn.getColor()) + " on " + Integer.toHexString(color), androidx.core.graphics.ColorUtils.calculateContrast(drawn.getColor(), color) >= 4.5);
        }
        new MessageDataHolder(page).init(page, 0, null, null, null); // a row without its message fills nothing, and does not fail
        page.findViewById(com.tg.app.R.id.back_toolbar).performClick();
        assertTrue(page.isFinishing());
    }

    /** On an alarm the AI recognised, the user answers the page's "accurate?" with no; the cloud keeps the verdict and the page asks no more. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aiFeedbackReachesTheCloud() throws Exception {
        Intent opened = tapAlarm("collision", "Collision", System.currentTimeMillis() / 1000 - 60,
                "requestid", "req-1", "image_path", "pic/1.jpg");
        org.robolectric.android.controller.ActivityController<MessagePlayActivity> turns = Robolectric.buildActivity(MessagePlayActivity.class, opened).setup();
        MessagePlayActivity page = turns.get();
        // the cloud has no verdict yet, so the page asks for one
        waitFor(() -> page.infoView.feedbackView.getVisibility() == View.VISIBLE);
        android.graphics.Bitmap drawn = StartTest.draw(page, "ai-feedback");
        for (int link : new int[]{R.id.full_video_tv, R.id.cloud_service_ad_view}) { // Play back in the cloud (or Watch live), Cloud storage: they read on the page
            TextView text = page.infoView.findViewById(link);
            assertTrue(text.getText() + " reads", text.isShown() && com.tg.app.activity.device.LiveScreens.contrast(drawn, text) >= 4.5);
        }
        // played full screen: the page turns (as the phone does when asked), its picture fills the screen; Back turns it back
        page.playerView.rotateButton.performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        turns.configurationChange();
        waitFor(() -> page.playerView.insideLayout.getLayoutParams().height == page.getResources().getDisplayMetrics().heightPixels);
        assertTrue("turned, not rebuilt", turns.get() == page && page.playerView.isLandscape);
        assertEquals(page.getResources().getDisplayMetrics().widthPixels, page.playerView.insideLayout.getLayoutParams().width);
        StartTest.draw(page, "message-full-landscape");
        page.onBackPressed();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());
        org.robolectric.RuntimeEnvironment.setQualifiers("+port"); // and back (no later test starts turned)
        turns.configurationChange();
        StartTest.draw(page, "message-full-back");
        assertTrue(!page.isFinishing() && !page.playerView.isLandscape && page.infoView.isShown());

        page.infoView.findViewById(R.id.ai_feedback_no).performClick();
        waitFor(() -> alarm.has("accurate"));
        assertEquals("false", alarm.get("accurate").getAsString());
        // the alarm opened again does not ask twice
        MessagePlayActivity again = Robolectric.buildActivity(MessagePlayActivity.class, opened).setup().get();
        waitFor(() -> again.infoView.feedbackView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.infoView.feedbackView.getVisibility());
    }

    /** A bird the AI named wrongly: the user taps "inaccurate", types the bird's name and sends it; the cloud keeps it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void birdCorrectionReachesTheCloud() throws Exception {
        Intent opened = tapAlarm("bird", "Bird", System.currentTimeMillis() / 1000 - 60,
                "similarity_degree", "sparrow_0.8,robin_0.15", "image_path", "pic/2.jpg");
        MessagePlayActivity page = Robolectric.buildActivity(MessagePlayActivity.class, opened).setup().get();
        TextView event = page.infoView.findViewById(R.id.tv_event_type);
        waitFor(() -> event.getText().length() > 0);
        assertEquals(View.VISIBLE, page.infoView.similarityView.getVisibility());
        StartTest.draw(page, "bird-similarity");

        page.infoView.similarityView.getInaccurate().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View dialog = page.infoView.similarityDialog.getView();
        ((EditText) dialog.findViewById(R.id.edt_scan_qrcode_uuid)).setText("Finch");
        View send = dialog.findViewById(R.id.btn_scan_qrcode_next);
        assertTrue(send.isEnabled());
        send.performClick();
        waitFor(() -> alarm.has("label"));
        assertEquals("Finch", alarm.get("label").getAsString());
        waitFor(() -> page.infoView.similarityDialog == null);
        assertTrue(page.infoView.similarityDialog == null);
    }
}
