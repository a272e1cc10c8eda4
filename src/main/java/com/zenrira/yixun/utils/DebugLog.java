/*
 * Writes all arguments as one info-level log entry under tag YX, each on its own line. The static
 * block logs a start banner once, when the class is first loaded.
 */
package com.zenrira.yixun.utils;

import android.util.Log;

import java.util.Arrays;

public class DebugLog {
    static {
        Log.i("YX", "****** XXS18-START-LOG ******\n");
    }

    /**
     * 打印参数
     *
     * @param args
     */
    public static void logAll(Object... args) {

        StringBuffer sb = new StringBuffer();
        Arrays.stream(args).forEach(item -> {
            sb.append("***【").append(item).append("】\n");
        });

        Log.i("YX", sb.toString());
    }
}
