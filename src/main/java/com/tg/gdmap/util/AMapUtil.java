package com.tg.gdmap.util;

import android.content.Context;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.tg.data.http.entity.DriveRecordItem;

/**
 * Converts between the GPS coordinates devices report and the map's own coordinates, and turns
 * markers to a device's heading.
 */
public class AMapUtil {
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /** GPS (WGS-84) to map coordinates. */
    public static LatLng convertFromGPS(Context context, LatLng gps) {
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gps);
        return converter.convert();
    }

    /** Map coordinates back to GPS, the inverse of convertFromGPS to within a few metres. */
    public static LatLonPoint toGPSPoint(double latitude, double longitude) {
        double[] shifted = shift(latitude, longitude);
        return new LatLonPoint(latitude - (shifted[0] - latitude), longitude - (shifted[1] - longitude));
    }

    /** A position counts when it is inside the world and not the empty (0, 0). */
    public static boolean isValid(LatLng latLng) {
        return latLng != null && !(latLng.latitude == 0 && latLng.longitude == 0)
                && Math.abs(latLng.latitude) <= 90 && Math.abs(latLng.longitude) <= 180;
    }

    /**
     * Turns the marker so it points along the device's heading (degrees clockwise from north) on
     * a map turned by bearing.
     */
    public static void setRotateAngle(Marker marker, float direction, float bearing) {
        if (marker != null) {
            marker.setRotateAngle(bearing - direction);
        }
    }

    public static void setRotateAngle(Marker marker, DriveRecordItem point, float bearing) {
        if (point != null) {
            setRotateAngle(marker, point.getDirection(), bearing);
        }
    }

    /** The offset the map coordinate system applies to a GPS point inside China. */
    private static double[] shift(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
