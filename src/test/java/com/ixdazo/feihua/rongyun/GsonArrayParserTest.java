/*
 * Checks that GsonArrayParser turns the same JSON array into a typed list both from a plain HTTP
 * entity and from a gzip-compressed one, and that fields map by name.
 */
package com.ixdazo.feihua.rongyun;

import static org.junit.Assert.assertEquals;

import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;

public class GsonArrayParserTest {

	/**
	 * Field names match the JSON keys, so Gson fills them by reflection.
	 */
	static class Item implements Serializable {
		String name;
		int n;
	}

	@Test
	public void parsesJsonArrayPlainAndGzip() throws Exception {
		byte[] json = "[{\"name\":\"a\",\"n\":1},{\"name\":\"b\",\"n\":2}]".getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream gz = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(gz);
		out.write(json);
		// Closing writes the gzip trailer; reading the bytes before it would give an incomplete
		// stream.
		out.close();
		// The anonymous TypeToken subclass keeps the full ArrayList<Item> type, which a plain
		// class literal would lose.
		GsonArrayParser<Item> parser = new GsonArrayParser<Item>(new TypeToken<ArrayList<Item>>() {
		});

		// Both parse paths feed the same assertions, so they must give equal results.
		for (ArrayList<Item> list : Arrays.asList(parser.parse(new ByteArrayEntity(json)),
				parser.parseGzip(new ByteArrayEntity(gz.toByteArray())))) {
			assertEquals(2, list.size());
			assertEquals("a", list.get(0).name);
			assertEquals(2, list.get(1).n);
		}
	}
}
