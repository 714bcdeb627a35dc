/*
 * Declares parsers that turn an HTTP response entity into a typed result, in plain and gzip forms,
 * each optionally reporting progress through a status callback, with response headers handed over
 * separately.
 */
package me.add1.network.parser;

import java.io.IOException;

import me.add1.exception.InternalException;
import me.add1.exception.ParseException;
import me.add1.network.StatusCallback;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public interface IEntityParser<T> {

	T parse(HttpEntity entity) throws IOException, ParseException, InternalException;

	T parseGzip(HttpEntity entity) throws IOException, ParseException, InternalException;

	T parse(HttpEntity entity, StatusCallback<?> statusCallback)
			throws IOException, ParseException, InternalException;

	T parseGzip(HttpEntity entity, StatusCallback<?> statusCallback)
			throws IOException, ParseException, InternalException;

	void onHeaderParsed(Header[] headers);

}
