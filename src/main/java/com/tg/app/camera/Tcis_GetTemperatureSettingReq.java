package com.tg.app.camera;

import com.tg.appcommon.android.Packet;
import com.welveto.custom.base.TemperatureHumiditySettingBean;

/**
 * Temperature or humidity alarm settings as the device takes them: seven little-endian ints
 * (sensor, low limit, high limit, low enabled, high enabled, low threshold, high threshold). Limits
 * and thresholds go in thousandths of a degree, or tenths of a percent for humidity.
 */
public class Tcis_GetTemperatureSettingReq {
    public static byte[] parseContent(boolean temperature, TemperatureHumiditySettingBean bean) {
        int scale = temperature ? 1000 : 10;
        int[] values = {bean.sensor_id, bean.lo_limit * scale, bean.hi_limit * scale, bean.lo_en, bean.hi_en,
                bean.lo_threshold * scale, bean.hi_threshold * scale};
        byte[] data = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(Packet.intToByteArray_Little(values[i]), 0, data, i * 4, 4);
        }
        return data;
    }
}
