/*
 * Tracks the current network type and tells registered observers when it changes. The constructor
 * seeds networkType from the application, and registerReceiver subscribes to connectivity
 * broadcasts and keeps the context. On each broadcast, onReceive re-reads the type and hands it to
 * updateNetworkType. unRegisterReceiver uses the stored context, so registerReceiver must have run
 * first.
 */
package com.tg.appcommon.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.brirolin.base.toolkit.NetworkType;
import com.brirolin.base.toolkit.NetworkUtil;
import com.tg.appcommon.android.TGApplicationBase;
import com.tg.appcommon.listener.NetStateChangeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态变化广播
 *
 */
public class NetStateChangeReceiver extends BroadcastReceiver {
	
	public NetworkType networkType;
	public List<NetStateChangeObserver> observers;

	public Context context;
	
	public NetStateChangeReceiver() {
		// Seeding with the current type means a first broadcast that reports the same type
		// notifies no one.
		this.networkType = NetworkUtil.getNetworkType(TGApplicationBase.getApplication());
		this.observers = new ArrayList<>();
	}

	/**
	 * 注销广播
	 */
	public void unRegisterReceiver() {
		context.unregisterReceiver(this);
	}

	/** 注销观察者 */
	public void unRegisterObserver(NetStateChangeObserver oberver) {
		if (oberver == null)
			return;
		if (observers == null)
			return;
		observers.remove(oberver);
	}

	/**
	 * 注册广播
	 * @param context 上下文
	 */
	public void registerReceiver(Context context) {
		this.context = context;
		IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// The flagged form is used only above TIRAMISU; on TIRAMISU itself and lower, the
		// two-argument form runs.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, intentFilter);
		}
	}
	
	public void registerObserver(NetStateChangeObserver observer) {
		if (observer == null)
			return;
		// The contains check stops an observer from being added twice, so each change reaches it
		// once.
		if (!observers.contains(observer))
			observers.add(observer);
	}
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		// 网络状态改变
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			NetworkType newNetworkType = NetworkUtil.getNetworkType(context);
			updateNetworkType(newNetworkType);
		}
	}

	public final void updateNetworkType(NetworkType newNetworkType) {
		// Enum identity comparison drops broadcasts whose type has not changed. For example, a
		// change to NETWORK_NO calls onNetDisconnected on each observer, and a second NETWORK_NO
		// broadcast calls nothing.
		if (networkType == newNetworkType) return;;
		this.networkType = newNetworkType;
		if (newNetworkType == NetworkType.NETWORK_NO) {
			for (NetStateChangeObserver observer : observers) {
				observer.onNetDisconnected();
			}
		} else {
			for (NetStateChangeObserver observer : observers) {
				observer.onNetConnected(newNetworkType);
			}
		}
	}

}
