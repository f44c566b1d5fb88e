/*
 * Reads the reply to its end in 1024-byte chunks and returns null, so DownLoadService caches
 * nothing and sends its Handler a null obj.
 */
package com.dalnorix.core.parser.sax;

import com.dalnorix.core.interfaces.IXmlParser;

import java.io.InputStream;

/**
 * 只发送不关心返回的上报请求 (如推荐位浏览上报): 读完返回内容, 结果为 null
 */
public class NullCallbackSAXParser<T> implements IXmlParser<T> {

	@Override
	public T parse(InputStream in) throws Exception {
		byte[] buffer = new byte[1024];
		while (in.read(buffer) != -1) {
			// 丢弃
		}
		return null;
	}
}
