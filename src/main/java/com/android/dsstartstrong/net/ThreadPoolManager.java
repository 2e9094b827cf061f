package com.android.dsstartstrong.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's requests off the main thread.
 */
public class ThreadPoolManager {

	private ExecutorService service = Executors.newFixedThreadPool(4);

	public void addTask(Runnable runnable) {
		service.execute(runnable);
	}
}
