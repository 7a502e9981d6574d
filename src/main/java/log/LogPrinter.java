/*
 * Declares a sink that prints prioritized log objects and hands out tagged loggers.
 */
package log;

public interface LogPrinter {

	public void println(int priority, String tag, String fileName, Object log);

	public Logger tagged(String tag, String fileName);
}
