/*
 * Contract for turning a response stream into a result of type T.
 */
package com.dalnorix.core.interfaces;

import java.io.InputStream;

/**
 * 把接口返回的XML解析成结果对象; 解析出错时抛出异常, 任务以 null 结果回调
 */
public interface IXmlParser<T> {

	T parse(InputStream in) throws Exception;
}
