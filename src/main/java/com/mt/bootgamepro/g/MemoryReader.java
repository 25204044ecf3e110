package com.mt.bootgamepro.g;

import android.content.Context;

public class MemoryReader {
	private Context context;
	private int memoryMb;

	public MemoryReader(Context context) {
		this.context = context;
	}
	
	public int getMemory() {
        // Sets up the holder before reading memory.
        ContextHolder.getInstance().init(context);

		try {
			memoryMb = (int)MemoryUtils.getUsedMemory(context.getApplicationContext());
		} catch (Throwable throwable) {
			memoryMb = 0;
			b.a.a_2.a(throwable);
		}
		return memoryMb;
	}
	
}
