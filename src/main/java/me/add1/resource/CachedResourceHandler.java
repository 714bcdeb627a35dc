/*
 * Adapts a disk cache to the resource-handler contract, keying every entry by the resource's URI.
 * Each operation first checks for a missing cache, resource or URI, and then returns false or
 * null, or does nothing, instead of touching the cache.
 */
package me.add1.resource;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import me.add1.cache.DiskCacheWrapper;
import me.add1.network.StoreStatusCallback;

public class CachedResourceHandler implements IResourceHandler<File> {

	public DiskCacheWrapper mCache;

	public CachedResourceHandler(Context context, DiskCacheWrapper cache) {
		mCache = cache;
	}

	@Override
	public boolean exists(Resource resource) {
		// Returns false rather than throwing for a null cache, resource or URI; otherwise the
		// cache decides presence under the URI key.
		return mCache == null || resource == null || resource.getUri() == null ? false : mCache.contains(resource
				.getUri());
	}

	@Override
	public File get(Resource resource) {
		// Returns the cached file itself, so get and getFile give the same result for the same
		// resource.
		return mCache == null || resource == null || resource.getUri() == null ? null : mCache.getFile(resource
				.getUri());
	}

	@Override
	public File getFile(Resource resource) {
		return mCache == null || resource == null || resource.getUri() == null ? null : mCache.getFile(resource
				.getUri());
	}

	@Override
	public InputStream getInputStream(Resource resource) throws IOException {
		return mCache == null || resource == null || resource.getUri() == null ? null : mCache.getInputStream(resource
				.getUri());
	}

	@Override
	public void store(Resource resource, InputStream is) throws IOException {
		if (mCache == null || resource == null || resource.getUri() == null)
			return;
		mCache.put(resource.getUri(), is);
	}

	@Override
	public void store(Resource resource, InputStream is, long contentLength,
			StoreStatusCallback callback) throws IOException {
		if (mCache == null || resource == null || resource.getUri() == null)
			return;
		// Writes the stream under the URI exactly as the two-argument store does.
		mCache.put(resource.getUri(), is);
	}

	@Override
	public void remove(Resource resource) {
		if (mCache == null || resource == null || resource.getUri() == null)
			return;
		mCache.remove(resource.getUri());
	}

	@Override
	public void cleanup() {

	}
}
