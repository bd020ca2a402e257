package com.tg.data.http.entity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The request that sets one OSD item (884), in the layout of the items of the OSD answer:
 * itemId, flags (shorts), type (int), then x, y (shorts), alignment and 3 reserved bytes when flags
 * is 1, else pos (int) and 4 padding bytes; len (int) and the text bytes padded to 4.
 */
public class SetOsdReqBean {

    public static byte[] parseContent(OsdItem item) {
        byte[] text = item.data == null ? new byte[0] : item.data;
        int padded = (text.length + 3) / 4 * 4;
        ByteBuffer buffer = ByteBuffer.allocate(20 + padded).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort(item.itemId).putShort(item.flags).putInt(item.type);
        if (item.flags == 1) {
            buffer.putShort(item.x).putShort(item.y).put(item.alignment);
            buffer.put(item.reserved == null ? new byte[3] : item.reserved, 0, 3);
        } else {
            buffer.putInt(item.pos).putInt(0);
        }
        buffer.putInt(text.length).put(text);
        return buffer.array();
    }
}
