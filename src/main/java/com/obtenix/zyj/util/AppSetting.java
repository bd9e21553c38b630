/*
 * A process-wide singleton over one SharedPreferences file. Each getter reads its key on every
 * call with a fixed default, so values stored under these keys take effect on the next read.
 * isInRefreshTime alone reads the device clock instead of the preferences.
 */
package com.obtenix.zyj.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Chart indicator parameters and quote refresh settings, read from the "app_setting"
 * preferences with the usual defaults.
 */
public class AppSetting {

    private static AppSetting sIns;
    private final SharedPreferences sp;

    private AppSetting(Context context) {
        // Holding the application context lets the singleton outlive the activity that first asked
        // for it.
        sp = context.getApplicationContext().getSharedPreferences("app_setting", Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later ones are ignored.
     */
    public static synchronized AppSetting getInstance(Context context) {
        if (sIns == null) {
            sIns = new AppSetting(context);
        }
        return sIns;
    }

    /** Seconds between quote refreshes; -1 turns auto-refresh off. */
    public int getAppRefreshTime() {
        return sp.getInt("appRefreshTime", 10);
    }

    /** Seconds before the first refresh. */
    public int getRefreshTimeWifi() {
        return sp.getInt("refreshTimeWifi", 10);
    }

    /** Weekdays 09:30-11:30 and 13:00-15:00. */
    public boolean isInRefreshTime() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
            return false;
        }
        // Minutes since midnight in the device time zone: 9:30 is 570, 11:30 is 690, 13:00 is 780
        // and 15:00 is 900.
        int m = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        // Both ends are inclusive, so 11:30 and 15:00 count, while 11:31 through 12:59 do not.
        return (m >= 9 * 60 + 30 && m <= 11 * 60 + 30) || (m >= 13 * 60 && m <= 15 * 60);
    }

    public int getSmaParam1() {
        return sp.getInt("sma1", 5);
    }

    public int getSmaParam2() {
        return sp.getInt("sma2", 10);
    }

    public int getSmaParam3() {
        return sp.getInt("sma3", 20);
    }

    public int getEmaParam() {
        return sp.getInt("ema", 12);
    }

    /** BOLL period. */
    public int getBoolTParam() {
        return sp.getInt("bollT", 20);
    }

    /** BOLL width. */
    public int getBoolKParam() {
        return sp.getInt("bollK", 2);
    }

    public int getMacdTParam1() {
        return sp.getInt("macdT1", 12);
    }

    public int getMacdTParam2() {
        return sp.getInt("macdT2", 26);
    }

    public int getMacdKParam() {
        return sp.getInt("macdK", 9);
    }

    public int getKdjKParam() {
        return sp.getInt("kdjK", 9);
    }

    public int getRsiParam1() {
        return sp.getInt("rsi1", 6);
    }

    public int getRsiParam2() {
        return sp.getInt("rsi2", 12);
    }

    public int getRsiParam3() {
        return sp.getInt("rsi3", 24);
    }

    /** One of NORM_VOLUMN, NORM_MACD, NORM_KDJ, NORM_RSI. */
    public String getKlineNormalSubChart() {
        return sp.getString("klineNormalSubChart", "NORM_VOLUMN");
    }
}
