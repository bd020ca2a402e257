/*
 * Holds one page of alarm messages: paging counters plus a list of ItemsBean. Both the page and
 * single messages are parceled by turning them into a JSON string with Gson instead of writing
 * fields one by one. Because Gson skips transient fields, ItemsBean writes desKey and isShare to
 * the parcel after its JSON and reads them back in the same order. When a whole page is parceled,
 * its items travel only inside the page's JSON, so their desKey and isShare are not carried. A new
 * field in either class needs no parcel code, as long as Gson can map it.
 */
package com.tg.data.http.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of alarm messages of the user's devices.
 */
public class MessageDataBean implements android.os.Parcelable {
    /**
     * The five paging counters are stored as received. Nothing here checks that current, offset
     * and limit agree with total_items or total_pages.
     */
    public int current;
    public int offset;
    public int total_items;
    public int total_pages;
    public int limit;
    /**
     * Stays null until set; no method here creates it.
     */
    public List<ItemsBean> items;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTotal_items() {
        return total_items;
    }

    public void setTotal_items(int total_items) {
        this.total_items = total_items;
    }

    public int getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(int total_pages) {
        this.total_pages = total_pages;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }


    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and ints, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // A new Gson instance per call serialises the page, items included, into one string. The
        // transient desKey and isShare of each item are left out, so a page rebuilt from a parcel
        // has them null and false.
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }

    /**
     * Android looks up this static field to rebuild a page from a parcel.
     */
    public static final Creator<MessageDataBean> CREATOR = new Creator<MessageDataBean>() {
        @Override
        public MessageDataBean createFromParcel(android.os.Parcel source) {
            // Reads that single string back. Gson's fromJson returns null for a null string, and
            // in that case this returns null too.
            return new com.google.gson.Gson().fromJson(source.readString(), MessageDataBean.class);
        }

        @Override
        public MessageDataBean[] newArray(int size) {
            return new MessageDataBean[size];
        }
    };

    /**
     * One alarm message of a device.
     */
    public static class ItemsBean implements android.os.Parcelable {
        /**
         * Each message mixes identifiers, tag texts, media paths, times and display fields. No
         * field is computed from another here, so setters only change their own value.
         */
        public long id;
        public String msg_id;
        public String uuid;
        public String device_id;
        public String nickname;
        public String category;
        public String message_type;
        public String tag;
        public String sub_tag;
        public String tag_name;
        public String tag_msg;
        public String tag_icon;
        public String image_path;
        public String thumbnail;
        public String ossid;
        public String requestid;
        public String start_time;
        public String end_time;
        /**
         * start_ts and end_ts sit beside the start_time and end_time strings and are not derived
         * from them.
         */
        public long start_ts;
        public long end_ts;
        /**
         * is_pay and is_body are ints while is_ai_tag is a boolean, and the class sets no range on
         * the ints.
         */
        public int is_pay;
        public int is_body;
        public boolean is_ai_tag;
        public String pos;
        public String addr;
        /**
         * Only these three fields rename keys. Gson binds every other field under its own name,
         * snake_case or camelCase as written.
         */
        @SerializedName("similarity_degree")
        public String similarityDegree;
        public String subclass;
        @SerializedName("summary_title")
        public String summaryTitle;
        @SerializedName("summary_desc")
        public String summaryDesc;
        public String btn_name;
        public String url;
        public String name;
        /**
         * dataType and message are camelCase with no annotation, so Gson maps them to keys spelled
         * exactly that way.
         */
        public int dataType;
        public String message;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getMessage_type() {
            return message_type;
        }

        public void setMessage_type(String message_type) {
            this.message_type = message_type;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getSub_tag() {
            return sub_tag;
        }

        public void setSub_tag(String sub_tag) {
            this.sub_tag = sub_tag;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTag_msg() {
            return tag_msg;
        }

        public void setTag_msg(String tag_msg) {
            this.tag_msg = tag_msg;
        }

        public String getTag_icon() {
            return tag_icon;
        }

        public void setTag_icon(String tag_icon) {
            this.tag_icon = tag_icon;
        }

        public String getImage_path() {
            return image_path;
        }

        public void setImage_path(String image_path) {
            this.image_path = image_path;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getOssid() {
            return ossid;
        }

        public void setOssid(String ossid) {
            this.ossid = ossid;
        }

        public String getRequestid() {
            return requestid;
        }

        public void setRequestid(String requestid) {
            this.requestid = requestid;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public long getStart_ts() {
            return start_ts;
        }

        public void setStart_ts(long start_ts) {
            this.start_ts = start_ts;
        }

        public long getEnd_ts() {
            return end_ts;
        }

        public void setEnd_ts(long end_ts) {
            this.end_ts = end_ts;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public int getIs_body() {
            return is_body;
        }

        public void setIs_body(int is_body) {
            this.is_body = is_body;
        }

        public boolean isIs_ai_tag() {
            return is_ai_tag;
        }

        public void setIs_ai_tag(boolean is_ai_tag) {
            this.is_ai_tag = is_ai_tag;
        }

        public String getPos() {
            return pos;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getSimilarityDegree() {
            return similarityDegree;
        }

        public void setSimilarityDegree(String similarityDegree) {
            this.similarityDegree = similarityDegree;
        }

        public String getSubclass() {
            return subclass;
        }

        public void setSubclass(String subclass) {
            this.subclass = subclass;
        }

        public String getSummaryTitle() {
            return summaryTitle;
        }

        public void setSummaryTitle(String summaryTitle) {
            this.summaryTitle = summaryTitle;
        }

        public String getSummaryDesc() {
            return summaryDesc;
        }

        public void setSummaryDesc(String summaryDesc) {
            this.summaryDesc = summaryDesc;
        }

        public String getBtn_name() {
            return btn_name;
        }

        public void setBtn_name(String btn_name) {
            this.btn_name = btn_name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDataType() {
            return dataType;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /** The device's media key and sharing, filled by the app. */
        public transient String desKey;
        /**
         * transient keeps Gson from reading or writing both fields, so neither comes from the
         * server JSON nor from the JSON in the parcel.
         */
        public transient boolean isShare;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(android.os.Parcel dest, int flags) {
            // The write order is the contract with createFromParcel: JSON first, then desKey, then
            // isShare as 1 or 0.
            dest.writeString(new com.google.gson.Gson().toJson(this));
            dest.writeString(desKey);
            dest.writeInt(isShare ? 1 : 0);
        }

        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(android.os.Parcel source) {
                // Gson builds the item with desKey null and isShare false, and the next two reads
                // restore them.
                ItemsBean item = new com.google.gson.Gson().fromJson(source.readString(), ItemsBean.class);
                item.desKey = source.readString();
                // Any non-zero int reads as true, which matches the 1 written for true.
                item.isShare = source.readInt() != 0;
                return item;
            }

            @Override
            public ItemsBean[] newArray(int size) {
                // newArray only allocates; Android fills the array through createFromParcel.
                return new ItemsBean[size];
            }
        };
    }
}
