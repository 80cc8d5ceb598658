/*
 * Process-wide pair of fixed thread pools, three threads for short tasks and five for long ones,
 * created on the first getInstance call. Tasks submitted while all threads of a pool are busy wait
 * in that executor's queue.
 */
package com.pritedor.app.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 线程池管理
 * 短任务(网络返回后的处理等)和长任务(写文件等)各用一个线程池
 */
public class ThreadManager {
	private static ThreadManager instance = null;
	private ExecutorService shortPool;
	private ExecutorService longPool;

	// 后台线程，不阻止进程退出
	private static final ThreadFactory factory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ThreadManager");
			// Daemon threads don't keep the process's JVM alive; every thread from both pools gets
			// the same name.
			t.setDaemon(true);
			return t;
		}
	};

	private ThreadManager() {
		shortPool = Executors.newFixedThreadPool(3, factory);
		longPool = Executors.newFixedThreadPool(5, factory);
	}

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ThreadManager getInstance() {
		if (instance == null)
			instance = new ThreadManager();
		return instance;
	}

	/**
	 * 执行耗时短的任务
	 */
	public void executeShortTask(Runnable r) {
		shortPool.execute(r);
	}

	/**
	 * 执行耗时长的任务
	 */
	public void executeLongTask(Runnable r) {
		longPool.execute(r);
	}
}
