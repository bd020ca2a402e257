package com.tg.app;

import android.content.Context;
import android.graphics.Bitmap;

import com.brirolin.base.toolkit.NetworkUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.app.camera.Camera;
import com.tg.app.helper.DeviceHelper;
import com.tg.appcommon.android.TGApplicationBase;

public class TGDevice
{
	public static TGDevice getInstance()
	{
		return TGDevice.TGDeviceHolder.getInstance2();
	}

	/**
	 * 添加 4G 设备
	 *
	 * @param activity 上下文
	 * @param uuid     摄像头UUID
	 */
	public void add4gDevice(Context activity, String uuid, TGDevice.TGDeviceListener listener)
	{
		if (!checkParams(uuid, listener))
		{
			return;
		}

		DeviceHelper.add4gDevice(activity, uuid);
	}

	/**
	 * 添加 Wifi 设备
	 *
	 * @param activity 启动Activity
	 */
	public void addWifiDeviceByHotspot(Context activity, TGDevice.TGDeviceListener listener)
	{
		if (TGSdk.getInstance().isInitSdk()) {
			DeviceHelper.addWifiDeviceByHotspot(activity);
		} else {
			if (listener != null)
			{
				listener.onResult(false, 1, "TGSdk::initSdk fail or no call");
			}
		}
	}

	public void addWifiDeviceByQRCode(Context activity, TGDevice.TGDeviceListener listener)
	{
		if (TGSdk.getInstance().isInitSdk())
		{
			DeviceHelper.addWifiDeviceByQRCode(activity);
		}
		else
		{
			if (listener != null)
			{
				listener.onResult(false, 1, "TGSdk::initSdk fail or no call");
			}
		}
	}

	/**
	 * 打开设备
	 *
	 * @param context 上下文
	 * @param uuid    设备uuid
	 * @param listener 回调
	 */
	public void openDevice(Context context, String uuid, TGDevice.TGDeviceListener listener)
	{
		if (!checkParams(uuid, listener))
		{
			return;
		}

		DeviceHelper.openDevice(context, uuid, listener);
	}

	/**
	 * 获取设备绑定状态
	 *
	 * @param uuid     设备UUID
	 * @param listener 回调
	 */
	public void queryBindState(String uuid, TGDevice.TGDeviceListener listener)
	{
		String[] uuids = uuid.split("\n");
		if (uuids.length == 4)
		{
			uuid = uuids[0];
		}
		DeviceHelper.queryBindState(uuid, listener);
	}

	/**
	 * 进入摄像头设置界面
	 *
	 * @param context 当前Context
	 * @param uuid    uuid地址
	 * @param listener 回调
	 */
	public void showDeviceMessage(Context context, String uuid, TGDevice.TGDeviceListener listener)
	{
		if (!checkParams(uuid, listener))
		{
			return;
		}

		DeviceHelper.showDeviceMessage(
				context,
				uuid,
				listener
		);
	}

	public final boolean checkParams(String uuid, TGDevice.TGDeviceListener listener)
	{
		if (!TGSdk.getInstance().isInitSdk()) {
			if (listener != null) {
				listener.onResult(false, 1, "TGSdk::initSdk fail or no call");
			}
			return false;
		}

		if (StringUtils.isEmpty(uuid) || uuid.length() != 12)
		{
			if (listener != null) {
				listener.onResult(false, 2, "uuid invalid");
			}
			return false;
		}

		return true;
	}

	public boolean isNetwork(Camera camera)
	{
		return NetworkUtil.isNetworkConnected(TGApplicationBase.getApplication()) && camera != null && camera.isConnected();
	}

	/**
	 * 返回配网二维码
	 *
	 * @param ssid     连接热点名称
	 * @param password 连接热点密码
	 * @param width    二维码宽度
	 * @param height   二维码高度
	 * @return Bitmap QRCode
	 */
	public Bitmap getQRCodeImageWifiDevice(String ssid, String password, int width, int height)
	{
		return DeviceHelper.getQRCodeImageWifiDevice(ssid, password, width, height);
	}

	/**
	 * 返回配网二维码内容
	 *
	 * @param ssid     ssid
	 * @param password password
	 * @return String content
	 */
	public String getWifiDeviceQRString(String ssid, String password)
	{
		return DeviceHelper.getWifiDeviceQRString(ssid, password);
	}

	public static class TGDeviceHolder
	{
		public static TGDevice INSTANCE = new TGDevice();

		public static TGDevice getInstance2()
		{
			return TGDevice.TGDeviceHolder.INSTANCE;
		}
	}

	public interface TGDeviceListener
	{
		/**
		 * @param isSuccess 是否成功
		 * @param errorCode 错误码
		 * @param message   附带消息
		 */
		void onResult(boolean isSuccess, int errorCode, String message);
	}
}
