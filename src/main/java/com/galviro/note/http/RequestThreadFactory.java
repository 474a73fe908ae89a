/*
 * Names pool threads "RequestWorker #1", "#2" and so on; the atomic counter keeps numbers distinct
 * when threads are created concurrently.
 */
package com.galviro.note.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class RequestThreadFactory implements ThreadFactory {

	private final AtomicInteger threadNumber = new AtomicInteger(1);

	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, "RequestWorker" + " #" + threadNumber.getAndIncrement());
	}
}
