/*
 * Lists novice guide entries as image-and-title cards. Tapping a card opens WebActivity with a
 * video-play URL built from the service host, the guide's tag and the current app language.
 */
package com.tg.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welveto.custom.base.NoviceGuideBean;
import com.brirolin.core.backend.service.api.CoreApiUrl;
import com.tg.app.R;
import com.tg.app.activity.WebActivity;
import com.tg.app.view.CustomRoundAngleImageView;
import com.tg.appcommon.android.LanguageUtils;

import java.util.List;

public class NoviceGuideAdapter extends RecyclerView.Adapter<NoviceGuideAdapter.NoviceGuideViewHolder> {
    public Context context;
    public List<NoviceGuideBean> guides;//输入数据
    public NoviceGuideAdapter(Context context, List<NoviceGuideBean> guides) {
        this.context = context;
        this.guides = guides;
    }


    @Override
    public void onBindViewHolder(@NonNull NoviceGuideViewHolder holder, int position) {
        final NoviceGuideBean guide = guides.get(position);
        // A null entry returns early, so a reused holder keeps the previous guide's image, title
        // and click target.
        if (guide == null) {
            return;
        }
        holder.imageView.setImageResource(guide.imgResId);
        holder.textView.setText(guide.title);
        holder.relativeLayout.setClickable(true);
        holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                // The URL is TG_HOST + "/video/play?videoName=<tag>_v2.mp4&language=<lang>",
                // passed under the "key_weburl" extra; e.g. tag "setup" and language "en" give
                // videoName=setup_v2.mp4&language=en. Tag and language are inserted unencoded.
                intent.putExtra("key_weburl", String.format("%s%s?videoName=%s_v2.mp4&language=%s", CoreApiUrl.TG_HOST, "/video/play", guide.tag, LanguageUtils.getLanguage(context)));
                // No FLAG_ACTIVITY_NEW_TASK is set, so context must be an Activity for Android to
                // start the page.
                context.startActivity(intent);
            }
        });
    }

    @NonNull
    @Override
    public NoviceGuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.novice_guide_item, null);
        return new NoviceGuideViewHolder(convertView);
    }


    @Override
    public int getItemCount() {
        // guides must be non-null; unlike other adapters here there is no null guard.
        return guides.size();
    }

    public class NoviceGuideViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout relativeLayout;
        public CustomRoundAngleImageView imageView;
        public TextView textView;
        public NoviceGuideViewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.rl_novice_guide);
            imageView = itemView.findViewById(R.id.iv_novice_gudie_item_img);
            textView = itemView.findViewById(R.id.tv_novice_gudie_item_name);
        }
    }
}
