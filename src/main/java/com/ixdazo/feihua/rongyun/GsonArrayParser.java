/*
 * Reads a JSON response stream into an ArrayList of T with Gson, using the TypeToken from the
 * constructor to keep the element type that generics erase at runtime; headers are ignored.
 */
package com.ixdazo.feihua.rongyun;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import me.add1.exception.InternalException;
import me.add1.exception.ParseException;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 
 * 解析json字符串
 */

public class GsonArrayParser<T extends Serializable> extends JsonObjectParser<ArrayList<T>>{
	Gson gson = new Gson();
	/**
	 * Should capture the concrete list type, for example new TypeToken<ArrayList<String>>(){}, or
	 * Gson cannot know the element class.
	 */
	TypeToken<ArrayList<T>> type ;

	public GsonArrayParser(TypeToken<ArrayList<T>> type) {
		this.type = type;
	}
	@Override
	public ArrayList<T> jsonParse(JsonReader reader) throws JSONException, IOException, ParseException,
			InternalException {
		return gson.fromJson(reader, type.getType());
	}

	/**
	 * Headers play no part in parsing.
	 */
	@Override
	public void onHeaderParsed(Header[] headers) {
		
	}
	
}
