/*
 * Handles a task the executor rejected by evicting one queued task, cancelling it if it is a
 * prioritized HTTP request, and then resubmitting the rejected task.
 */
package me.add1.resource;

import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import me.add1.exception.InternalException;
import me.add1.network.DefaultHttpHandler;

/**
 * Give discard oldest request policy for rejected execution.
 */
public class DiscardOldestPolicy implements RejectedExecutionHandler {
	@Override
	public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
		// Once the executor is shut down, the rejected task is dropped with no action.
		if (!e.isShutdown()) {
			Runnable btRequest = null;
			if ((e.getQueue() instanceof PriorityBlockingQueue) || (e.getQueue() instanceof PriorityQueue)) {
				// For priority queues the head is the highest-ranked task, so the element the
				// iterator yields last is removed instead.
				Iterator<Runnable> it = e.getQueue().iterator();
				while (it.hasNext()) {
					btRequest = it.next();
				}
				if (btRequest != null) {
					e.getQueue().remove(btRequest);
				}
			} else {
				btRequest = e.getQueue().poll();
			}
			if (btRequest != null && btRequest instanceof DefaultHttpHandler.PriorityRequestRunnable) {
				DefaultHttpHandler.PriorityRequestRunnable prr = (DefaultHttpHandler.PriorityRequestRunnable) btRequest;
				// Cancels the evicted request with an internal error, so its caller learns it was
				// discarded.
				prr.getRequest().cancelRequest(new InternalException(-61439,
						"rejectedExecution:oldest request Discard"));
			}
			e.execute(r);
		}
	}
}
