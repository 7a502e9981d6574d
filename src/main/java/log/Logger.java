/*
 * Declares info, warning and verbose logging of arbitrary objects.
 */
package log;

public interface Logger {

	public void info(Object log);

	public void warn(Object log);

	public void verbose(Object log);

}
