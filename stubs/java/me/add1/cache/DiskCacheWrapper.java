// Stand-in for the me.add1 library part (not served by any registry): a file cache in one folder, keyed by uri.
package me.add1.cache;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCacheWrapper {

	private final File dir;

	public DiskCacheWrapper(File dir) {
		this.dir = dir;
	}

	public boolean contains(Uri uri) {
		return fileOf(uri).isFile();
	}

	/**
	 * The cached file, or null when the uri is not cached.
	 */
	public File getFile(Uri uri) {
		File file = fileOf(uri);
		return file.isFile() ? file : null;
	}

	/**
	 * A stream of the cached file, or null when the uri is not cached.
	 */
	public InputStream getInputStream(Uri uri) throws IOException {
		File file = getFile(uri);
		return file == null ? null : new FileInputStream(file);
	}

	/**
	 * Copies the stream (left open) to a temporary file and moves it in place, so a failed copy
	 * leaves no partial entry.
	 */
	public void put(Uri uri, InputStream is) throws IOException {
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("cannot create " + dir);
		File tmp = File.createTempFile("put", ".tmp", dir);
		try {
			OutputStream os = new FileOutputStream(tmp);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = is.read(buf)) != -1)
					os.write(buf, 0, n);
			} finally {
				os.close();
			}
			File file = fileOf(uri);
			if (!tmp.renameTo(file))
				throw new IOException("cannot write " + file);
		} finally {
			tmp.delete();
		}
	}

	public void remove(Uri uri) {
		fileOf(uri).delete();
	}

	private File fileOf(Uri uri) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(
					uri.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder name = new StringBuilder();
			for (byte b : digest)
				name.append(String.format("%02x", b));
			return new File(dir, name.toString());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
