package com.brilalor.android.app.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    /**
     * Formats a server time (epoch seconds) the way analytics date properties are written:
     * ISO 8601 in UTC without a zone suffix, e.g. 1500000000 gives "2017-07-14T02:40:00".
     */
    public static String getMixpanelDate(long epochSeconds) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(epochSeconds * 1000L));
    }
}
