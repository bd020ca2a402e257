/*
 * Feeds a RecyclerView with message rows from a list of MessageDataBean.ItemsBean, picking a date
 * header, sentry-style summary, embedded web page or plain message layout from each item's data
 * type. onCreateViewHolder inflates the holder for that type and onBindViewHolder fills it,
 * loading thumbnails through Glide with a per-view tag token so that results arriving after the
 * view was rebound are dropped. Edit mode, the selected id list, the playing index and the
 * pop-window bean are set from outside and read on every bind; only setCurrentPlayIndex refreshes
 * rows itself. Clicks, checkbox taps and long presses all go to one OnMessageItemListener, and the
 * payment and retention helpers decide whether a row shows a play icon.
 */
package com.tg.message.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.welveto.custom.base.ServiceInfo;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zaldefen.view.RoundWebview;
import com.ixdevex.icam.feat.advert.TGNativeAdBean;
import com.noober.background.drawable.DrawableCreator;
import com.brirolin.base.toolkit.DimenUtil;
import com.brirolin.base.toolkit.StringUtils;
import com.tg.appcommon.android.ImageUtils;
import com.tg.appcommon.android.ResourcesUtil;
import com.tg.appcommon.android.TGLog;
import com.tg.appcommon.util.GoogleUtils;
import com.tg.data.bean.DeviceItem;
import com.tg.data.helper.DeviceItemHelper;
import com.tg.data.helper.DeviceTypeStorage;
import com.tg.data.http.entity.IconEntranceBean;
import com.tg.data.http.entity.MessageDataBean;
import com.tg.data.http.entity.PopWindowBean;
import com.tg.message.R;
import com.tg.message.helper.WebViewItemHelper;
import com.tg.message.msg.MessageDisplayMapping;
import com.tg.message.msg.NewMessagePlayActivity;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.UUID;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    public static final String TAG = "MessageAdapter";
    public Activity mContext;
    public List<MessageDataBean.ItemsBean> mDatas;
    /**
     * When true, every non-web row shows its checkbox and pulls the icon left on bind, and a row
     * click toggles selection instead of opening the message.
     */
    public boolean editMode;
    /**
     * Adapter position of the highlighted row; -1 matches no position, so no row is highlighted.
     */
    public int currentPlayIndex = -1;

    /**
     * Message ids whose checkbox is bound as checked; null is treated as an empty selection.
     */
    public List<String> selectedList;
    public OnMessageItemListener listener;

    /**
     * Searched by uuid for sentry rows; only the first constructor sets it.
     */
    public List<DeviceItem> deviceItems;
    /**
     * Single device passed to isPay for every row, whatever device the row's own uuid names.
     */
    public DeviceItem deviceItem;
    public WebViewItemHelper webItemHelper;
    public int listStyle;//0: layout_message_item; -1: doorbell; other: tv mode
    /**
     * Supplies the URL and height for type 4 rows and the 1-based slot used by getWebItemIndex.
     */
    public PopWindowBean popWindowBean;

    /**
     * Default-layout adapter for one device's messages; the device list is kept for per-row
     * lookups by uuid.
     */
    public MessageAdapter(Activity context, DeviceItem device, List<DeviceItem> devices, WebViewItemHelper webItemHelper, List<MessageDataBean.ItemsBean> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.deviceItem = device;
        this.deviceItems = devices;
        this.webItemHelper = webItemHelper;
        this.listStyle = 0;
    }

    /**
     * Adapter with an explicit listStyle; it sets no device or device list.
     */
    public MessageAdapter(Activity context, WebViewItemHelper webItemHelper, List<MessageDataBean.ItemsBean> mDatas, int listStyle) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.webItemHelper = webItemHelper;
        this.listStyle = listStyle;
    }

    /**
     * Returns the item's data type, or 0 when the list or item is null or the position equals the
     * list size; types 2, 3 and 4 get their own holders and every other value, including the ad
     * type 1, uses the listStyle layout.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDatas == null) {
            return 0;
        } else if (position == mDatas.size()) {
            return 0;
        } else {
            MessageDataBean.ItemsBean bean = mDatas.get(position);
            return bean != null ? bean.getDataType() : 0;
        }
    }

    /**
     * Holds the views shared by every layout; findViewById returns null for an id the inflated
     * layout lacks, so each field may be null.
     */
    public static class MessageViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public View innerRootView;
        public ImageView iconView;
        public ImageView tagIconView;
        public TextView msgText;
        public TextView deviceText;
        public TextView timeText;
        public CheckBox checkBox;

        public MessageViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.root);
            innerRootView = itemView.findViewById(R.id.inner_root);
            iconView = itemView.findViewById(R.id.iv);
            tagIconView = itemView.findViewById(R.id.tagiv);
            msgText = itemView.findViewById(R.id.msgtv);
            deviceText = itemView.findViewById(R.id.devicetv);
            timeText = itemView.findViewById(R.id.timetv);
            checkBox = itemView.findViewById(R.id.message_item_checkbox);
            // The inflated width lets a later bind undo the narrowing fixTextViewWidth applies for
            // AI-tagged rows.
            msgTextWidth = msgText != null && msgText.getLayoutParams() != null
                    ? msgText.getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Width of msgText as inflated, restored on every bind.
        public int msgTextWidth;
    }

    /**
     * Header row whose text is the item's message.
     */
    public static class DateViewHolder extends MessageViewHolder {

        public TextView dateText;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.tv_date);
        }
    }

    /**
     * Summary row; descText, remainingDaysText and playIcon are filled only in the
     * SentryViewHolder branch of onBindViewHolder.
     */
    public static class SentryViewHolder extends MessageViewHolder {
        public TextView descText;
        public TextView remainingDaysText;
        public View playIcon;
        public SentryViewHolder(@NonNull View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.msg_description_tv);
            remainingDaysText = itemView.findViewById(R.id.remainingDays);
            playIcon = itemView.findViewById(R.id.playIcon);
        }
    }

    /**
     * Row that hosts a RoundWebview inside webContainer; being a SentryViewHolder, it also passes
     * through the sentry branch of onBindViewHolder.
     */
    public static class WebViewHolder extends SentryViewHolder {
        public RelativeLayout webContainer;
        public RoundWebview webView;

        public WebViewHolder(@NonNull View itemView) {
            super(itemView);
            webContainer = itemView.findViewById(R.id.root_webview);
            ensureWebView();
        }

        /**
         * A height of 0 leaves the current height, which ensureWebView sets to 150dp.
         */
        private void setWebViewHeight(int height) {
            if (height != 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                }
                layoutParams.height = height;
                webView.setLayoutParams(layoutParams);
            }
        }

        /**
         * Builds a new web view when none exists or the container has been emptied, destroying any
         * old instance first so two web views never coexist for one holder.
         */
        public final void ensureWebView() {
            if (webView == null || webContainer.getChildCount() == 0) {
                if (webView != null) {
                    webView.destroy();
                    webView = null;
                }
                if (webContainer.getChildCount() > 0) {
                    webContainer.removeAllViews();
                }
                webView = new RoundWebview(itemView.getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(itemView.getContext(), 150));
                webView.setLayoutParams(layoutParams);
                webContainer.addView(webView);
            }
        }

        /**
         * Points the shared helper at this holder's web view and URL, then parses the height:
         * "200dp" becomes 200 converted to pixels, "300px" stays 300, and any other suffix leaves
         * 0 so the default height is kept; a non-numeric prefix such as "xdp" makes parseInt
         * throw.
         */
        public void bindWebView(Activity context, WebViewItemHelper webItemHelper, String contentUrl, String height) {
            ensureWebView();
            if(webView != null && !StringUtils.isEmpty(contentUrl)) {
                webItemHelper.setContext(context);
                webItemHelper.setWebView(webView);
                webItemHelper.setWebUrl(contentUrl);
                webItemHelper.initWeb(true, true, false);
                int pHeight = 0;
                if (!StringUtils.isEmpty(height)) {
                    if (height.endsWith("px") || height.endsWith("dp")) {
                        pHeight = Integer.parseInt(height.substring(0, height.length() - 2));
                    }
                    if (height.endsWith("dp")) {
                        pHeight = DimenUtil.dp2px(context, pHeight);
                    }
                }
                // Copied into a final local so the posted lambda can capture it; the post applies
                // the height after the work already queued on the view.
                int finalHeight = pHeight;
                webView.post(() -> setWebViewHeight(finalHeight));
            }
        }
    }

    /**
     * Ad placeholder item with data type 1, which binds through the default layout; the random
     * msg_id gives each ad a unique selection key and image tag token.
     */
    public static class ItemsAdBean extends MessageDataBean.ItemsBean{
        public TGNativeAdBean tgNativeAdBean;
        public ItemsAdBean(){
            setDataType(1);
            String uuid = UUID.randomUUID().toString();
            String token = "TGAdvertLog:"+uuid;
            TGLog.i("TGAdvertLog_NativeAdHelper", "onBindAdViewHolder: ItemsAdBean.token = "+token);
            setMsg_id(token);
        }
    }

    @Override
    @NonNull
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 2, 3 and 4 ignore listStyle and always use their dedicated layouts.
        if (viewType == 2) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_message_item_date, parent, false);
            return new DateViewHolder(rootView);
        }
        if(viewType == 3) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_message_sentry_item, parent, false);
            return new SentryViewHolder(rootView);
        }

        if(viewType == 4) {
            View rootView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_message_service_webview_item, parent, false);
            TGLog.i("TGAdvertLog_NativeAdHelper", "ai_sentry onCreateViewHolder");
            return new WebViewHolder(rootView);
        }

        // Every other type uses the layout chosen by listStyle: 0 default, -1 doorbell, anything
        // else tv mode.
        int layoutId;
        if (listStyle == 0) {
            layoutId = R.layout.layout_message_item;
        } else if (listStyle == -1){
            layoutId = R.layout.layout_message_doorbell_item;
        } else {
            layoutId = R.layout.layout_message_item_tv_mode;
        }
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new MessageViewHolder(rootView);
    }

    /**
     * Clears the image tag so any Glide callback still pending for the old item finds a mismatched
     * token and leaves the view alone.
     */
    @Override
    public void onViewRecycled(@NonNull MessageViewHolder holder) {
        super.onViewRecycled(holder);
        if(holder.iconView != null) {
            holder.iconView.setTag(R.id.image_load_tag, "");
            holder.iconView.setImageResource(R.mipmap.message_img_defalut);
        }
        // A recycled web row also detaches the helper's view, which is shared by the whole
        // adapter.
        if(holder instanceof WebViewHolder) {
            release();
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        // Sentry rows get a 20dp rounded light-blue background while playing and transparent
        // otherwise; tv-mode rows reset to transparent only when not playing.
        int type = holder.getItemViewType();
        boolean isPlaying = currentPlayIndex == position;
        if (type == 3) {
            if(isPlaying) {
                holder.itemView.setBackground(new DrawableCreator.Builder()
                        .setCornersRadius(SizeUtils.dp2px(20))
                        .setSolidColor(Color.parseColor("#D9EAFC"))
                        .build());
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        } else if(!isPlaying && listStyle != 0 && listStyle != -1) {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
        MessageDataBean.ItemsBean bean = mDatas.get(position);

        if (mContext == null) return;

        // Style 1 also highlights the inner root of the playing row, but not in edit mode.
        if (listStyle == 1 && holder.innerRootView != null) {
            holder.innerRootView.setBackgroundResource((position == currentPlayIndex && !editMode) ? R.drawable.real_white_rounded_bg : Color.TRANSPARENT);
        }

        // Only the last row gets a 10dp bottom margin; other positions reset it to 0 because a
        // recycled holder may carry the margin from a previous last row.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.rootView.getLayoutParams();
        layoutParams.bottomMargin = position == mDatas.size() - 1 ? DimenUtil.dp2px(mContext, 10) : 0;
        holder.rootView.setLayoutParams(layoutParams);

        // Dispatches on the bean's data type; type 4 returns early without a pop-window bean, so
        // nothing below runs for it.
        if (bean.getDataType() == 2) {
            DateViewHolder dateViewHolder = (DateViewHolder) holder;
            dateViewHolder.dateText.setText(bean.getMessage());
        } else if(bean.getDataType() == 4) {
            WebViewHolder dateViewHolder = (WebViewHolder) holder;
            if(popWindowBean == null) {
                return;
            }
            TGLog.i("TGAdvertLog_NativeAdHelper", "ai_sentry onBindViewHolder");
            dateViewHolder.bindWebView(mContext, webItemHelper, popWindowBean.content_url, popWindowBean.popup_height);
        } else if (StringUtils.isEmpty(bean.getImage_path()) && StringUtils.isEmpty(bean.getThumbnail())) {
            holder.iconView.setVisibility(View.GONE);
            holder.iconView.setImageResource(R.mipmap.message_img_defalut);
            holder.iconView.setTag(R.id.image_load_tag, "");
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            loadImage(holder.iconView, bean);
        }
        holder.deviceText.setText(bean.getNickname());
        // Covers both sentry and web holders; the nickname line hides when empty.
        if(holder instanceof SentryViewHolder) {
            holder.deviceText.setVisibility(StringUtils.isEmpty(bean.getNickname()) ? View.GONE : View.VISIBLE);
            if (StringUtils.isEmpty(bean.getSummaryDesc())) {
                ((SentryViewHolder) holder).descText.setVisibility(View.GONE);
            } else {
                ((SentryViewHolder) holder).descText.setVisibility(View.VISIBLE);
                ((SentryViewHolder) holder).descText.setText(bean.getSummaryDesc());
            }
            SentryViewHolder sentryViewHolder = (SentryViewHolder) holder;
            if(sentryViewHolder.remainingDaysText != null) {
                // Example: 0 or less, which includes a device or service that is not found, shows
                // the expired text; 5 shows the remaining-days text with 5; 8 or more hides the
                // label.
                int remainingDays = getAiSummaryRemainingDays(bean.getUuid());
                if (remainingDays <= 0) {
                    sentryViewHolder.remainingDaysText.setVisibility(View.VISIBLE);
                    sentryViewHolder.remainingDaysText.setText(R.string.service_expired);
                } else if (remainingDays <= 7) {
                    sentryViewHolder.remainingDaysText.setVisibility(View.VISIBLE);
                    sentryViewHolder.remainingDaysText.setText(com.blankj.utilcode.util.StringUtils.getString(R.string.remaining_days, remainingDays));
                } else {
                    sentryViewHolder.remainingDaysText.setVisibility(View.GONE);
                }
            }
            DeviceItem device = findDeviceItem(bean.getUuid());
            if(sentryViewHolder.playIcon != null) {
                // In that channel the icon hides only when the device has just the AI sentry
                // service and its cloud storage is not normal; a null device is passed to both
                // DeviceItemHelper checks unchanged.
                if (GoogleUtils.isGoogleChannel()) {
                    if(DeviceItemHelper.isOnlyAiSentryServer(device) && DeviceItemHelper.isCloudStorageNormal(device)) {
                        sentryViewHolder.playIcon.setVisibility(View.VISIBLE);
                    } else if(DeviceItemHelper.isOnlyAiSentryServer(device)) {
                        sentryViewHolder.playIcon.setVisibility(View.GONE);
                    } else {
                        sentryViewHolder.playIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // playType is 400 for an unread AI tag on an IPC category, else 300 when the
                    // row has an image, a media event, is not a notice and has a pos; with no pos
                    // it is 200 if isPay holds and 500 otherwise; rows failing the image test get
                    // 100.
                    boolean isReadAI = DeviceTypeStorage.readAI(mContext, bean.getUuid());
                    int playType = bean.isIs_ai_tag() && !isReadAI && isIpcCategory(bean.getCategory()) ? 400
                            : (!TextUtils.isEmpty(bean.getImage_path()) && !MessageDisplayMapping.isNoMediaEvent(bean.getTag()) && !TextUtils.equals(bean.getMessage_type(), "notice"))
                            ? (!TextUtils.isEmpty(bean.getPos()) ? 300 : (isPay(bean, deviceItem) ? 200 : 500))
                            : 100;
                    // Only the paid case shows the play icon
                    if (playType == 200) {
                        sentryViewHolder.playIcon.setVisibility(View.VISIBLE);
                    } else {
                        sentryViewHolder.playIcon.setVisibility(View.GONE);
                    }
                }
            }
            // An empty summary title hides the title here, but the following block then shows the
            // default AI sentinel text, so the title line ends up visible in every sentry row.
            if (StringUtils.isEmpty(bean.getSummaryTitle())) {
                holder.msgText.setVisibility(View.GONE);
            } else {
                holder.msgText.setVisibility(View.VISIBLE);
                holder.msgText.setText(bean.getSummaryTitle());
            }

                if (StringUtils.isEmpty(bean.getSummaryTitle())) {
                    holder.msgText.setVisibility(View.VISIBLE);
                    holder.msgText.setText(R.string.ai_sentinel_message);
                }

        } else if(bean.getDataType() != 4) {
            if (!TextUtils.isEmpty(bean.getTag_name())) {
                holder.msgText.setText(bean.getTag_name());
            } else if (!TextUtils.isEmpty(bean.getTag_msg())) {
                holder.msgText.setText(bean.getTag_msg());
            } else {
                holder.msgText.setText(R.string.message_event_unknown);
            }
        }

        // Web rows never show a checkbox, even in edit mode.
        if(holder instanceof WebViewHolder) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        }
        // In edit mode the -33dp right margin pulls the icon under the checkbox area; otherwise it
        // keeps a 10dp gap.
        RelativeLayout.LayoutParams ivSentryParams = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
        ivSentryParams.rightMargin = editMode ? -DimenUtil.dp2px(mContext, 33) : DimenUtil.dp2px(mContext, 10);
        holder.iconView.setLayoutParams(ivSentryParams);

        // Checked state is reset on every bind because recycled checkboxes keep the previous row's
        // state.
        if (selectedList != null && selectedList.contains(bean.getMsg_id())) {
            TGLog.i("TGAdvertLog_NativeAdHelper", "onCheckedChange " + bean.getMsg_id());
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        // Drops the first 11 and the last 3 characters, so a "yyyy-MM-dd HH:mm:ss" value shows as
        // "HH:mm"; a shorter non-empty string throws.
        if (!StringUtils.isEmpty(bean.getStart_time())) {
            holder.timeText.setText(bean.getStart_time().substring(11, bean.getStart_time().length() - 3));
        }

        // Clears the drawable and width left by a previous AI-tagged row before this row decides
        // whether to apply them again.
        holder.msgText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        ViewGroup.LayoutParams msgTextParams = holder.msgText.getLayoutParams();
        if (msgTextParams != null && msgTextParams.width != holder.msgTextWidth) {
            msgTextParams.width = holder.msgTextWidth;
            holder.msgText.setLayoutParams(msgTextParams);
        }

        // A tag icon URL is loaded over the unknown-icon placeholder, which is also used on
        // failure and when no URL exists.
        if (!TextUtils.isEmpty(bean.getTag_icon())) {
            holder.tagIconView.setImageResource(R.drawable.ic_brirolin_global_icon_unknown);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_brirolin_global_icon_unknown)
                    .error(R.drawable.ic_brirolin_global_icon_unknown);
            Glide.with(mContext)
                    .load(bean.getTag_icon())
                    .apply(options)
                    .into(holder.tagIconView);
        } else {
            holder.tagIconView.setImageResource(R.drawable.ic_brirolin_global_icon_unknown);
        }

        // AI-tagged titles get a trailing icon; the width fix is posted because line counts and
        // line widths exist only after the text has been laid out.
        if (bean.isIs_ai_tag()) {
            holder.msgText.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourcesUtil.getDrawable(R.drawable.ic_brirolin_global_icon_ai_service_list_message), null);
            holder.msgText.post(() -> {
                fixTextViewWidth(holder);
            });
        } else {
            holder.msgText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }

        holder.tagIconView.setVisibility(View.GONE);
        // Listeners capture the bind-time position and bean, so they stay correct only until the
        // row is bound again.
        holder.itemView.setOnClickListener(v -> handleItemClick(position, holder, bean, v));
        holder.checkBox.setOnClickListener(v -> handleCheckBoxClick(position, bean, holder, v));
        holder.itemView.setOnLongClickListener(v -> handleItemLongClick(holder, position, bean, v));
    }

    /**
     * Shrinks a wrapped title to its widest line plus total left and right padding, which includes
     * the compound drawable, so the icon sits right after the text rather than at the far edge.
     * Example: line widths 180.2 and 96.0 with paddings 0 and 40 give ceil(180.2) + 40 = 221. A
     * single-line title keeps its width.
     */
    public static void fixTextViewWidth(MessageViewHolder holder) {
        int lineCount = holder.msgText.getLineCount();
        TGLog.i("LineCount", "TextView的行数是: " + lineCount);

        int maxLineWidth = 0; // 记录最宽的一行
        if (lineCount > 1) {
            int width = 0;
            Paint paint = holder.msgText.getPaint();
            String text = holder.msgText.getText().toString();
            float textWidth = paint.measureText(text);
            TGLog.i("LineCount", "内容宽度: " + textWidth + ", text = " + text);

            Rect rect = new Rect();
            for (int i = 0; i < lineCount; i++) {
                holder.msgText.getLineBounds(i, rect);
                int lineWidth = (int) Math.ceil(holder.msgText.getLayout().getLineWidth(i))
                        + holder.msgText.getTotalPaddingLeft() + holder.msgText.getTotalPaddingRight();
                width = Math.max(width, lineWidth);
                maxLineWidth = width;
                TGLog.i("LineCount", "内容宽度- " + lineWidth);
            }
            ViewGroup.LayoutParams layoutParams = holder.msgText.getLayoutParams();
            layoutParams.width = maxLineWidth;
            holder.msgText.setLayoutParams(layoutParams);
        }
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Outside edit mode the click opens the row; in edit mode it flips the checkbox and reports
     * the new state.
     */
    private void handleItemClick(int position, MessageViewHolder holder, MessageDataBean.ItemsBean bean, View v) {
        if (!editMode) {
            if (listener != null) {
                listener.onClick(position);
            }
        } else {
            boolean checked = !holder.checkBox.isChecked();
            holder.checkBox.setChecked(checked);
            if (listener != null) {
                listener.onCheckedChange(position, bean.getMsg_id(), checked);
            }
        }
    }

    /**
     * CompoundButton toggles itself before its click listener runs, so isChecked already holds the
     * new state.
     */
    private void handleCheckBoxClick(int position, MessageDataBean.ItemsBean bean, MessageViewHolder holder, View v) {
        if (listener != null) {
            listener.onCheckedChange(position, bean.getMsg_id(), holder.checkBox.isChecked());
        }
    }

    private boolean handleItemLongClick(MessageViewHolder holder, int position, MessageDataBean.ItemsBean bean, View v) {
        // Outside edit mode a long press selects the row; inside edit mode it clears it.
        // The row's state is reported after the listener has switched the mode, which clears the
        // selection on entering edit mode.
        boolean checked = !editMode;
        holder.checkBox.setChecked(checked);
        // Example: outside edit mode checked is true; if the listener turns edit mode on, editMode
        // == checked and the press is consumed, while a listener that changes nothing leaves them
        // unequal and returns false.
        if (listener != null) {
            listener.onAnyItemLongClick();
            listener.onCheckedChange(position, bean.getMsg_id(), checked);
        }
        // A long press that switched the mode is consumed, so no click on release toggles the row
        // back; one that switched nothing still gets its click on release, as before.
        return editMode == checked;
    }

    /**
     * Receives row opens, selection changes by position and message id, and the start of any long
     * press.
     */
    public interface OnMessageItemListener {
        void onClick(int position);

        void onCheckedChange(int position, String msgId, boolean isChecked);

        void onAnyItemLongClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    /**
     * Only stores the flag; rows change on their next bind.
     */
    public void setEdit(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEdit() {
        return this.editMode;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show on the next bind.
     */
    public void setSelectedList(List<String> selectedList) {
        this.selectedList = selectedList;
    }

    public void setOnMessageItemListener(OnMessageItemListener listener) {
        this.listener = listener;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Called for each recycled web holder; it calls the helper without a null check, unlike
     * closeWebItem.
     */
    public void release() {
        webItemHelper.removeView();
    }

    public void closeWebItem() {
        if(webItemHelper != null) {
            webItemHelper.removeView();
        }
    }

    /**
     * item_number is a 1-based slot clamped to the last item; the slot counts only if that item
     * has data type 4. Example: item_number 3 with 10 items checks index 2 and returns 2;
     * item_number 12 checks index 9 and returns 9; 0 or no bean gives -1.
     */
    public int getWebItemIndex(){
        if(popWindowBean != null && popWindowBean.item_number > 0) {
            int pos;
            if(popWindowBean.item_number >= mDatas.size()) {
                if(mDatas.get(mDatas.size() - 1).getDataType() != 4) {
                    return -1;
                }
                pos = mDatas.size();
            } else {
                if(mDatas.get(popWindowBean.item_number - 1).getDataType() != 4) {
                    return -1;
                }
                pos = popWindowBean.item_number;
            }

            return pos - 1;
        }
        return -1;
    }

    /**
     * Tags in NewMessagePlayActivity.tags count as paid when is_pay is 1 and the tag is ai_summary
     * or the device has more than the AI sentry service; other tags need is_pay 1 and either no
     * prestore or an event inside the free window.
     */
    public boolean isPay(MessageDataBean.ItemsBean item, DeviceItem deviceItem) {
        String tag = item.getTag();
        if(NewMessagePlayActivity.tags.contains(tag)) {
            if(item.getIs_pay() == 1) {
                if(StringUtils.equalsIgnoreCase(item.getTag(), "ai_summary") || !DeviceItemHelper.isOnlyAiSentryServer(deviceItem)) {
                    return true;
                }
            }
        } else {
            return item.getIs_pay() == 1 && (!hasPrestore(deviceItem) || inPrestoreFree(deviceItem, item.getStart_time()));
        }

        return false;
    }

    /**
     * True only for a built-in service whose preview_days is positive and at least save_days;
     * example: preview 7 and save 3 gives true, preview 3 and save 7 gives false.
     */
    public static boolean hasPrestore(DeviceItem device){
        boolean hasPrestore = false;
        if(device == null) {
            return false;
        }
        ServiceInfo serviceInfo = device.server_data;
        if(serviceInfo == null){
            return false;
        }
        if(serviceInfo.built_in) {
            if(serviceInfo.preview_days > 0 && serviceInfo.preview_days >= serviceInfo.save_days) {
                hasPrestore = true;
            }
        }
        return hasPrestore;
    }

    /**
     * With save_seconds set, the event must be no older than that many seconds, so 86400 accepts
     * events from the last day. Otherwise both dates are compared by day: an event two days before
     * today gives 2 + 1 = 3 days, accepted when save_days is at least 3. A null device or service
     * data gives false.
     */
    public static boolean inPrestoreFree(DeviceItem device, String time) {
        boolean isPay = false;
        if(device != null && device.server_data != null) {
            SimpleDateFormat format = TimeUtils.getSafeDateFormat("yyyy-MM-dd");
            ServiceInfo serviceInfo = device.server_data;
            if(serviceInfo.save_seconds > 0) {
                long s = TimeUtils.string2Millis(time) / 1000;
                if(s >= TimeUtils.getNowMills() / 1000 - serviceInfo.save_seconds) {
                    return true;
                }
            } else {
                long durationDays = TimeUtils.getTimeSpan(TimeUtils.getNowString(format), time, format, 86400000) + 1;
                int limitDays = serviceInfo.save_days;
                isPay = durationDays <= limitDays;
            }
        }
        return isPay;
    }

    /**
     * Both the old and the new position are refreshed, so the old row loses its highlight and the
     * new one gains it.
     */
    public void setCurrentPlayIndex(int currentPlayIndex) {
        int lastPlayIndex = this.currentPlayIndex;
        this.currentPlayIndex = currentPlayIndex;
        notifyItemChanged(lastPlayIndex);
        notifyItemChanged(currentPlayIndex);
    }

    public void setPopWindowBean(PopWindowBean popWindowBean) {
        this.popWindowBean = popWindowBean;
    }

    public PopWindowBean getPopWindowBean(){
        return this.popWindowBean;
    }

    /**
     * Returns the first device with a matching uuid, or null.
     */
    public final DeviceItem findDeviceItem(String uuid) {
        for (DeviceItem deviceItem : deviceItems) {
            if (deviceItem.uuid.equals(uuid)) {
                return deviceItem;
            }
        }
        return null;
    }

    /**
     * Case-insensitive substring test, so "SmartIPC" and "ipc_cam" both match and an empty
     * category never does.
     */
    public final boolean isIpcCategory(String category) {
        return !StringUtils.isEmpty(category) && category.toLowerCase().contains("ipc");
    }

    /**
     * Chooses image_path when the device's image-attribute flag is set and the thumbnail
     * otherwise, falling back to whichever is non-empty. The tag token is the msg_id, or the path
     * when msg_id is empty, and the callbacks draw only while the view's tag still equals the
     * token they rebuild from the bean.
     */
    public final void loadImage(ImageView imageView, MessageDataBean.ItemsBean bean) {
        if(bean == null || (StringUtils.isEmpty(bean.getImage_path()) && StringUtils.isEmpty(bean.getThumbnail()))) {
            imageView.setTag(R.id.image_load_tag, "");
            imageView.setImageResource(R.mipmap.message_img_defalut);
            return;
        }
        String path;
        if (DeviceTypeStorage.readDeviceImageAttrs(mContext, bean.getUuid())) {
            path = bean.getImage_path();
        } else {
            path = bean.getThumbnail();
        }
        int rotation = DeviceTypeStorage.readDeviceRotation(mContext, bean.getUuid());
        if(StringUtils.isEmpty(path)){
            path = StringUtils.isEmpty(bean.getImage_path()) ? bean.getThumbnail() : bean.getImage_path();
        }
        String token = bean.getMsg_id();
        if(StringUtils.isEmpty(token)) {
            token = path;
        }
        imageView.setTag(R.id.image_load_tag, token);
        // Caches the transformed resource on disk, skips the fade, and loads a half-size thumbnail
        // of the same path first.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .dontAnimate()
                .placeholder(R.mipmap.message_img_defalut)
                .error(R.mipmap.message_list_img_error);
        Glide.with(mContext)
                .load(path)
                .thumbnail(0.5f)
                .apply(options)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        String tag = (String) imageView.getTag(R.id.image_load_tag);
                        String token = bean.getMsg_id();
                        if(StringUtils.isEmpty(token)) {
                            token = StringUtils.isEmpty(bean.getImage_path()) ? bean.getThumbnail() : bean.getImage_path();
                        }
                        if(StringUtils.equalsIgnoreCase(tag, token)) {
                            imageView.setImageResource(R.mipmap.message_list_img_error);
                        }
                    }

                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        String tag = (String) imageView.getTag(R.id.image_load_tag);
                        String token = bean.getMsg_id();
                        if(StringUtils.isEmpty(token)) {
                            token = StringUtils.isEmpty(bean.getImage_path()) ? bean.getThumbnail() : bean.getImage_path();
                        }
                        if(StringUtils.equalsIgnoreCase(tag, token)) {
                            // Flagged devices get a 16:9 width crop; otherwise a rotation of 0
                            // shows the image unchanged, and 90 or 270 rotates then crops to 5:3;
                            // a null bitmap from these steps falls back to the original drawable.
                            if (resource instanceof BitmapDrawable) {
                                Bitmap originalBitmap = ((BitmapDrawable) resource).getBitmap();
                                Bitmap bm;
                                if(DeviceTypeStorage.readDeviceImageAttrs(mContext, bean.getUuid())) {
                                    bm = ImageUtils.ImageCropByW(originalBitmap, false, 16, 9);
                                } else {
                                    if (rotation == 0) {
                                        imageView.setImageDrawable(resource);
                                        return;
                                    }
                                    bm = ImageUtils.adjustPhotoRotation(originalBitmap, rotation);
                                    if (rotation == 90 || rotation == 270) {
                                        bm = ImageUtils.ImageCropFromRotation(bm, false, 5, 3);
                                    }
                                }
                                if (bm != null) {
                                    imageView.setImageBitmap(bm);
                                } else {
                                    imageView.setImageDrawable(resource);
                                }
                            } else {
                                imageView.setImageDrawable(resource);
                            }
                        }
                    }
                });
    }

    /**
     * Returns 0 when the uuid is not listed or the device has no AI summary service, which the
     * bind shows as expired.
     */
    public final int getAiSummaryRemainingDays(String uuid) {
        for(DeviceItem deviceItem : deviceItems) {
            if(deviceItem.uuid.equals(uuid)) {
                IconEntranceBean service = deviceItem.findService("CLOUD_SERVICE_AI_SUMMARY");
                if(service == null) {
                    return 0;
                } else {
                    return service.remainingDays();
                }
            }
        }
        return 0;
    }
}
