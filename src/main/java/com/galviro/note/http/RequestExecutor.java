/*
 * Runs request tasks on one shared thread pool. The lazily created singleton forwards execute to
 * serialExecutor, which submits each task to threadPool.
 */
package com.galviro.note.http;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class RequestExecutor {

	private final static String THREAD_NAME_PREFIX = "RequestWorker";
	private final static int CPU_COUNT = Runtime.getRuntime().availableProcessors();
	/**
	 * With 4 processors the pool keeps 9 core threads and can grow to 17; threads above the core
	 * count end after 1 second idle.
	 */
	private final static int CORE_POOL_SIZE = CPU_COUNT * 2 + 1;
	private final static int MAX_POOL_SIZE = CPU_COUNT * 4 + 1;
	private final static ThreadFactory threadFactory = new RequestThreadFactory();
	/**
	 * Holds at most 128 waiting tasks. Threads beyond the core are added only when it is full, and
	 * past the maximum a task is rejected.
	 */
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);
	public static final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE,
			MAX_POOL_SIZE, 1, TimeUnit.SECONDS, workQueue, threadFactory);
	public static final Executor serialExecutor = new SerialExecutor();
	/**
	 * Every execute call goes through serialExecutor, which hands each task straight to
	 * threadPool.
	 */
	private static volatile Executor delegate = serialExecutor;
	private static RequestExecutor instance;


	public static RequestExecutor getInstance() {
		if (instance == null) {
			instance = new RequestExecutor();
		}
		return instance;
	}

	private RequestExecutor() {
	}

	public void execute(Runnable command) {
		delegate.execute(command);
	}

	public void release(){

	}

	private static class SerialExecutor implements Executor {

		final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		Runnable active;

		@Override
		public synchronized void execute(Runnable command) {
			// A task given after shutdown is dropped silently, and a rejected one only prints its
			// exception.
			try {

				if(!threadPool.isShutdown()){
					threadPool.execute(command);
				}
			} catch (Exception e){
				e.printStackTrace();
			}

		}

		protected synchronized void scheduleNext() {
			if ((active = tasks.poll()) != null) {
				threadPool.execute(active);
			}
		}
	}


}
