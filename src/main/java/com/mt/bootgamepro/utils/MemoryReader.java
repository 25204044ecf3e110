/*
 * Returns the device's used memory in megabytes from MemoryUtils, after initializing
 * ContextHolder; any throwable is logged with Timber and reported as 0.
 */
package com.mt.bootgamepro.utils;

import android.content.Context;

import timber.log.Timber;

public class MemoryReader {
	private Context context;
	private int memoryMb;

	public MemoryReader(Context context) {
		this.context = context;
	}
	
	public int getMemory() {
        ContextHolder.getInstance().init(context);

		try {
			memoryMb = (int)MemoryUtils.getUsedMemory(context.getApplicationContext());
		} catch (Throwable throwable) {
			memoryMb = 0;
			Timber.e(throwable);
		}
		return memoryMb;
	}
	
}
