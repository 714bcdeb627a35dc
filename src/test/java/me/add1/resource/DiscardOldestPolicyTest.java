/*
 * Fills a ThreadPoolExecutor with one worker and a one-slot queue, then checks DiscardOldestPolicy
 * on the third task. The first task blocks on a latch and holds the worker, and the second waits
 * in the queue wrapping an HTTP request. The third is rejected, so the policy drops the queued
 * request, tells its callback through onFailure and runs the new task instead. The executor calls
 * the rejection handler on the thread that called execute, so the failure can be checked right
 * after execute returns.
 */
package me.add1.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.add1.exception.BaseException;
import me.add1.exception.InternalException;
import me.add1.network.AbstractHttpRequest;
import me.add1.network.ApiCallback;
import me.add1.network.DefaultHttpHandler;

import org.junit.Test;

public class DiscardOldestPolicyTest {

	@Test
	public void fullExecutorDropsOldestCancelsItsRequestAndRunsNew() throws Exception {
		final List<Object> failures = new ArrayList<Object>();
		ApiCallback callback = new ApiCallback() {
			public void onComplete(AbstractHttpRequest request, Object obj) {
			}

			public void onFailure(AbstractHttpRequest request, BaseException error) {
				failures.add(request);
				failures.add(error);
			}
		};
		AbstractHttpRequest oldest = new AbstractHttpRequest(callback) {
		};
		final List<String> ran = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch release = new CountDownLatch(1);
		// One core and one maximum thread with a queue of one: the third execute is the first that
		// cannot fit.
		ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
				new ArrayBlockingQueue<Runnable>(1), new DiscardOldestPolicy());
		executor.execute(() -> {
			try {
				release.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		// If this task ever ran it would record "oldest", so the final list shows it was dropped.
		executor.execute(new DefaultHttpHandler.PriorityRequestRunnable(oldest) {
			public void run() {
				ran.add("oldest");
			}
		});
		executor.execute(() -> ran.add("new"));

		assertEquals(2, failures.size());
		assertSame(oldest, failures.get(0));
		assertTrue(failures.get(1) instanceof InternalException);
		// The callback gets the dropped request itself and an InternalException with this exact
		// message.
		assertEquals("rejectedExecution:oldest request Discard", ((BaseException) failures.get(1)).getMessage());
		release.countDown();
		executor.shutdown();
		assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
		// Once the latch is released only the new task has run.
		assertEquals(Collections.singletonList("new"), ran);
	}
}
