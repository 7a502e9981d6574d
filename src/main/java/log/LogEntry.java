/*
 * Builds an immutable log record whose detail text is computed once, when the record is created,
 * from an arbitrary object. The record can then be written to the Android log one line at a time
 * or rendered as a single string. The constructor is private, so create is the only way to build
 * one. stringify chooses the rendering by the object's runtime type.
 */
package log;

import android.util.Log;

import json.JsonArrayValue;
import json.JsonObjectValue;

import jsonutil.JsonTextParser;

public final class LogEntry {

  public final int priority;
  public final String tag;
  public final String fileName;
  public final String message;
  public final String detail;

  private LogEntry(int priority, String tag, String fileName, String message, String detail) {
    this.priority = priority;
    this.tag = tag;
    this.fileName = fileName;
    this.message = message;
    this.detail = detail;
  }

  /**
   * A String is tried first as a JSON object, then as a JSON array, and falls back to its raw
   * text. A Throwable becomes its stack trace and null becomes "null". Any exception during
   * rendering gives an empty detail instead of propagating.
   */
  private static String stringify(Object object) {
    try {
      if (object instanceof String) {
        JsonObjectValue jsonObject = JsonTextParser.parseObject(object);
        if (jsonObject != null) {
          return jsonObject.toFormattedString();
        }

        JsonArrayValue jsonArray = JsonTextParser.parseArray(object);
        if (jsonArray != null) {
          return jsonArray.toFormattedString();
        }

        return (String) object;
      } else if (object instanceof JsonObjectValue) {
        return ((JsonObjectValue) object).toFormattedString();
      } else if (object instanceof JsonArrayValue) {
        return ((JsonArrayValue) object).toFormattedString();
      } else if (object instanceof Throwable) {
        return Log.getStackTraceString((Throwable) object);
      } else {
        return (object != null) ? object.toString() : "null";
      }
    } catch (Throwable t) {
      return "";
    }
  }

  public static LogEntry create(int priority, String tag, String fileName, String message, Object object) {
    String detail = stringify(object);
    return new LogEntry(priority, tag, fileName, message, detail);
  }

  /**
   * Splits on newlines so each line of a multi-line detail, such as a stack trace or formatted
   * JSON, is logged as its own entry. Tag "app" and file "Main" log under "app/Main".
   */
  public void print() {
    String tag2 = tag + "/" + fileName;

    String text = message + ": " + detail;
    String[] texts = text.split("\n");
    for (String textLine : texts) {
      Log.println(priority, tag2, textLine);
    }
  }

  @Override
  public String toString() {
    return LogPriority.toLabel(priority, false) + "/" + tag + "/" + fileName + ": " + message + ": " + detail;
  }
}
