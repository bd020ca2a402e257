/*
 * Installs reflection-based wrappers that catch WindowManager.BadTokenException around two
 * framework handlers, so the exception is logged rather than thrown. On API levels below 26, a
 * Toast's TN handler is swapped for a ToastHandlerProxy that forwards each message inside a
 * try/catch. The main ActivityThread handler's Handler.Callback is swapped for a
 * HandlerCallbackProxy that guards launch messages and passes other messages to the callback it
 * replaced. Both installers check for an existing proxy, and a reflection failure leaves the
 * framework object unchanged.
 */
package com.tg.appcommon.android;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * fix android.view.WindowManager$BadTokenException
 */
public class WindowBadTokenExceptionFixUtil {
    public static final String TAG = "WindowBadTokenExceptionFixUtil";

    /**
     * 在 API 26 以下，用代理替换 Toast.TN 的 mHandler，捕获其处理消息时抛出的 BadTokenException
     */
    public static void addToastWindowBadTokenExceptionCatch(Toast toast) {
        // From API 26 (O) on, the method returns without touching the toast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }

        try {
            Field fieldTN = Toast.class.getDeclaredField("mTN");
            fieldTN.setAccessible(true);
            Object objTN = fieldTN.get(toast);//mTN
            Class[] toastclasses = Toast.class.getDeclaredClasses();
            Class TN = null;
            for (Class c : toastclasses) {
                // Nested class names have the form Toast$TN, so the first declared nested class
                // whose name contains TN is used as the holder of mHandler; if none matches,
                // nothing is replaced.
                if (c.getName().contains("TN")) {
                    TN = c;
                    break;
                }
            }
            if (TN != null) {
                Field fieldHandler = TN.getDeclaredField("mHandler");//Toast.TN -> mHandler
                fieldHandler.setAccessible(true);
                //反射mHandler
                Handler handlerOrg = (Handler) fieldHandler.get(objTN);
                // A toast that is already wrapped keeps its single proxy, so repeated calls do not
                // nest proxies.
                if (handlerOrg instanceof ToastHandlerProxy) {
                    return;
                }
                Handler handlerProxy = new ToastHandlerProxy(handlerOrg);
                fieldHandler.set(objTN, handlerProxy);
            }
        } catch (Exception e) {
            // A missing field or denied access ends here: the toast keeps its original handler and
            // only a log line is written.
            TGLog.e(TAG, "addToastWindowBadTokenExceptionCatch() reflection exception");
        }
    }

    /**
     * 反射代理HHandler
     */
    public static class HandlerCallbackProxy implements Handler.Callback {

        /**
         * The callback that was on the handler before the proxy was installed; it may be null.
         */
        public Handler.Callback callback;

        public Handler target;

        //启动Activity标志
        public static final int LAUNCH_ACTIVITY_WHAT = 100;


        public HandlerCallbackProxy(Handler handler, Handler.Callback callback) {
            this.target = handler;
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message msg) {
            // Handler.dispatchMessage calls this callback first and skips the handler's own
            // handleMessage only when it returns true. For what == 100 the proxy calls
            // target.handleMessage itself inside the catch and returns true, so the message runs
            // once and the replaced callback never sees it.
            if (msg.what == LAUNCH_ACTIVITY_WHAT) {
                try {
                    target.handleMessage(msg);
                } catch (WindowManager.BadTokenException e) {
                    TGLog.e(TAG, "HHandlerCallbackProxy WindowManager.BadTokenException");
                }
                TGLog.d(TAG, "HHandlerCallbackProxy handleMessage() msg.what=LAUNCH_ACTIVITY return true");
                return true;
            }
            // Other messages go to the replaced callback when there is one; returning false lets
            // the handler run its own handleMessage as usual.
            if (this.callback != null) {
                TGLog.d(TAG, "HHandlerCallbackProxy handleMessage() msg.what=" + msg.what + " mCallback.handleMessage(msg)");
                return callback.handleMessage(msg);
            }
            TGLog.d(TAG, "HHandlerCallbackProxy handleMessage() msg.what=" + msg.what + " return false");
            return false;
        }
    }

    /**
     * 反射代理TN
     */
    public static class ToastHandlerProxy extends Handler {

        public Handler target;

        public ToastHandlerProxy(Handler handler) {
            // Using the original handler's looper keeps toast messages on the same thread as
            // before.
            super(handler.getLooper());
            target = handler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                TGLog.d(TAG, "TNHandlerProxy handleMessage() msg.what=" + msg.what);
                // Only BadTokenException is caught; any other exception from the original handler
                // still propagates.
                target.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                TGLog.e(TAG, "TNHandlerProxy WindowManager.BadTokenException");
            }
        }
    }

    /**
     * 用代理替换 ActivityThread 中 mH 的 mCallback，捕获启动 Activity 时抛出的 BadTokenException
     */
    public static void addActivityWindowBadTokenExceptionCatch() {
        try {
            //调用ActivityThread类中的currentActivityThread()方法
            Class<?> forName = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = forName.getMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            // currentActivityThread is static, so it is invoked with a null receiver.
            Object activityThread = currentActivityThread.invoke(null);
            //获取到Activity启动时候的handler
            Field fHandler = forName.getDeclaredField("mH");
            fHandler.setAccessible(true);
            Handler handler = (Handler) fHandler.get(activityThread);
            //防止重复代理
            Field fCallback = Handler.class.getDeclaredField("mCallback");
            fCallback.setAccessible(true);
            Handler.Callback mCallback = (Handler.Callback) fCallback.get(handler);
            // The existing callback, possibly null, is kept inside the proxy so that it still
            // receives non-launch messages.
            if (!(mCallback instanceof HandlerCallbackProxy)) {
                fCallback.set(handler, new HandlerCallbackProxy(handler, mCallback));
            }
        } catch (Exception e) {
            // If any reflective step fails, mH keeps its original callback.
            TGLog.e(TAG, "addActivityWindowBadTokenExceptionCatch() reflection exception");
        }
    }
}
