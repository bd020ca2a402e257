/*
 * Lists the HTTP exchanges recorded by HttpLoggingInterceptor and opens a detail screen when one
 * is tapped. onResume copies the interceptor's static interceptRequests list into the adapter each
 * time the screen comes to the front, so requests logged while another screen was showing appear
 * on return. ListAdapter keeps its own copy of the list, and each row shows a request's URL and
 * time. Tapping a row passes that record's URL, status code, parameters, response content and time
 * to HttpInterceptDetailActivity.launch.
 */
package com.brirolin.feature.development.toolkit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.BaseActivity;
import com.brirolin.core.backend.service.interceptor.HttpLoggingInterceptor;
import com.brirolin.core.backend.service.interceptor.InterceptRequest;
import com.tg.appcommon.android.TGToast;

import java.util.ArrayList;
import java.util.List;

public class HttpInterceptListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_http_request_list);
        hideActionBar();
        recyclerView = findViewById(R.id.ap_list);
        adapter = new ListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<InterceptRequest> requests = HttpLoggingInterceptor.interceptRequests;
        adapter.refresh(requests);
        // An empty log still refreshes the adapter, clearing old rows, and then shows a "no
        // content" toast.
        if (requests.size() <= 0) {
            TGToast.showToast("暂无内容！");
        }
    }

    @Override
    public boolean shouldSetStatusBarColor() {
        return true;
    }

    @Override
    public void initView() {

    }

    /**
     * Caches the name and time text views of one row so binding does not search the layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView time;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
        }
    }


    public class ListAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The adapter's own list; refresh copies items into it, so later changes to the
         * interceptor's list reach the screen only through another refresh.
         */
        public List<InterceptRequest> requests = new ArrayList<>();
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_http_intercept_list, parent, false);
            return new ViewHolder(view);
        }

        public void refresh(List<InterceptRequest> requests) {
            // Clearing before addAll replaces the contents instead of appending, and
            // notifyDataSetChanged redraws every row because no per-item changes are tracked.
            this.requests.clear();
            this.requests.addAll(requests);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            InterceptRequest request = requests.get(position);
            holder.name.setText(request.url);
            holder.time.setText(request.time);
            // The listener captures this row's record, so a recycled view gets a new listener
            // holding its new record on every bind.
            holder.itemView.setOnClickListener(v -> launchDetail(request, v));
        }

        public static void launchDetail(InterceptRequest request, View v) {
            HttpInterceptDetailActivity.launch(v.getContext(), request.url, request.responseCode, request.params, request.responseContent, request.time);
        }

        @Override
        public int getItemCount() {
            return requests.size();
        }
    }
}
