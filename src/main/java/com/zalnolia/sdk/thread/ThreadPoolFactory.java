/*
 * Runs submitted tasks on one process-wide ThreadPoolExecutor, sized from ThreadPoolLoaderParams
 * when the class initializes, with keep-alive counted in seconds. Static fields initialize top to
 * bottom, so the queue and sizes exist before the executor is built.
 */
package com.zalnolia.sdk.thread;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolFactory {

	private static ThreadPoolFactory factory = new ThreadPoolFactory();

	private static ArrayBlockingQueue<Runnable> queue = new ArrayBlockingQueue<Runnable>(
			ThreadPoolLoaderParams.getQueueNum());

	private static int corePoolSize = ThreadPoolLoaderParams
			.getCorePoolSize();

	private static int maximumPoolSize = ThreadPoolLoaderParams
			.getMaximumPoolSize();

	private static long keepAliveTime = ThreadPoolLoaderParams
			.getKeepAliveTime();

	private static ExecutorService executor = new ThreadPoolExecutor(
			corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
			queue);

	private ThreadPoolFactory() {
	}

	public static ThreadPoolFactory getInstance() {
		if (factory == null) {
			synchronized (ThreadPoolFactory.class) {
				if (factory == null)
					factory = new ThreadPoolFactory();
			}
		}
		return factory;
	}

	/**
	 * Threads beyond the core count start only once the bounded queue is full; past both limits,
	 * the default policy throws RejectedExecutionException to the caller.
	 */
	public void execute(Runnable r) {
		executor.execute(r);
	}
}
