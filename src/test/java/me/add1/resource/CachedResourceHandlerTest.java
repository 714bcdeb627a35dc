/*
 * Checks CachedResourceHandler against a disk cache in a temporary folder: a resource is stored,
 * found, read back as a file and as a stream, and removed. A missing cache, a null resource or a
 * resource without a Uri must make every method give nothing back without throwing, and must leave
 * the cache folder empty.
 */
package me.add1.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import com.ixdazo.feihua.TestDevice;

import me.add1.cache.DiskCacheWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachedResourceHandlerTest {

	@Rule
	public TestDevice device = new TestDevice();

	/**
	 * Each test gets a fresh folder, so the cache starts empty and is deleted afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Resource resource = new Resource(Uri.parse("http://example.com/a.png"));

	@Test
	public void storesFindsReadsBackAndRemoves() throws IOException {
		CachedResourceHandler handler = new CachedResourceHandler(device.app, new DiskCacheWrapper(tmp.newFolder()));
		assertFalse(handler.exists(resource));

		handler.store(resource, stream("old"), 3, null);
		// A second store under the same Uri replaces the first, so both reads give "new", not
		// "old".
		handler.store(resource, stream("new"));
		assertTrue(handler.exists(resource));
		assertEquals("new", text(new FileInputStream(handler.get(resource))));
		assertEquals("new", text(handler.getInputStream(resource)));

		handler.remove(resource);
		assertFalse(handler.exists(resource));
		// After remove there is no file as well as no entry.
		assertNull(handler.getFile(resource));
	}

	@Test
	public void givesUpQuietlyWithNoCacheNoResourceOrNoUri() throws IOException {
		File dir = tmp.newFolder();
		CachedResourceHandler noCache = new CachedResourceHandler(device.app, null);
		CachedResourceHandler cached = new CachedResourceHandler(device.app, new DiskCacheWrapper(dir));
		// One handler with no cache and two bad inputs for a working one go through the same
		// calls.
		Object[][] cases = { { noCache, resource }, { cached, null }, { cached, new Resource(null) } };
		for (Object[] c : cases) {
			CachedResourceHandler handler = (CachedResourceHandler) c[0];
			Resource r = (Resource) c[1];
			handler.store(r, stream("x"));
			handler.store(r, stream("x"), 1, null);
			assertFalse(handler.exists(r));
			assertNull(handler.get(r));
			assertNull(handler.getFile(r));
			assertNull(handler.getInputStream(r));
			handler.remove(r);
		}
		// None of the stores in the bad cases may write anything into the cache folder.
		assertEquals(0, dir.list().length);
	}

	private static InputStream stream(String s) {
		return new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String text(InputStream in) {
		try (Scanner s = new Scanner(in, "UTF-8")) {
			// \A matches only at the start of input, so one token holds the whole stream; an empty
			// stream would make next() throw.
			return s.useDelimiter("\\A").next();
		}
	}
}
