package com.tg.app.bean;

import com.tg.app.camera.AVIOCTRLDEFs;
import com.tg.app.camera.Camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

/**
 * A preset point of a pan-tilt camera: its number, name and position, kept per device.
 */
@Entity
public class DevicePresetPoints {
    @Id
    public long id;
    public String uuid;
    public int flags;
    public int num;
    public String name;
    public float x;
    public float y;
    public float z;
    @Transient
    public AVIOCTRLDEFs.Tcis_SetPtzPosReq pos;

    /** The file its thumbnail is kept in, per camera and point. */
    public String getFileName(Camera camera) {
        if (camera == null || camera.uid == null) {
            return null;
        }
        return "preset_" + camera.uid + "_" + num;
    }

    /**
     * The point as one record of the preset-point message, in the layout of the record type:
     * 1 flags, num, name (36 bytes); 2 flags, num, x, y, z, name (48 bytes); 3 flags, num (4 bytes);
     * 4 flags, num, x, y, z (16 bytes). Little-endian, the name padded to 32 bytes.
     */
    public byte[] parseContentEx(int type) {
        boolean withPosition = type == 2 || type == 4;
        boolean withName = type == 1 || type == 2;
        int size = 4 + (withPosition ? 12 : 0) + (withName ? 32 : 0);
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) flags).putShort((short) num);
        if (withPosition) {
            float px = pos != null ? pos.x : x;
            float py = pos != null ? pos.y : y;
            float pz = pos != null ? pos.z : z;
            buffer.putFloat(px).putFloat(py).putFloat(pz);
        }
        if (withName) {
            byte[] text = name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8);
            buffer.put(text, 0, Math.min(text.length, 32));
        }
        return buffer.array();
    }

    /** The point's record of the given type carrying the given flags, to delete it. */
    public byte[] parseDeleteContent(int flags, byte type) {
        byte[] record = parseContentEx(type);
        record[0] = (byte) flags;
        record[1] = (byte) (flags >> 8);
        return record;
    }
}
