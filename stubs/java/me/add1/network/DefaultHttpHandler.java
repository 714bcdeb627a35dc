// Stand-in for the me.add1 library part (not served by any registry): holder of the queued request task.
package me.add1.network;

public class DefaultHttpHandler {

	/**
	 * A queued task that runs one request.
	 */
	public abstract static class PriorityRequestRunnable implements Runnable {

		private final AbstractHttpRequest request;

		protected PriorityRequestRunnable(AbstractHttpRequest request) {
			this.request = request;
		}

		public AbstractHttpRequest getRequest() {
			return request;
		}
	}
}
