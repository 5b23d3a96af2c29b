/*
 * Serves several roles keyed by tag and kind. There are named constants whose toString is their
 * tag (kinds 0 to 2), and a logger whose tag is prefixed with the process uid and pid. There is
 * also a service action that sends the tag in a binder parcel, and a joiner that uses the tag as
 * separator.
 */
package unnamed;

import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.IllegalFormatException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;

public final class PlayCoreLogger implements ServiceAction {

  public static final PlayCoreLogger SHA1 = new PlayCoreLogger("SHA1", 0);
  public static final PlayCoreLogger SHA224 = new PlayCoreLogger("SHA224", 0);
  public static final PlayCoreLogger SHA256 = new PlayCoreLogger("SHA256", 0);
  public static final PlayCoreLogger SHA384 = new PlayCoreLogger("SHA384", 0);
  public static final PlayCoreLogger SHA512 = new PlayCoreLogger("SHA512", 0);
  public static final PlayCoreLogger TINK = new PlayCoreLogger("TINK", 1);
  public static final PlayCoreLogger CRUNCHY = new PlayCoreLogger("CRUNCHY", 1);
  public static final PlayCoreLogger NO_PREFIX = new PlayCoreLogger("NO_PREFIX", 1);
  public static final PlayCoreLogger ENABLED = new PlayCoreLogger("ENABLED", 2);
  public static final PlayCoreLogger DISABLED = new PlayCoreLogger("DISABLED", 2);
  public static final PlayCoreLogger DESTROYED = new PlayCoreLogger("DESTROYED", 2);

  /**
   * Log prefix, parcel string or join separator, depending on which role the instance plays.
   */
  public final String tag;

  /**
   * Group number: toString returns the bare tag only for 0, 1 and 2, and the logging constructor
   * uses 5.
   */
  public final int kind;

  /**
   * Formats with Locale.US only when arguments are given, so a lone format string that contains %
   * is left as is. On a bad pattern the error is logged and the raw arguments are appended in
   * brackets, so ("%d", "x") gives "%d [x]". The result is then passed with tag and " : " to
   * TextUtil.protoTypeToTypeName.
   */
  public static String formatMessage(String tag, String format, Object... args) {
    if (args.length > 0) {

      try {
        format = String.format(Locale.US, format, args);
      } catch (IllegalFormatException e) {

        Log.e("PlayCore", "Unable to format " + format, e);

        format = format + " [" + TextUtils.join(", ", args) + "]";
      }
    }
    return TextUtil.protoTypeToTypeName(tag, " : ", format);
  }

  /**
   * Casts o to the binder connection and o2 to a callback holder. A status callback wrapping the
   * holder, the tag, an empty string and a null string are written into a parcel from the remote
   * service, which is sent with transaction 11. The write order must match what the receiving side
   * reads.
   */
  @Override
  public void accept(Object o, Object o2) {
    BinderClient binderConnection;
    RemoteService remoteService;
    Parcel obtainParcel;
    int code;
    final StatusCallback callback;
    final CallbackHolder callbackHolder = (CallbackHolder) o2;
    binderConnection = (BinderConnection) o;
    code = Transactions.CODE;
    callback = new StatusCallback(callbackHolder);
    remoteService = (RemoteServiceProxy) binderConnection.getService();
    obtainParcel = remoteService.obtainParcel();
    ParcelWriter.writeCallback(obtainParcel, callback);
    obtainParcel.writeString(PlayCoreLogger.this.tag);
    obtainParcel.writeString("");
    obtainParcel.writeString(null);
    remoteService.transact(obtainParcel, 11);
  }

  /**
   * Level 4 is INFO; the message is formatted only when that level is loggable for PlayCore, so
   * disabled logging does no formatting.
   */
  public void logInfo(String format, Object... args) {
    if (Log.isLoggable("PlayCore", 4)) {
      Log.i("PlayCore", formatMessage(tag, format, args));
    }
  }

  /**
   * Same as logInfo at level 5, WARN.
   */
  public void logWarning(String format, Object... args) {
    if (Log.isLoggable("PlayCore", 5)) {
      Log.w("PlayCore", formatMessage(tag, format, args));
    }
  }

  /**
   * Appends each item with tag between items, and nothing before the first or after the last;
   * items a and b with tag "," give "a,b". CharSequence items are appended directly and others
   * through toString, while a null item fails requireNonNull. An IOException is passed to
   * ExceptionHelper.report.
   */
  public void appendJoined(StringBuilder stringBuilder, Iterator iterator) {
    try {

      final String separator = tag;
      if (iterator.hasNext()) {
        Object next = iterator.next();
        Objects.requireNonNull(next);
        ((Appendable) stringBuilder).append((next instanceof CharSequence) ? ((CharSequence)next) : next.toString());
        while (iterator.hasNext()) {
          ((Appendable) stringBuilder).append(separator);
          Object objectRequireNonNull2 = iterator.next();
          Objects.requireNonNull(objectRequireNonNull2);
          ((Appendable) stringBuilder).append((objectRequireNonNull2 instanceof CharSequence) ? ((CharSequence)objectRequireNonNull2) : objectRequireNonNull2.toString());
        }
      }
    } catch (IOException iOException) {
      ExceptionHelper.report(iOException);
    }
  }

  @Override
  public String toString() {
    final int tag2 = this.kind;
    final String result = this.tag;
    switch (tag2) {
      case 0:
      case 1:
      case 2:
        return result;
      default:
        return super.toString();
    }
  }

  /**
   * Logging role: tag becomes "UID: [uid]  PID: [pid] " followed by the given tag, and kind 5
   * makes toString fall back to Object's.
   */
  public PlayCoreLogger(String tag) {
    kind = 5;
    this.tag = ("UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] ").concat(tag);
  }

  /**
   * Constant role: kind is the group number given in the declarations above.
   */
  public PlayCoreLogger(String str, int ordinal) {
    this.kind = ordinal;
    this.tag = str;
  }
}
