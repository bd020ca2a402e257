package com.tg.app.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brirolin.module.camera.hub.CameraHub;
import com.norrator.icam365.StartTest;
import com.p2p.ppcs.DeviceStandIn;
import com.tg.app.R;
import com.tg.app.activity.CloudServiceActivity;
import com.tg.app.activity.device.list.DeviceListFragment;
import com.tg.app.activity.device.list.DeviceListTest;
import com.tg.app.activity.device.list.HomeFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLampFragment;
import com.tg.app.activity.device.ui.cameraview.CameraLiveFragment;
import com.tg.app.camera.Camera;
import com.tg.app.view.CameraPlayerView;
import com.tg.data.bean.DeviceItem;
import com.tg.lamp.view.LampWifiView;
import com.ixdevex.icam.feat.device_feed.databinding.FragmentFeederControlBinding;
import com.zaldefen.view.SettingItemTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;

import standin.cloud.CloudStore;

/** Live video of a camera opened from the device list, and the commands of its controls. */
@RunWith(RobolectricTestRunner.class)
public class CameraViewActivityTest extends LiveScreenTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = PictureTextureView.class, qualifiers = "w480dp-h960dp") // its picture drawn, on the screen as drawn
    public void liveFramesAreDecodedInThePlayerAndThePtzPadTurnsTheCamera() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("LIVE");
        camera.settings.put(32804, "{\"feature\":{\"supportSpeaker\":\"1\",\"supportPTZ\":\"1\"}}".getBytes(StandardCharsets.UTF_8)); // it can be talked to and turned
        camera.frameCount = Integer.MAX_VALUE; // it streams until the test ends it (a picture is waited for after each draw that makes or resizes its surface)
        DeviceItem item = LiveScreens.bound(cloud, ann, camera, "ipc");
        camera.answering = false; // its page left while it connects (its password check unanswered): the next opening connects anew
        org.robolectric.android.controller.ActivityController<CameraViewActivity> page = LiveScreens.start(CameraViewActivity.class, item, 1).setup();
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_CHECK_PASSWORD));
        page.get().findViewById(R.id.btn_camera_view_back_toolbar).performClick();
        page.pause().stop().destroy();
        camera.answering = true;
        page = LiveScreens.start(CameraViewActivity.class, item, 1).setup();
        CameraViewActivity screen = page.get();
        LiveScreens.until(() -> screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32);
        CameraPlayerView player = screen.getPlayerView().playerView;
        assertEquals(24, player.mediaSync.getVideoHeight());
        assertTrue(camera.received.contains(Camera.IOTYPE_START_VIDEO));

        LiveScreens.until(() -> ((CameraLiveFragment) screen.liveFragment).ptzControlView.isShown()); // its PTZ known
        swipeOnScreen(screen, ((com.zaldefen.view.PtzControlView) ((CameraLiveFragment) screen.liveFragment).ptzControlView).topIcon, 0, 50); // a quick tap (lifted within 200 ms) on the pad's UP turns it one step up
        LiveScreens.until(() -> camera.ptzY < 0);
        // held past 200 ms the pad's UP turns it on; that gesture then taken from the pad (cancelled), the camera is told to stop
        java.util.function.IntSupplier ptzSent = () -> java.util.Collections.frequency(new java.util.ArrayList<>(camera.received), Camera.IOTYPE_PTZ_COMMAND);
        int sent = ptzSent.getAsInt();
        View up = ((com.zaldefen.view.PtzControlView) ((CameraLiveFragment) screen.liveFragment).ptzControlView).topIcon;
        int[] upAt = new int[2];
        up.getLocationInWindow(upAt);
        long pressed = android.os.SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(pressed, pressed, android.view.MotionEvent.ACTION_DOWN, upAt[0] + up.getWidth() / 2f, upAt[1] + up.getHeight() / 2f, 0));
        screen.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 960, android.graphics.Bitmap.Config.ARGB_8888))); // the frame that reads its direction
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        LiveScreens.until(() -> ptzSent.getAsInt() >= sent + 1);
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(pressed, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_CANCEL, upAt[0] + up.getWidth() / 2f, upAt[1] + up.getHeight() / 2f, 0));
        LiveScreens.until(() -> ptzSent.getAsInt() >= sent + 2);
        swipeOnScreen(screen, player.textureView, 100, 300); // a finger drawn right on the picture turns it left
        LiveScreens.until(() -> camera.ptzX < 0);
        assertEquals(-0.1f, camera.ptzX, 0.01f);
        swipeOnScreen(screen, player.textureView, 100, 50); // a quick one turns it one step more
        LiveScreens.until(() -> camera.ptzX < -0.15f);

        // the toolbar's mute tells sound on from off
        android.widget.ImageButton mute = screen.getPlayerView().toolbarView.muteButton;
        int before = org.robolectric.Shadows.shadowOf(mute.getDrawable()).getCreatedFromResId();
        StartTest.draw(screen, "live");
        // in portrait the toolbar holds no playback timeline, a button with neither art nor word
        assertEquals(View.GONE, screen.getPlayerView().toolbarView.timelineLayout.getVisibility());
        // the cloud gives this camera no service banner: the row under the player shows nothing
        assertEquals(android.view.View.GONE, screen.findViewById(R.id.settings_item).getVisibility());
        mute.performClick();
        assertTrue(before != org.robolectric.Shadows.shadowOf(mute.getDrawable()).getCreatedFromResId());

        // Talk (no echo cancelling) opens the hold-to-talk panel, reading as after a talk; its close has its word
        CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
        LiveScreens.until(() -> live.microphoneGroup.isShown() && live.microphoneGroup.isEnabled());
        live.microphoneGroup.performClick();
        StartTest.draw(screen, "live-talk");
        assertEquals(screen.getString(R.string.dialog_talk_hold), live.pressMicrophone.getText().toString());
        TextView close = (TextView) live.pressMicrophoneGroup.getChildAt(2);
        assertEquals(screen.getString(R.string.close), close.getText().toString());
        assertEquals(live.pressMicrophoneClose.getRight(), close.getRight());
        assertTrue(close.getWidth() >= close.getPaint().measureText("Close"));
        live.pressMicrophoneClose.performClick();
        assertEquals(View.GONE, live.pressMicrophoneGroup.getVisibility());

        // back from its live picture, and opened a second time (its picture another now): the live picture shows, not the last visit's still frame
        LiveScreens.until(() -> player.getTextureViewBmp() != null); // a frame the app keeps
        screen.findViewById(R.id.btn_camera_view_back_toolbar).performClick();
        page.pause().stop().destroy();
        camera.picture = picture(android.graphics.Color.BLUE);
        CameraViewActivity again = LiveScreens.open(CameraViewActivity.class, item, 1);
        CameraPlayerView second = again.getPlayerView().playerView;
        // its PTZ known: where no store kept the camera's features from its first visit (Arm), the player takes its height then
        LiveScreens.until(() -> second.mediaSync.getVideoWidth() == 32 && ((CameraLiveFragment) again.liveFragment).ptzControlView.isShown());
        StartTest.draw(again, "live-again");
        LiveScreens.until(() -> pictured(java.util.List.of(second.textureView)));
        android.graphics.Bitmap drawn = StartTest.draw(again, "live-again");
        int[] at = new int[2];
        second.textureView.getLocationInWindow(at);
        int shown = drawn.getPixel(at[0] + second.textureView.getWidth() / 2, at[1] + second.textureView.getHeight() / 2);
        assertTrue("the live picture shows: " + Integer.toHexString(shown), android.graphics.Color.blue(shown) > 200 && android.graphics.Color.red(shown) < 60);
        assertEquals("no empty band over its top", Integer.toHexString(shown), Integer.toHexString(drawn.getPixel(at[0] + second.textureView.getWidth() / 2, at[1] + 2)));
        // two fingers spread apart on its picture zoom it in: the zoom word (1.9X) reads over the picture
        float cx = at[0] + second.textureView.getWidth() / 2f, cy = at[1] + second.textureView.getHeight() / 2f;
        android.view.MotionEvent.PointerProperties[] fingers = {new android.view.MotionEvent.PointerProperties(), new android.view.MotionEvent.PointerProperties()};
        fingers[1].id = 1;
        int secondFinger = 1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT; // the second finger's down and up
        int[][] steps = {{android.view.MotionEvent.ACTION_DOWN, 1, 100}, {android.view.MotionEvent.ACTION_POINTER_DOWN | secondFinger, 2, 100}, // each: action, fingers, half their span
                {android.view.MotionEvent.ACTION_MOVE, 2, 125}, {android.view.MotionEvent.ACTION_MOVE, 2, 237}, {android.view.MotionEvent.ACTION_POINTER_UP | secondFinger, 2, 237}, {android.view.MotionEvent.ACTION_UP, 1, 237}};
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < steps.length; i++) {
            android.view.MotionEvent.PointerCoords[] where = {new android.view.MotionEvent.PointerCoords(), new android.view.MotionEvent.PointerCoords()};
            where[0].x = cx - steps[i][2];
            where[1].x = cx + steps[i][2];
            where[0].y = where[1].y = cy;
            again.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20 * i, steps[i][0], steps[i][1], fingers, where, 0, 0, 1, 1, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
        }
        TextView zoom = again.getPlayerView().viewZoomText;
        assertEquals("1.9X", zoom.getText().toString());
        assertTrue("the zoom word reads over the picture", zoom.isShown() && LiveScreens.contrast(StartTest.draw(again, "live-zoomed"), zoom) >= 4.5);
        camera.frameCount = 0; // its streams end
        again.finish();
    }

    /** A camera's picture (JPEG, 32x24) of the one colour. */
    static byte[] picture(int color) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(32, 24, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, jpeg);
        return jpeg.toByteArray();
    }

    /** FULL turns the live view to a picture filling the screen that keeps playing; back turns it to portrait with its tabs. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = PictureTextureView.class, qualifiers = "w480dp-h960dp") // its picture drawn, on the screen as drawn
    public void fullScreenTurnsTheLiveViewAndBackTurnsItBack() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("FULL");
        camera.frameCount = 450; // it streams for 30 s
        LiveScreens.bound(cloud, ann, camera, "ipc");
        org.robolectric.android.controller.ActivityController<CameraViewActivity> page =
                Robolectric.buildActivity(CameraViewActivity.class, DeviceListTest.tap(R.id.previewiv)).setup(); // its card's picture, tapped on home
        CameraViewActivity screen = page.get();
        View full = screen.getPlayerView().toolbarView.fullScreenButton, player = screen.getPlayerView(), tabs = screen.findViewById(R.id.switchTab);
        LiveScreens.until(() -> screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32 && full.isShown());
        StartTest.draw(screen, "full-portrait");
        assertTrue("FULL at the player bar's end", atBarsEnd(full));
        full.performClick();
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        org.robolectric.RuntimeEnvironment.setQualifiers("+land"); // the phone turns, as the page asked
        page.configurationChange();
        assertTrue("the page is turned, not rebuilt", page.get() == screen && screen.isLandscape);
        StartTest.draw(screen, "full-landscape"); // laid out turned
        screen.mFrameCount = 0;
        LiveScreens.until(() -> screen.mFrameCount > 0); // a frame decoded after the turn
        StartTest.draw(screen, "full-landscape");
        View root = screen.getWindow().getDecorView(), bar = screen.findViewById(R.id.rl_camera_view_toolbar);
        // the picture fills the screen under its bar of Back and name: no tabs below it
        assertEquals(root.getWidth(), player.getWidth());
        assertEquals(root.getHeight() - bar.getHeight(), player.getHeight());
        assertEquals(player.getHeight(), player.findViewById(R.id.camera_player_view).getHeight()); // the picture as high, in its own shape
        assertFalse(tabs.isShown());

        screen.findViewById(R.id.btn_camera_view_back_toolbar).performClick(); // its BACK
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        org.robolectric.RuntimeEnvironment.setQualifiers("+port"); // and back (no later test starts turned)
        page.configurationChange();
        StartTest.draw(screen, "full-back");
        assertFalse(screen.isFinishing() || screen.isLandscape);
        assertTrue("FULL back at the player bar's end", atBarsEnd(full));
        assertTrue(tabs.isShown());
        // its player as high as the screen (no speaker, PTZ or feeder), the page scrolls to its tabs and bottom bar
        View bottomBar = ((CameraLiveFragment) screen.liveFragment).bottomControlView;
        bottomBar.requestRectangleOnScreen(new android.graphics.Rect(0, 0, bottomBar.getWidth(), bottomBar.getHeight()), true);
        StartTest.draw(screen, "full-back-scrolled");
        int[] at = new int[2];
        bottomBar.getLocationInWindow(at);
        assertTrue(at[1] + bottomBar.getHeight() <= root.getHeight());
        tabs.getLocationInWindow(at);
        assertTrue(at[1] >= 0 && at[1] + tabs.getHeight() <= root.getHeight());
        screen.finish();
        DeviceListTest.closeHome();
    }

    /** Whether the player bar's button lies at the bar's end (as drawn). */
    static boolean atBarsEnd(View button) {
        View bar = (View) button.getParent().getParent();
        int[] at = new int[2], end = new int[2];
        button.getLocationInWindow(at);
        bar.getLocationInWindow(end);
        return at[0] + button.getWidth() == end[0] + bar.getWidth();
    }

    /** The phone's TextureView, which Robolectric does not show: drawn once laid out, it gets its surface, a picture the player draws into and reads back. */
    @org.robolectric.annotation.Implements(android.view.TextureView.class)
    public static class PictureTextureView extends org.robolectric.shadows.ShadowTextureView {
        @org.robolectric.annotation.RealObject android.view.TextureView view;
        volatile android.graphics.Bitmap picture;

        @org.robolectric.annotation.Implementation
        public void draw(android.graphics.Canvas canvas) {
            if ((picture == null || picture.getWidth() != view.getWidth() || picture.getHeight() != view.getHeight())
                    && view.getWidth() > 0 && view.getHeight() > 0 && view.getSurfaceTextureListener() != null) { // its surface follows its size
                boolean resized = picture != null;
                picture = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                if (resized) view.getSurfaceTextureListener().onSurfaceTextureSizeChanged(null, view.getWidth(), view.getHeight());
                else view.getSurfaceTextureListener().onSurfaceTextureAvailable(null, view.getWidth(), view.getHeight());
            }
            if (picture != null) canvas.drawBitmap(picture, 0, 0, null);
        }

        /** Not opaque: before its first frame it shows what lies behind it, as the phone's does (Robolectric's cache would leave a hole). */
        @org.robolectric.annotation.Implementation
        public boolean isOpaque() {
            return false;
        }

        @org.robolectric.annotation.Implementation
        protected boolean isAvailable() {
            return picture != null;
        }

        @org.robolectric.annotation.Implementation
        protected android.graphics.Canvas lockCanvas() {
            return new android.graphics.Canvas(picture);
        }

        @org.robolectric.annotation.Implementation
        protected void unlockCanvasAndPost(android.graphics.Canvas canvas) {
            view.post(() -> view.getSurfaceTextureListener().onSurfaceTextureUpdated(null));
        }

        @org.robolectric.annotation.Implementation
        protected android.graphics.Bitmap getBitmap(int width, int height) {
            return android.graphics.Bitmap.createScaledBitmap(picture, width, height, true);
        }
    }

    /** The live view, drawn before the camera's first frame, shows its picture; one Snapshot keeps one picture in the album, of the whole frame. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = PictureTextureView.class)
    public void aSnapshotIsOneWholePicture() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("SNAP");
        camera.frameCount = Integer.MAX_VALUE; // it streams until the test ends it (a picture is waited for after each draw that makes or resizes its surface)
        LiveScreens.bound(cloud, ann, camera, "ipc");
        Intent tapped = DeviceListTest.tap(R.id.previewiv); // its card's picture, tapped on home
        CameraViewActivity screen;
        synchronized (camera.received) { // the camera answers nothing meanwhile (its stand-in records each command before it answers)
            screen = Robolectric.buildActivity(CameraViewActivity.class, tapped).setup().get();
            android.graphics.Bitmap connecting = StartTest.draw(screen, "live-connecting"); // drawn at once, as on a phone: its picture's surface is there before the camera's first frame
            for (long end = System.nanoTime() + 30_000_000_000L; !screen.getPlayerView().playerView.textureView.isAvailable() && System.nanoTime() < end; ) {
                Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // the page's own work goes on, and it is drawn again, as a phone draws each frame
                connecting = StartTest.draw(screen, "live-connecting");
            }
            assertTrue("its surface is there", screen.getPlayerView().playerView.textureView.isAvailable());
            assertFalse("the camera is not asked for video yet", camera.received.contains(Camera.IOTYPE_START_VIDEO));
            TextView loading = screen.getPlayerView().statusView.loadingText; // and it says that it loads
            assertTrue("Loading reads", loading.isShown() && LiveScreens.contrast(connecting, loading) >= 4.5);
        }
        Shadows.shadowOf(screen.getApplication()).grantPermissions(screen.getPlayerView().screenCapPermissions);
        CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
        CameraPlayerView player = screen.getPlayerView().playerView;
        LiveScreens.until(() -> player.mediaSync.getVideoWidth() == 32);
        StartTest.draw(screen, "live-video");
        LiveScreens.until(() -> pictured(java.util.List.of(player.textureView))); // its picture, on the surface as drawn
        assertTrue("HD reads", LiveScreens.contrast(StartTest.draw(screen, "live-video"), live.qualityText) >= 4.5);
        LiveScreens.until(() -> live.screenshotGroup.isEnabled() && player.getTextureViewBmp() != null);
        // the phone's album: the first picture put there is written to saved
        org.robolectric.shadows.ShadowContentResolver album = Shadows.shadowOf(screen.getContentResolver());
        java.io.ByteArrayOutputStream saved = new java.io.ByteArrayOutputStream();
        album.setNextDatabaseIdForInserts(0);
        album.registerOutputStream(Uri.parse(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        live.screenshotGroup.performClick(); // Snapshot
        LiveScreens.until(() -> screen.getPlayerView().thumbnailLayout.getVisibility() == View.VISIBLE && saved.size() > 0);
        StartTest.draw(screen, "live-snapshot");
        assertEquals(1, album.getInsertStatements().size());
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        assertEquals(player.mediaSync.getAlignWidth(), picture.getWidth());
        assertEquals(player.mediaSync.getAlignHight(), picture.getHeight());
        // its Cloud video tab, without cloud service: the service's lines read on the page
        screen.mTabSwitchView.getChildAt(screen.tabTitles.indexOf(screen.getString(R.string.text_label_cloud_video))).performClick();
        LiveScreens.until(() -> screen.playBackFragment != null && screen.playBackFragment.playBackView != null
                && screen.playBackFragment.playBackView.cloudServiceErrorView.stableTipsView.isShown());
        com.tg.app.view.ACCameraShowErrorView service = screen.playBackFragment.playBackView.cloudServiceErrorView;
        android.graphics.Bitmap cloudTab = StartTest.draw(screen, "cloud-no-service");
        for (TextView line : new TextView[]{service.stableTipsView, service.worryTipsView}) {
            assertTrue(line.getText() + " reads", line.isShown() && LiveScreens.contrast(cloudTab, line) >= 4.5);
        }
        camera.frameCount = 0; // its stream ends
        screen.finish();
        DeviceListTest.closeHome();
    }

    /** Each texture shows a picture in its middle (a TextureView gets its surface once drawn: draw the screen first). */
    public static boolean pictured(java.util.List<android.view.TextureView> views) {
        return views.stream().allMatch(v -> {
            android.graphics.Bitmap picture = ((PictureTextureView) org.robolectric.shadow.api.Shadow.extract(v)).picture;
            return picture != null && picture.getPixel(v.getWidth() / 2, v.getHeight() / 2) != 0;
        });
    }

    /** A two-lens camera, opened from home, shows both lenses' pictures; its PTZ panel opens and CLOSE closes it; its first lens has zoom buttons, its second (no zoom) none; turned, the zoom buttons lie on the screen and its Small window hides and shows the second; turned back, both pictures are as wide as the upright player lays them. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = PictureTextureView.class, qualifiers = "w480dp-h960dp") // the screen as drawn
    public void aTwoLensCameraShowsBothPictures() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("TWO");
        camera.settings.put(32804, "{\"feature\":{\"supportMultiChannels\":\"1\",\"support2Lenses\":\"1\",\"supportPTZ\":\"1\",\"supportZoom\":\"1\",\"zoomMode\":\"times:1-4\"}}".getBytes(StandardCharsets.UTF_8));
        camera.frameCount = Integer.MAX_VALUE; // it streams until the test ends it (a picture is waited for after each draw that makes or resizes its surface)
        LiveScreens.bound(cloud, ann, camera, "ipc");
        org.robolectric.android.controller.ActivityController<CameraViewActivity> page =
                Robolectric.buildActivity(CameraViewActivity.class, DeviceListTest.tap(R.id.previewiv)).setup();
        CameraViewActivity screen = page.get();
        LiveScreens.until(() -> screen.getPlayerView().playerView instanceof com.tg.app.view.CameraPlayerPiPVerticalView);
        com.tg.app.view.CameraPlayerPiPVerticalView player = (com.tg.app.view.CameraPlayerPiPVerticalView) screen.getPlayerView().playerView;
        LiveScreens.until(() -> player.mediaSync.getVideoWidth() == 32 && player.mediaSyncMini.getVideoWidth() == 32);
        StartTest.draw(screen, "two-lenses");
        LiveScreens.until(() -> pictured(java.util.List.of(player.textureView, player.textureViewMini)));
        StartTest.draw(screen, "two-lenses");
        assertTrue("zoom buttons on the lens with zoom", player.zoomViewMain.isShown());
        assertFalse("none on the lens without", player.zoomViewMini.isShown());

        View ptz = screen.getPlayerView().toolbarView.ptzButton;
        LiveScreens.until(ptz::isShown);
        ptz.performClick();
        LiveScreens.until(() -> screen.mFeedControlDialog != null && screen.mFeedControlDialog.getView() != null);
        android.app.Dialog panel = screen.mFeedControlDialog.getDialog();
        StartTest.draw(screen, panel, "two-lenses-ptz");
        panel.findViewById(R.id.close).performClick();
        LiveScreens.until(() -> !panel.isShowing());

        View mic = screen.getPlayerView().toolbarView.micphoneButton;
        assertFalse("no MIC for a camera without a speaker", mic.isShown());
        // turned by FULL, the title bar's Small window hides the second picture and shows it again
        screen.getPlayerView().toolbarView.fullScreenButton.performClick();
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();
        TextView small = screen.findViewById(R.id.rb_video_mini);
        LiveScreens.until(small::isShown);
        StartTest.draw(screen, "two-lenses-landscape");
        LiveScreens.until(() -> pictured(java.util.List.of(player.textureView, player.textureViewMini)));
        StartTest.draw(screen, "two-lenses-landscape");
        int[] zoom = new int[2];
        player.zoomViewMain.getLocationOnScreen(zoom);
        View drawn = screen.getWindow().getDecorView();
        assertTrue("the zoom buttons lie on the screen", player.zoomViewMain.isShown() && zoom[0] + player.zoomViewMain.getWidth() <= drawn.getWidth() && zoom[1] + player.zoomViewMain.getHeight() <= drawn.getHeight());
        int[] mini = new int[2];
        player.textureViewMini.getLocationOnScreen(mini);
        assertTrue("the Small window leaves them free", zoom[1] + player.zoomViewMain.getHeight() <= mini[1] || zoom[0] + player.zoomViewMain.getWidth() <= mini[0]);
        assertEquals(screen.getString(R.string.app_label_rb_video_mini), small.getText().toString());
        assertFalse(mic.isShown());
        small.performClick();
        assertEquals(View.GONE, player.textureViewMini.getVisibility());
        StartTest.draw(screen, "two-lenses-small-window-off");
        small.performClick();
        assertEquals(View.VISIBLE, player.textureViewMini.getVisibility());
        // its BACK turns it back, its player bar as before (no MIC: this camera has no speaker)
        screen.findViewById(R.id.btn_camera_view_back_toolbar).performClick();
        org.robolectric.RuntimeEnvironment.setQualifiers("+port");
        page.configurationChange();
        // the phone lays the page out turned back in its next frame, before it shows it
        LiveScreens.until(() -> screen.findViewById(R.id.switchTab).isShown() && player.getHeight() > player.getWidth());
        StartTest.draw(screen, "two-lenses-back");
        // the pictures are laid out again while the upright player settles its height (seen: 448 px for a 910 px player)
        LiveScreens.until(() -> pictured(java.util.List.of(player.textureView, player.textureViewMini))
                && player.textureView.getWidth() == player.getHeight() / 2 && player.textureViewMini.getWidth() == player.getHeight() / 2);
        StartTest.draw(screen, "two-lenses-back");
        // each picture as wide as the upright player lays it (half its height, for this square picture as decoded), not as the turned one did (208 px)
        assertEquals(player.getHeight() / 2, player.textureView.getWidth());
        assertEquals(player.getHeight() / 2, player.textureViewMini.getWidth());
        assertFalse(mic.isShown());
        screen.finish();
        DeviceListTest.closeHome();
        // opened again, drawn before the camera's first frame (as on a phone): both pictures show
        Intent again = DeviceListTest.tap(R.id.previewiv);
        CameraViewActivity reopened;
        synchronized (camera.received) { // the camera answers nothing meanwhile
            reopened = Robolectric.buildActivity(CameraViewActivity.class, again).setup().get();
            StartTest.draw(reopened, "two-lenses-again"); // its lower picture's surface is there before the first frame (where the store kept the camera's features from its first visit)
        }
        // where no store kept them (Arm), the page lays out its two pictures when the camera answers
        LiveScreens.until(() -> reopened.getPlayerView().playerView instanceof com.tg.app.view.CameraPlayerPiPVerticalView);
        com.tg.app.view.CameraPlayerPiPVerticalView second = (com.tg.app.view.CameraPlayerPiPVerticalView) reopened.getPlayerView().playerView;
        LiveScreens.until(() -> second.mediaSyncMini.getVideoWidth() == 32);
        StartTest.draw(reopened, "two-lenses-again");
        LiveScreens.until(() -> pictured(java.util.List.of(second.textureView, second.textureViewMini)));
        camera.frameCount = 0; // its streams end
        reopened.finish();
        DeviceListTest.closeHome();
    }

    /** Turned with its PTZ panel open, a two-lens camera's page is made again, the panel fragment with it. */
    @Test
    public void aPageTurnedWithItsPtzPanelOpenIsMadeAgain() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("TWOPTZ");
        camera.settings.put(32804, "{\"feature\":{\"supportMultiChannels\":\"1\",\"support2Lenses\":\"1\",\"supportPTZ\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        DeviceItem item = LiveScreens.bound(cloud, ann, camera, "ipc");
        org.robolectric.android.controller.ActivityController<CameraViewActivity> page =
                Robolectric.buildActivity(CameraViewActivity.class, DeviceListTest.tap(R.id.previewiv)).setup();
        CameraViewActivity screen = page.get();
        View ptz = screen.getPlayerView().toolbarView.ptzButton;
        LiveScreens.until(ptz::isShown);
        ptz.performClick();
        LiveScreens.until(() -> screen.mFeedControlDialog != null && screen.mFeedControlDialog.getView() != null);
        page.recreate(); // the system makes the page and its panel fragment again
        page.get().finish();
        DeviceListTest.closeHome();
        cloud.store.deviceOf(item.uuid).ownerId = null; // the next camera is home's first card
    }

    /** A PTZ camera turned by FULL: its toolbar's PTZ shows the turned pad, its four ways worded on it (the turned pad hides the portrait pad's word icons). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aTurnedPtzCamerasPadNamesItsWays() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("TURNED");
        camera.settings.put(32804, "{\"feature\":{\"supportPTZ\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        DeviceItem item = LiveScreens.bound(cloud, ann, camera, "ipc");
        org.robolectric.android.controller.ActivityController<CameraViewActivity> page =
                Robolectric.buildActivity(CameraViewActivity.class, DeviceListTest.tap(R.id.previewiv)).setup();
        CameraViewActivity screen = page.get();
        CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
        View full = screen.getPlayerView().toolbarView.fullScreenButton;
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_START_VIDEO) && full.isShown() && live.ptzControlView != null && live.ptzControlView.isShown());
        full.performClick();
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        page.configurationChange();
        View ptz = screen.getPlayerView().toolbarView.ptzButton;
        LiveScreens.until(ptz::isShown);
        ptz.performClick();
        com.zaldefen.view.PtzControlView pad = (com.zaldefen.view.PtzControlView) live.ptzControlView;
        LiveScreens.until(pad::isShown);
        assertEquals(View.INVISIBLE, pad.topIcon.getVisibility());
        assertEquals(R.mipmap.ptz_control_bg_land, Shadows.shadowOf(pad.backgroundImage.getDrawable()).getCreatedFromResId());
        StartTest.draw(screen, "turned-ptz");
        // on the drawn pad, its words' black ink
        android.graphics.Rect drawnPad = new android.graphics.Rect();
        pad.backgroundImage.getGlobalVisibleRect(drawnPad);
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/screens/turned-ptz.png"));
        android.graphics.Bitmap drawn = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        assertTrue(java.util.stream.IntStream.range(drawnPad.left, drawnPad.right)
                .anyMatch(x -> drawn.getPixel(x, drawnPad.centerY()) == android.graphics.Color.BLACK));
        org.robolectric.RuntimeEnvironment.setQualifiers("+port"); // no later test starts turned
        page.configurationChange();
        screen.finish();
        DeviceListTest.closeHome();
        cloud.store.deviceOf(item.uuid).ownerId = null; // the next camera is home's first card
    }

    /** A quick tap right of the universal PTZ pad's centre (a camera whose record says ptz_ex) turns it one step right. */
    @Test
    public void aTapRightOnTheUniversalPtzPadTurnsTheCameraRight() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("UNIPTZ");
        camera.settings.put(32804, "{\"feature\":{\"supportPTZ\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        CloudStore.Device held = cloud.store.addDevice(ann, camera.did, "ipc");
        held.password = camera.password;
        held.extAttrs = "{\"udf\":{\"ptz_ex\":\"1\"}}";
        CameraViewActivity screen = LiveScreens.open(CameraViewActivity.class, LiveScreens.item(held), 1);
        CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
        LiveScreens.until(() -> live.ptzControlView instanceof com.zaldefen.view.FeedControlView && live.ptzControlView.isShown());
        View pad = live.ptzControlView.findViewById(R.id.cloud_platform_view);
        int[] at = new int[2];
        pad.getLocationInWindow(at);
        float x = at[0] + pad.getWidth() * 0.8f, y = at[1] + pad.getHeight() / 2f + 2; // right of its centre, past the dead zone
        long now = android.os.SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        LiveScreens.until(() -> camera.ptzX > 0);
        assertEquals(0f, camera.ptzY, 0.01f);
        screen.finish();
    }

    /** A two-lens camera that says its second lens shows the main picture (1089) switches to it and keeps its zoom. */
    @Test
    public void theMainLensAnswerKeepsTheZoom() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("LENS");
        camera.settings.put(32804, "{\"feature\":{\"supportMultiChannels\":\"1\",\"support2Lenses\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        camera.settings.put(1088, java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(1).array());
        CameraViewActivity screen = LiveScreens.open(CameraViewActivity.class, LiveScreens.bound(cloud, ann, camera, "ipc"), 1);
        LiveScreens.until(() -> screen.mDeviceFeature != null && screen.mDeviceFeature.currentPlayer == 1);
        assertEquals(0f, screen.deviceSettingsInfo.zoomPos, 0f);
        screen.finish();
    }

    /** A three-lens and a four-channel camera, opened from home, show each lens's picture in its cell; a four-channel cell's full-screen button reads FULL, and the full cell's way back reads GRID. Opened a second time (its lenses then known at the start), each keeps its lenses and, its sound turned on, all of it is heard. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = PictureTextureView.class)
    public void threeAndFourLensCamerasShowEachLens() throws Exception {
        java.util.concurrent.atomic.AtomicInteger heard = new java.util.concurrent.atomic.AtomicInteger(); // bytes played
        org.robolectric.shadows.ShadowAudioTrack.OnAudioDataWrittenListener ear = (track, pcm, format) -> heard.addAndGet(pcm.length);
        org.robolectric.shadows.ShadowAudioTrack.addAudioDataListener(ear);
        for (String lenses : new String[]{"\"mimicTerocular\":\"1\"", "\"supportFourWayChannels\":\"1\""}) {
            DeviceStandIn.Device camera = LiveScreens.camera("MANY");
            camera.settings.put(32804, ("{\"feature\":{" + lenses + "}}").getBytes(StandardCharsets.UTF_8));
            camera.frameCount = Integer.MAX_VALUE; // it streams until the test ends it (a picture is waited for after each draw that makes or resizes its surface)
            DeviceItem item = LiveScreens.bound(cloud, ann, camera, "ipc");
            for (int opened = 1; opened <= 2; opened++) {
                org.robolectric.android.controller.ActivityController<CameraViewActivity> page =
                        Robolectric.buildActivity(CameraViewActivity.class, DeviceListTest.tap(R.id.previewiv)).setup();
                CameraViewActivity screen = page.get();
                LiveScreens.until(() -> !(screen.getPlayerView().playerView instanceof com.tg.app.view.CameraPlayerSingleView));
                com.tg.app.view.CameraPlayerView player = screen.getPlayerView().playerView;
                java.util.List<com.tg.app.view.TGZoomPanTextureView> cells = player instanceof com.tg.app.view.CameraPlayerThreeView
                        ? java.util.List.of(((com.tg.app.view.CameraPlayerThreeView) player).textureViewSecond, ((com.tg.app.view.CameraPlayerThreeView) player).textureViewThree)
                        : java.util.List.of(((com.tg.app.view.CameraPlayerFourView) player).zoomTextureView, ((com.tg.app.view.CameraPlayerFourView) player).textureViewSecond,
                        ((com.tg.app.view.CameraPlayerFourView) player).textureViewThree, ((com.tg.app.view.CameraPlayerFourView) player).textureViewFour);
                java.util.List<android.view.TextureView> textures = new java.util.ArrayList<>(java.util.List.of(player.textureView));
                cells.stream().filter(cell -> cell.mTextureView != player.textureView).forEach(cell -> textures.add(cell.mTextureView));
                LiveScreens.until(() -> player.mediaSyncCreated);
                StartTest.draw(screen, "lenses-" + textures.size() + "-opened-" + opened);
                LiveScreens.until(() -> pictured(textures));
                StartTest.draw(screen, "lenses-" + textures.size() + "-opened-" + opened);
                if (opened == 2) { // its sound turned on: the camera sends frameCount G.711 frames of 320 bytes, each played as 640
                    camera.frameCount = 150; // (its video streams end there too)
                    heard.set(0);
                    screen.getPlayerView().toolbarView.muteButton.performClick();
                    LiveScreens.until(() -> heard.get() >= camera.frameCount * 640);
                    assertEquals(camera.frameCount * 640, heard.get());
                    screen.finish();
                    break;
                }
                if (player instanceof com.tg.app.view.CameraPlayerThreeVerticalView) { // a tap on a lens shows the toolbar and the STACK/SPLIT switch, which a tap switches
                    com.tg.app.view.CameraPlayerThreeVerticalView three = (com.tg.app.view.CameraPlayerThreeVerticalView) player;
                    LiveScreens.until(() -> screen.getPlayerView().getToolbarVisibility() != View.VISIBLE);
                    long now = android.os.SystemClock.uptimeMillis();
                    player.textureView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
                    player.textureView.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
                    LiveScreens.until(three.modeSwitchImage::isShown);
                    StartTest.draw(screen, "lenses-3-switch");
                    int[] at = new int[2], top = new int[2];
                    three.modeSwitchImage.getLocationInWindow(at);
                    player.getLocationInWindow(top);
                    assertTrue(three.modeSwitchImage.getHeight() > 0 && at[1] + three.modeSwitchImage.getHeight() <= top[1] + player.getHeight());
                    int mode = three.mPlayerDisplayMode;
                    three.modeSwitchImage.performClick();
                    assertEquals(1 - mode, three.mPlayerDisplayMode);
                    three.modeSwitchImage.performClick(); // as it was
                    tapOnScreen(screen, three.textureViewThree); // the third lens, tapped where it shows, is chosen
                    LiveScreens.until(() -> three.currentPlayer == 2);
                    StartTest.draw(screen, "lenses-3-third-chosen");
                    Shadows.shadowOf(screen.getApplication()).grantPermissions(screen.getPlayerView().screenCapPermissions);
                    CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
                    LiveScreens.until(live.screenCapGroup::isEnabled);
                    live.screenCapGroup.performClick(); // Record: a tap on another lens is refused, and says why
                    LiveScreens.until(() -> player.isRecording);
                    int shown = org.robolectric.shadows.ShadowToast.shownToastCount();
                    tapOnScreen(screen, three.textureViewSecond);
                    LiveScreens.until(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > shown);
                    assertTrue(org.robolectric.shadows.ShadowToast.getLatestToast() == com.tg.app.view.MsgCenterToast.toast);
                    StartTest.draw(screen, com.tg.app.view.MsgCenterToast.toast, "lenses-3-recording-refused");
                    assertTrue(com.tg.app.view.MsgCenterToast.textView.getText().toString().contains("recording"));
                    assertEquals(2, three.currentPlayer);
                    screen.getPlayerView().recordTimeLayout.performClick(); // its time, tapped: the recording stops
                }
                if (textures.size() == 4) {
                    for (com.tg.app.view.TGZoomPanTextureView cell : cells) {
                        assertTrue(cell.mSingleFullScreen.isShown());
                        assertEquals(R.drawable.ic_brirolin_common_fullscreen, Shadows.shadowOf(cell.mSingleFullScreen.getDrawable()).getCreatedFromResId());
                    }
                    int[] heights = cells.stream().mapToInt(cell -> ((View) cell.getParent()).getHeight()).toArray(); // the grid as it first showed
                    cells.get(1).mSingleFullScreen.performClick();  // the second lens full, its button the way back to the grid
                    assertEquals(R.drawable.ic_brirolin_fullscreen_mul4, Shadows.shadowOf(cells.get(1).mSingleFullScreen.getDrawable()).getCreatedFromResId());
                    StartTest.draw(screen, "lenses-4-full");
                    android.graphics.Rect grid = new android.graphics.Rect(), full = new android.graphics.Rect();
                    cells.get(1).mSingleFullScreen.getGlobalVisibleRect(grid);
                    screen.getPlayerView().toolbarView.fullScreenButton.getGlobalVisibleRect(full);
                    assertFalse("GRID lies clear of the player's FULL, which shows with it", android.graphics.Rect.intersects(grid, full));
                    assertTrue(cells.get(1).mSingleFullScreen.isShown());
                    cells.get(1).mSingleFullScreen.performClick();
                    assertEquals(R.drawable.ic_brirolin_common_fullscreen, Shadows.shadowOf(cells.get(1).mSingleFullScreen.getDrawable()).getCreatedFromResId());
                    cells.get(2).mSingleFullScreen.performClick(); // a lower lens full, then GRID: each cell as high as before
                    cells.get(2).mSingleFullScreen.performClick();
                    org.robolectric.shadows.ShadowLooper.idleMainLooper();
                    StartTest.draw(screen, "lenses-4-full-and-back");
                    assertEquals(java.util.Arrays.toString(heights), java.util.Arrays.toString(cells.stream().mapToInt(cell -> ((View) cell.getParent()).getHeight()).toArray()));
                }
                screen.findViewById(R.id.btn_camera_view_back_toolbar).performClick(); // back home
                assertTrue(screen.isFinishing());
                page.pause().stop().destroy();
            }
            DeviceListTest.closeHome();
            cloud.store.deviceOf(item.uuid).ownerId = null; // the next camera is home's first card
        }
        org.robolectric.shadows.ShadowAudioTrack.removeAudioDataListener(ear);
    }

    /** The tracks of the MP4 files the app writes, by their MIME type. */
    @org.robolectric.annotation.Implements(android.media.MediaMuxer.class)
    public static class Mp4Tracks extends org.robolectric.shadows.ShadowMediaMuxer {
        static final java.util.List<String> mimes = new java.util.concurrent.CopyOnWriteArrayList<>();

        @org.robolectric.annotation.Implementation
        protected static int nativeAddTrack(long muxer, String[] keys, Object[] values) {
            mimes.add((String) values[java.util.Arrays.asList(keys).indexOf("mime")]);
            return org.robolectric.shadows.ShadowMediaMuxer.nativeAddTrack(muxer, keys, values);
        }
    }

    /** A finger's tap on the view where it shows on the screen (the window hands it to whatever lies on top there). */
    private static void tapOnScreen(android.app.Activity screen, View view) {
        swipeOnScreen(screen, view, 0, 0);
    }

    /** As a tap, the finger moved dx to the right and held there hold ms before it lifts: a swipe. */
    private static void swipeOnScreen(android.app.Activity screen, View view, float dx, long hold) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis(), up = now + 50;
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        if (dx != 0) screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 25, android.view.MotionEvent.ACTION_MOVE, x + dx, y, 0));
        if (hold > 0) {
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(hold));
            screen.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 960, android.graphics.Bitmap.Config.ARGB_8888))); // the phone's frame meanwhile
            up = android.os.SystemClock.uptimeMillis();
        }
        screen.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(now, up, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /** The live view's Record, tapped on an H.264 camera and stopped by its time, keeps an MP4 in the album (an H.264 track) and says so; a quality chosen is kept for the next opening. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = Mp4Tracks.class)
    public void aLiveRecordingOfAnH264CameraIsAnMp4InTheAlbum() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("H264");
        // its key frame: parameter sets (SPS of 32x32, PPS) and the picture; it streams for 10 s
        camera.picture = new byte[]{0, 0, 0, 1, 0x67, 0x42, 0x00, 0x0a, (byte) 0xda, 0x25, (byte) 0x90, 0, 0, 0, 1, 0x68, (byte) 0xce, 0x38, (byte) 0x80,
                0, 0, 0, 1, 0x65, (byte) 0x88, (byte) 0x84, 0x00};
        camera.videoCodec = 78;
        camera.frameCount = Integer.MAX_VALUE; // it streams until the test ends it (a recording starts at a key frame)
        LiveScreens.bound(cloud, ann, camera, "ipc");
        CameraViewActivity screen = org.robolectric.Robolectric.buildActivity(CameraViewActivity.class,
                com.tg.app.activity.device.list.DeviceListTest.tap(R.id.previewiv)).setup().get(); // its card's picture, tapped on home
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_START_VIDEO));
        org.robolectric.Shadows.shadowOf(screen.getApplication()).grantPermissions(screen.getPlayerView().screenCapPermissions);
        CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
        LiveScreens.until(() -> live.screenCapGroup.isEnabled());
        LiveScreens.until(() -> screen.getPlayerView().playerView.mediaSyncCreated); // its video has reached the player
        // Quality opens its sheet of qualities, each readable on the sheet
        live.qualityGroup.performClick();
        com.tg.app.widget.BottomSheetListDialog qualities = screen.getBottomSheetDialog();
        androidx.recyclerview.widget.RecyclerView rows = qualities.bottomSheetDialog.findViewById(R.id.bottom_sheet);
        LiveScreens.until(() -> qualities.bottomSheetDialog.isShowing() && rows.getChildCount() > 0 && !rows.isLayoutRequested());
        android.graphics.Bitmap sheet = StartTest.draw(screen, qualities.bottomSheetDialog, "live-quality");
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView quality = rows.getChildAt(i).findViewById(R.id.bottom_sheet_title);
            assertTrue(quality.getText() + " reads at " + LiveScreens.contrast(sheet, quality), LiveScreens.contrast(sheet, quality) >= 4.5);
        }
        qualities.bottomSheetDialog.findViewById(R.id.bottom_sheet_exit).performClick(); // its Cancel
        assertFalse(qualities.bottomSheetDialog.isShowing());
        live.screenCapGroup.performClick(); // Record
        android.widget.TextView time = screen.getPlayerView().recordTimeText;
        LiveScreens.until(() -> "00:01".contentEquals(time.getText()));
        StartTest.draw(screen, "live-recording");
        // Quality, tapped while recording, is refused: the message says a recording goes on
        live.qualityGroup.performClick();
        TextView refused = com.tg.app.view.MsgCenterToast.textView;
        StartTest.draw(screen, com.tg.app.view.MsgCenterToast.toast, "live-recording-refused");
        assertTrue(refused.getText().toString(), refused.getText().toString().toLowerCase().contains("recording"));
        // on a ground of its own (it lay on the page's words), readable there
        android.graphics.drawable.Drawable ground = ((View) refused.getParent()).getBackground();
        assertTrue(ground instanceof android.graphics.drawable.ColorDrawable
                && androidx.core.graphics.ColorUtils.calculateContrast(refused.getCurrentTextColor(), ((android.graphics.drawable.ColorDrawable) ground).getColor()) >= 4.5);
        screen.getPlayerView().recordTimeLayout.performClick(); // its time, tapped: the recording stops

        LiveScreens.until(() -> screen.getString(R.string.record_save).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        java.io.File[] album = new java.io.File(android.os.Environment.getExternalStorageDirectory(), android.os.Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, album.length);
        assertTrue(album[0].getName().endsWith(".mp4"));
        assertEquals(java.util.List.of("video/avc"), Mp4Tracks.mimes);
        assertTrue(java.util.Arrays.equals(camera.picture, java.util.Arrays.copyOf(java.nio.file.Files.readAllBytes(album[0].toPath()), camera.picture.length)));
        // and the gallery is told of it
        assertTrue(org.robolectric.Shadows.shadowOf(screen.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> android.net.Uri.fromFile(album[0]).equals(sent.getData())));
        // SD, chosen on its sheet, is kept: the page opened again reads SD, the camera kept at SD
        live.qualityGroup.performClick();
        LiveScreens.until(() -> qualities.bottomSheetDialog.isShowing() && rows.getChildCount() > 0 && !rows.isLayoutRequested());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("SD".contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.bottom_sheet_title)).getText())) rows.getChildAt(i).performClick();
        }
        LiveScreens.until(() -> camera.quality == 5 && "SD".contentEquals(live.qualityText.getText()));
        screen.finish();
        CameraViewActivity again = org.robolectric.Robolectric.buildActivity(CameraViewActivity.class,
                com.tg.app.activity.device.list.DeviceListTest.tap(R.id.previewiv)).setup().get();
        LiveScreens.until(() -> camera.quality == 5 && "SD".contentEquals(((CameraLiveFragment) again.liveFragment).qualityText.getText()));
        StartTest.draw(again, "quality-kept");
        camera.frameCount = 0; // its streams end
        again.finish();
        com.tg.app.activity.device.list.DeviceListTest.closeHome();
    }

    /** An offline camera, opened from its card on home, says so on its player in light words, centred. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOfflineCameraShowsOfflineAndIsNotAskedForVideo() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("GONE");
        camera.online = false;
        cloud.store.addDevice(ann, camera.did, "ipc").online = 0;
        CameraViewActivity screen = Robolectric.buildActivity(CameraViewActivity.class, DeviceListTest.tap(R.id.previewiv)).setup().get();
        LiveScreens.until(() -> screen.getPlayerView().getPlayerStatus() == 3);
        assertFalse(camera.received.contains(Camera.IOTYPE_START_VIDEO));
        TextView offline = screen.getPlayerView().statusView.errorText;
        LiveScreens.until(offline::isShown);
        StartTest.draw(screen, "offline-camera");
        assertEquals(screen.getString(R.string.live_offline), offline.getText().toString());
        assertEquals(android.graphics.Color.WHITE, offline.getCurrentTextColor());
        View player = screen.getPlayerView().statusView;
        int[] text = new int[2], at = new int[2];
        offline.getLocationInWindow(text);
        player.getLocationInWindow(at);
        android.text.Layout line = offline.getLayout();
        assertEquals(player.getWidth() / 2f, text[0] - at[0] + offline.getTotalPaddingLeft() + (line.getLineLeft(0) + line.getLineRight(0)) / 2, 2);
        assertEquals("in the player's middle", player.getHeight() / 2f, text[1] - at[1] + offline.getHeight() / 2f, player.getHeight() / 4f);
        screen.finish();
        DeviceListTest.closeHome();
    }

    /**
     * A 4G camera left on its live view goes to sleep: its player says so, and its second line how to wake it. Those lines show through the
     * page the live view opens over itself, whose tap wakes the camera: its video plays again.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSleepingCameraSaysHowToWakeIt() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("SIM");
        LiveScreens.bound(cloud, ann, camera, "sim");
        org.robolectric.android.controller.ActivityController<CameraViewActivity> page = Robolectric.buildActivity(CameraViewActivity.class, DeviceListTest.tap(R.id.previewiv)).setup();
        CameraViewActivity screen = page.get();
        LiveScreens.until(() -> camera.received.contains(Camera.IOTYPE_START_VIDEO));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(5)); // untouched for five minutes
        LiveScreens.until(() -> screen.getPlayerView().getPlayerStatus() == 12);
        // the page it opens over itself (its sleep lock) pauses it, as any page started over it does
        Intent lock = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        page.pause();
        org.robolectric.android.controller.ActivityController<SleepLockActivity> sleep = Robolectric.buildActivity(SleepLockActivity.class, lock).setup();
        TextView asleep = screen.getPlayerView().statusView.errorText, wake = screen.getPlayerView().statusView.sleepText;
        LiveScreens.until(wake::isShown);
        assertEquals(screen.getString(R.string.camera_device_sleep), asleep.getText().toString());
        assertEquals("Tap to wake it", wake.getText().toString());
        // what the phone shows is the live view as it is: its lines are seen through the sleep lock
        assertTrue(StartTest.draw(screen, sleep.get(), "sleeping-camera").sameAs(StartTest.draw(screen, "sleeping-camera-live-page")));
        // a tap wakes it: the lock closes and the live view, resumed, plays again
        int started = LiveScreens.received(camera, Camera.IOTYPE_START_VIDEO);
        ((android.view.ViewGroup) sleep.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue(sleep.get().isFinishing());
        sleep.pause();
        Shadows.shadowOf(screen).receiveResult(lock, Shadows.shadowOf(sleep.get()).getResultCode(), null);
        page.resume();
        sleep.stop().destroy();
        LiveScreens.until(() -> LiveScreens.received(camera, Camera.IOTYPE_START_VIDEO) > started && screen.getPlayerView().getPlayerStatus() != 12);
        StartTest.draw(screen, "woken-camera");
        screen.finish();
        DeviceListTest.closeHome();
    }

    /** A desk lamp's live view has its light switches, talk and sitting reminders; switching its AI light mode, holding HOLD TO TALK and playing a reminder reach the lamp, which says the reminder was sent. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w480dp-h960dp") // the screen as drawn
    public void aDeskLampsLightSwitchReachesTheLamp() throws Exception {
        DeviceStandIn.Device lamp = LiveScreens.camera("LAMP");
        lamp.settings.put(32804, "{\"feature\":{\"supportSpeaker\":\"1\"}}".getBytes(StandardCharsets.UTF_8)); // its features (the light switches need them): it talks
        LiveScreens.bound(cloud, ann, lamp, "LampCamWifi");
        CameraViewActivity screen = org.robolectric.Robolectric.buildActivity(CameraViewActivity.class,
                com.tg.app.activity.device.list.DeviceListTest.tap(R.id.previewiv)).setup().get(); // its card's picture, tapped on home
        LiveScreens.until(() -> screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32);
        LampWifiView light = ((CameraLampFragment) screen.liveFragment).lampModuleHelper.wifiView;
        LiveScreens.until(() -> ((CameraLampFragment) screen.liveFragment).deviceFeature != null);

        light.aiSwitch.mSwitch.performClick();
        LiveScreens.until(() -> lamp.received.contains(850));

        CameraLampFragment live = (CameraLampFragment) screen.liveFragment;
        StartTest.draw(screen, "lamp-talk"); // its first page: the talk button
        // its picture as high as the code asks for a lamp: room for a 16:9 picture across the screen
        LiveScreens.until(() -> screen.relCameraView.getHeight() == screen.calcPlayerHeight());
        StartTest.draw(screen, "lamp-talk");
        assertTrue(screen.getPlayerView().getHeight() >= screen.getPlayerView().getWidth() * 9 / 16);
        TextView battery = screen.getPlayerView().topInfoView.getBattery(); // a lamp tells no battery level: no empty band over its picture
        assertFalse("an empty battery text lies over the picture", battery.isShown() && battery.length() == 0);
        // SOUNDS opens the lamp's sounds on a sheet, which Cancel closes
        live.lampModuleHelper.activeSpeakingView.voiceViewIcon.performClick();
        android.app.Dialog sounds = live.lampModuleHelper.bottomSheetListDialog.bottomSheetDialog;
        assertTrue(sounds.isShowing());
        StartTest.draw(screen, sounds, "lamp-sounds");
        sounds.findViewById(R.id.bottom_sheet_exit).performClick();
        assertFalse(sounds.isShowing());
        // held (with the microphone allowed): the voice goes to the lamp until it is let go
        org.robolectric.Shadows.shadowOf(screen.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        com.zaldefen.view.RecordAudioView talk = live.lampModuleHelper.getSpeaking();
        LiveScreens.until(talk::isEnabled);
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        LiveScreens.until(() -> lamp.received.contains(Camera.IOTYPE_START_SPEAK) && lamp.talkBytes > 0);
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        LiveScreens.until(() -> lamp.received.contains(Camera.IOTYPE_STOP_SPEAK));
        live.mViewPager.setCurrentItem(2, false); // swiped to its sitting-reminder page
        LiveScreens.until(() -> live.lampModuleHelper.sittingView.listView.getChildCount() == 3);
        StartTest.draw(screen, "lamp-sitting");
        android.widget.ListView reminders = live.lampModuleHelper.sittingView.listView;
        assertEquals("Time for a rest", ((SettingItemTextView) reminders.getChildAt(0)).getName());
        reminders.performItemClick(reminders.getChildAt(0), 0, 0); // the tapped reminder plays on the lamp
        // the lamp's answer is told as a toast: sent, or a network error
        java.util.List<String> answers = java.util.Arrays.asList(screen.getString(R.string.send_success), screen.getString(R.string.txt_network_anomaly));
        LiveScreens.until(() -> answers.contains(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertTrue(lamp.received.contains(854));
        // with the reminder's sound from the app's assets (audio length after 16 bytes of header)
        assertTrue(java.nio.ByteBuffer.wrap(lamp.sound).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt(16) > 0);
        assertEquals(answers.get(0), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        screen.finish();
        com.tg.app.activity.device.list.DeviceListTest.closeHome();
    }

    /** The camera is turned off from its live view: its close button, confirmed, reaches the camera. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCameraIsTurnedOffFromItsLiveView() throws Exception {
        DeviceStandIn.Device camera = LiveScreens.camera("OFF");
        // a camera that can be turned off from its live view says so in its features
        camera.settings.put(32804, "{\"feature\":{\"isSupportLampSetting\":\"1\",\"supportCloseDevice\":\"1\"}}".getBytes(StandardCharsets.UTF_8));
        CameraViewActivity screen = LiveScreens.open(CameraViewActivity.class, LiveScreens.bound(cloud, ann, camera, "ipc"), 1);
        LiveScreens.until(() -> screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32);
        CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
        LiveScreens.until(() -> live.closeCameraGroup.getVisibility() == View.VISIBLE);
        StartTest.draw(screen, "lamp-camera-live"); // its pages: LIVE and LIGHT

        live.closeCameraGroup.performClick();
        LiveScreens.until(() -> live.closeDialog != null && live.closeDialog.getView() != null);
        live.closeDialog.getView().findViewById(R.id.confirm).performClick();
        LiveScreens.until(() -> camera.received.contains(1044));
        assertEquals(0, screen.mDevice.is_open);
    }

    /**
     * A camera with a work order whose replies are unread shows the SERVICE mark on its card, with the count,
     * and the service button on its live view, which opens the work order's page.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anUnreadWorkOrderShowsOnTheCardAndTheLiveViewsButtonOpensIt() throws Exception {
        StartTest.providers();
        CloudStore.Account gus = StartTest.signIn(cloud.store, "gus@example.com");
        CloudStore.Device camera = DeviceListTest.heldCamera(cloud.store, gus, "ORDER0000142");
        camera.name = "Garage";
        int order = cloud.store.addWorkOrder(camera, 2).get("id").getAsInt();
        DeviceListActivity home = (DeviceListActivity) StartTest.follow("work-order", StartTest.launcher());
        DeviceListFragment list = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        waitFor(() -> list.deviceList.stream().anyMatch(item -> item.showUnRead));
        DeviceListTest.firstCard(home);
        View card = null;
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            TextView name = list.recyclerView.getChildAt(i).findViewById(R.id.devicenametv);
            if (name != null && name.getText().toString().equals("Garage")) card = list.recyclerView.getChildAt(i);
        }
        StartTest.draw(home, "work-order-card");
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_custom_list_item_icon).getVisibility());
        assertEquals(2, ((com.dotview.DotTextView) card.findViewById(R.id.custom_list_item_dot_view)).tipsCount);

        card.findViewById(R.id.previewiv).performClick();
        waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        CameraViewActivity screen = Robolectric.buildActivity(CameraViewActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        View service = screen.findViewById(R.id.iv_customer_toolbar);
        LiveScreens.until(() -> service.getVisibility() == View.VISIBLE && screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32);
        StartTest.draw(screen, "live-service-button");
        service.performClick();
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(CloudServiceActivity.class.getName(), opened.getComponent().getClassName());
        CloudServiceActivity page = Robolectric.buildActivity(CloudServiceActivity.class, opened).setup().get();
        String url = Shadows.shadowOf(page.mWebview).getLastLoadedUrl();
        assertEquals(cloud.url() + "/#/pages/work-order/detail", url.substring(0, url.indexOf('?')));
        Uri query = Uri.parse(Uri.parse(url).getFragment());
        assertEquals(String.valueOf(order), query.getQueryParameter("id"));
        assertEquals("ORDER0000142", query.getQueryParameter("uuid"));
        StartTest.draw(page, "work-order-page");
        page.finish();
        screen.finish();
        home.finish();
        DeviceListTest.closeHome();
    }

    /**
     * A feeder's live view, opened from its card on home, shows its panel (feed now, microphone, records,
     * settings, timing) each with its word and apart from the others; feed now, with the portions chosen, feeds.
     * On its adapter it plays; on battery its live view stops and says so.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(shadows = PictureTextureView.class, qualifiers = "w480dp-h960dp") // its picture drawn, on the screen as drawn
    public void aFeedersLiveViewFeedsFromItsPanel() throws Exception {
        StartTest.providers();
        CloudStore.Account fay = StartTest.signIn(cloud.store, "fay@example.com");
        DeviceStandIn.Device feeder = DeviceStandIn.start().addDevice("FEEDER000143", "pw-feeder");
        feeder.feeder = true;
        feeder.picture = picture(android.graphics.Color.WHITE); // a white picture
        feeder.frameCount = Integer.MAX_VALUE; // it streams until its picture has been drawn
        CloudStore.Device card = cloud.store.addDevice(fay, feeder.did, "wifi");
        card.password = feeder.password;
        // it has a battery and is on its adapter (the stand-in feeder charges; the cloud answers as it says)
        card.attrs = "{\"category\":\"petfeeder\",\"power\":\"battery\"}";
        card.name = "Feeder";
        DeviceListActivity home = (DeviceListActivity) StartTest.follow("feeder", StartTest.launcher());
        DeviceListFragment list = ((HomeFragment) home.getSupportFragmentManager().getFragments().get(0)).deviceListFragment;
        waitFor(() -> list.deviceList.stream().filter(device -> device.uuid != null).count() == 2); // and the add entry
        DeviceListTest.firstCard(home);
        View tapped = null;
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            TextView name = list.recyclerView.getChildAt(i).findViewById(R.id.devicenametv);
            if (name != null && name.getText().toString().equals("Feeder")) tapped = list.recyclerView.getChildAt(i);
        }
        tapped.findViewById(R.id.previewiv).performClick();
        waitFor(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
        CameraViewActivity screen = Robolectric.buildActivity(CameraViewActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
        CameraLiveFragment live = (CameraLiveFragment) screen.liveFragment;
        LiveScreens.until(() -> live.feederControlFragment != null && live.feederControlFragment.getView() != null
                && live.mCamera != null && live.mCamera.isConnected());
        // on its adapter, the feeder plays: its frames reach the player, with no stop message over them
        // with its player bar, as it shows when the video starts
        LiveScreens.until(() -> screen.mDevice.charging == 1 && screen.getPlayerView().playerView.mediaSync.getVideoWidth() == 32
                && screen.getPlayerView().toolbarView.isShown());
        TextView battery = screen.getPlayerView().topInfoView.getBattery(); // its battery text reads its level
        LiveScreens.until(() -> (feeder.batteryLevel + "%").contentEquals(battery.getText()) && battery.isShown());
        StartTest.draw(screen, "feeder-live");
        LiveScreens.until(() -> pictured(java.util.List.of(screen.getPlayerView().playerView.textureView)));
        android.graphics.Bitmap playing = StartTest.draw(screen, "feeder-live");
        feeder.frameCount = 0; // its stream ends
        int[] at = new int[2]; // over the white picture, beside its icon
        battery.getLocationInWindow(at);
        assertTrue("the battery level reads", androidx.core.graphics.ColorUtils.calculateContrast(battery.getCurrentTextColor(), playing.getPixel(at[0] + battery.getWidth() - 2, at[1] + 2)) >= 4.5);
        assertFalse("a feeder has no PTZ pad", live.ptzControlView.isShown());
        assertFalse("nor a PTZ button that opens an empty panel", screen.getPlayerView().toolbarView.ptzButton.isShown());
        assertFalse(screen.getPlayerView().livePlayerStatusText.isShown());
        FragmentFeederControlBinding panel = FragmentFeederControlBinding.bind(live.feederControlFragment.getView());
        View[] taps = {panel.manualFeedContainer, panel.microphoneButton, panel.recordsButton, panel.settingButton, panel.timingButton};
        for (int i = 0; i < taps.length; i++) {
            android.graphics.Rect one = new android.graphics.Rect();
            taps[i].getHitRect(one);
            assertTrue(taps[i] + " is drawn", one.width() > 0 && one.height() > 0);
            for (int j = i + 1; j < taps.length; j++) {
                android.graphics.Rect other = new android.graphics.Rect();
                taps[j].getHitRect(other);
                assertFalse(taps[i] + " lies on " + taps[j], android.graphics.Rect.intersects(one, other));
            }
        }
        assertEquals("Feed now", panel.manualFeedText.getText().toString());
        for (android.widget.ImageView button : new android.widget.ImageView[]{panel.microphoneButton, panel.recordsButton, panel.timingButton}) {
            assertTrue(button + " has its word", button.getDrawable() instanceof android.graphics.drawable.VectorDrawable);
        }
        assertFalse(panel.settingText.getText().toString().isEmpty());

        panel.manualFeedContainer.performClick();
        LiveScreens.until(() -> live.feederControlFragment.getChildFragmentManager().getFragments().stream().anyMatch(f -> f.getView() != null));
        live.feederControlFragment.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.confirm).performClick();
        LiveScreens.until(() -> !feeder.fed.isEmpty());
        assertEquals(java.util.List.of(1), feeder.fed);

        // taken off its adapter, it is on battery: at the next status check (every 30 s) its live view stops and says why
        feeder.charging = false;
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        TextView stopped = screen.getPlayerView().livePlayerStatusText;
        LiveScreens.until(stopped::isShown);
        android.graphics.Bitmap onBattery = StartTest.draw(screen, "feeder-on-battery");
        assertEquals(screen.getString(R.string.wifi_feed_live_stop_because_of_battery_power_msg), stopped.getText().toString());
        // in light words on their dark ground (4.5:1 or more as drawn), centred on the player
        assertEquals(android.graphics.Color.WHITE, stopped.getCurrentTextColor());
        assertTrue("the message reads", LiveScreens.contrast(onBattery, stopped) >= 4.5);
        View player = (View) stopped.getParent();
        assertEquals(player.getWidth(), stopped.getLeft() + stopped.getRight(), 1);
        assertEquals(player.getHeight(), stopped.getTop() + stopped.getBottom(), 1);
        screen.finish();
        home.finish();
        DeviceListTest.closeHome();
    }
}
