/*
 * Binds a printer to a fixed tag and category. Each level method forwards its object to that
 * printer with the matching Android log priority, so the printer alone decides how entries are
 * rendered and written.
 */
package log;

import android.util.Log;

final class LoggerImpl implements Logger {

	private final LogPrinter printer;
	private final String tag;
	private final String category;

	private LoggerImpl(LogPrinter printer, String tag, String category) {
		this.printer = printer;
		this.tag = tag;
		this.category = category;
	}

	/**
	 * Factory standing in for the private constructor; it keeps the given printer reference as it
	 * is.
	 */
	static Logger create(LogPrinter printer, String tag, String category) {
		return new LoggerImpl(printer, tag, category);
	}

	@Override
	public void info(Object log) {
		printer.println(Log.INFO, tag, category, log);
	}

	@Override
	public void warn(Object log) {
		printer.println(Log.WARN, tag, category, log);
	}

	@Override
	public void verbose(Object log) {
		printer.println(Log.VERBOSE, tag, category, log);
	}

}
