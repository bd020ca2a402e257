/*
 * Fetches the work orders for a uuid and hands the resulting map to a listener on the main thread.
 */
package com.tg.app.helper;

import androidx.annotation.NonNull;

import com.brirolin.core.backend.service.http.ClientObserver;
import com.tg.data.http.entity.WorkOrderBean;
import com.tg.network.socket.http.TGHttp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class WorkOrderHelper {

    public interface WorkOrderListener<T> {
        void onSuccess(T hashMap);
    }


    /**
     * The uuid is sent as the only request parameter.
     */
    public static void getWorkOrder(String uuid, @NonNull final WorkOrderListener<HashMap<String, WorkOrderBean>> listener) {
        HashMap<String, String> values = new HashMap<>();
        values.put("uuid", uuid);
        TGHttp.getInstance()
                .getWorkOrder(values)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ClientObserver<HashMap<String, WorkOrderBean>>() {

                    // Only onSuccess is overridden, so errors never reach the listener.
                    @Override
                    public void onSuccess(HashMap<String, WorkOrderBean> WorkOrder) {
                        listener.onSuccess(WorkOrder);
                    }
                });
    }
}
