package com.android.dsstartstrong.base;

/**
 * json解析
 * @param <T>
 */
public abstract class BaseParser<T> {
	
	
	/**
	 * Subclasses turn a raw response string into T.
	 */
	public abstract T parseJSON(String json);
}
