/*
 * Encodes a millisecond time as seven raw bytes in the default time zone: century, year within the
 * century, month, day, hour, minute and second.
 */
package io.mpos.accessories.verifone.support;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class TimestampEncoder {
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss", Locale.getDefault());


    public static byte[] toTimestampBytes(long time) {

        Calendar myCal = Calendar.getInstance();
        myCal.setTimeInMillis(time);

        // timestamp
        // year
        ByteArrayOutputStream timstampBytes = new ByteArrayOutputStream();
        // Splitting the year keeps each byte between 0 and 99. The century is year / 100 and the
        // second byte is the remainder, so a four-digit year takes two bytes.
        int year = myCal.get(Calendar.YEAR);
        int century = year / 100;
        timstampBytes.write(century);
        timstampBytes.write(year - (century * 100));
        // Calendar months start at 0, so adding 1 gives 1 to 12. The hour uses the 24-hour field.
        timstampBytes.write(myCal.get(Calendar.MONTH) + 1);
        timstampBytes.write(myCal.get(Calendar.DAY_OF_MONTH));
        timstampBytes.write(myCal.get(Calendar.HOUR_OF_DAY));
        timstampBytes.write(myCal.get(Calendar.MINUTE));
        timstampBytes.write(myCal.get(Calendar.SECOND));
        return timstampBytes.toByteArray();
    }
}
