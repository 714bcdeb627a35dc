/*
 * Defines resource storage: checking presence, reading an entry as a typed value, file or stream,
 * storing from a stream with optional length and progress callback, removing entries and cleaning
 * up.
 */
package me.add1.resource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.add1.network.StoreStatusCallback;

public interface IResourceHandler<T> {

	boolean exists(Resource resource);

    File getFile(Resource resource);

	T get(Resource resource);

	InputStream getInputStream(Resource resource) throws IOException;

	void store(Resource resource, InputStream is) throws IOException;

	void store(Resource resource, InputStream is, long contentLength, StoreStatusCallback statusCallback) throws IOException;

	void remove(Resource resource);

	void cleanup();
}
