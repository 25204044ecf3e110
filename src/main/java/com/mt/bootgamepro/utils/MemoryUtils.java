/*
 * Computes used RAM in megabytes: total memory from /proc/meminfo minus the system's available
 * memory.
 */
package com.mt.bootgamepro.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.IOException;
import java.io.RandomAccessFile;

public class MemoryUtils {

	private static int lastValue = -1;
	
	public static long getUsedMemory(Context ctx) {
		long totalMem = -1;
		try (RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r")) {
			String load = reader.readLine();
			// The first line reads like "MemTotal: 3900000 kB"; stripping non-digits leaves
			// kilobytes, and /1024 gives 3808 MB.
			String totalMemory = load.replaceAll("\\D+", "");
			totalMem = Long.parseLong(totalMemory) / 1024;
		} catch (IOException e) {
			totalMem = 0;
		}
		return totalMem - getAvailableMemory(ctx);
	}

	public static long getAvailableMemory(Context context){
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Converts bytes to megabytes: 1073741824 becomes 1024.
        return memoryInfo.availMem / 0x100000L;
	}

}
