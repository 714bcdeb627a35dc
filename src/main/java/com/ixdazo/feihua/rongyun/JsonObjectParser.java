/*
 * Base for IEntityParser implementations: all four parse entry points end in read, which wraps the
 * entity stream, plain or gunzipped, in a UTF-8 Gson JsonReader, and the subclass's jsonParse
 * builds the result from that reader.
 */
package com.ixdazo.feihua.rongyun;

import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

import me.add1.exception.InternalException;
import me.add1.exception.ParseException;
import me.add1.network.StatusCallback;
import me.add1.network.parser.IEntityParser;

import org.apache.http.HttpEntity;
import org.json.JSONException;

/**
 * 
 * 读取json实体，交给子类解析
 */
public abstract class JsonObjectParser<T> implements IEntityParser<T> {

	@Override
	public T parse(HttpEntity entity) throws IOException, ParseException, InternalException {
		return read(entity.getContent());
	}

	@Override
	public T parseGzip(HttpEntity entity) throws IOException, ParseException, InternalException {
		// The GZIPInputStream constructor reads the gzip header at once, so a body that is not
		// gzip fails here with an IOException before jsonParse runs.
		return read(new GZIPInputStream(entity.getContent()));
	}

	/**
	 * The status callback gets no reports; the entity is parsed as without it.
	 */
	@Override
	public T parse(HttpEntity entity, StatusCallback<?> statusCallback)
			throws IOException, ParseException, InternalException {
		return parse(entity);
	}

	@Override
	public T parseGzip(HttpEntity entity, StatusCallback<?> statusCallback)
			throws IOException, ParseException, InternalException {
		return parseGzip(entity);
	}

	private T read(InputStream is) throws IOException, ParseException, InternalException {
		JsonReader reader = new JsonReader(new InputStreamReader(is, "UTF-8"));
		try {
			return jsonParse(reader);
		} catch (JSONException | JsonParseException e) {
			throw new ParseException(e);
		} finally {
			// Closing the reader also closes the entity stream, whether parsing succeeded or not.
			reader.close();
		}
	}

	public abstract T jsonParse(JsonReader reader) throws JSONException, IOException, ParseException,
			InternalException;
}
