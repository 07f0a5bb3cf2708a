/*
 * Formats each log record as one line: level, source class name cut to 40 characters, then
 * message.
 */
package org.cymeren.bootloader;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class MyFormatter extends Formatter {

	@Override
	public String format(LogRecord record) {
		return String.format("%7s  %.40s  %s\n",
				record.getLevel(),
				record.getSourceClassName(),
				record.getMessage()
				);
	}

}
