// Stand-in for the appleframework library's message lookup (not served by any registry): the exception's own message.
package com.appleframework.context.message;

public class MessageManager {

	public static String getExceptionMessage(Exception e) {
		return e.getMessage();
	}
}
