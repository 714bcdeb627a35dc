// Stand-in for the me.add1 library part (not served by any registry): a resource named by its uri.
package me.add1.resource;

import android.net.Uri;

public class Resource {

	private final Uri uri;

	public Resource(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}
}
