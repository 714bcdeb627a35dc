// Stand-in for the me.add1 library part (not served by any registry): result callback of a request.
package me.add1.network;

import me.add1.exception.BaseException;

public interface ApiCallback {

	void onComplete(AbstractHttpRequest request, Object obj);

	void onFailure(AbstractHttpRequest request, BaseException error);
}
