/*
 * Adapts one stored delegate object to many callback and provider interfaces: each constructor
 * stores a different kind of object in delegate, and each method casts delegate to the one type it
 * needs, so an instance works only for the methods matching what it was built with. The methods
 * open a file channel from a descriptor, open a database through a helper, route log lines and
 * events, recover a failed app set ID lookup, finish a billing dialog, build a Source from a
 * Context, write a nested message and resume a continuation from a finished task.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface;

public class ObjectAdapter implements DatabaseDriver, FutureCallable, TaskContinuation, FileChannelProvider, TaskCompleteListener, TaskSuccessListener, ResultCallback, EventInterceptor, InstanceProvider, AvailabilityCheck, DelegateHandler {
    /**
     * The single wrapped object; its real type depends on the constructor used, and calling a
     * method meant for another kind of delegate fails with a ClassCastException at that method's
     * cast.
     */
    public final Object delegate;

    /**
     * Links the writer back to this adapter through its wrapper field, so writer and adapter refer
     * to each other; writeMessage depends on the delegate being this writer.
     */
    public ObjectAdapter(CodedOutput delegate) {
        Charset charset = ProtoInternal.CHARSET;
        this.delegate = delegate;
        delegate.wrapper = this;
    }

    /**
     * Only inner becomes the delegate; task is checked for null and not kept.
     */
    public ObjectAdapter(IndexedTask task, ObjectAdapter inner) {
        this.delegate = inner;
        Objects.requireNonNull(task);
    }

    public ObjectAdapter(Object delegate) {
        this.delegate = delegate;
    }

    public ObjectAdapter(DataOwner owner, byte[] data) {
        this.delegate = data;
    }

    /**
     * helper.getClass() makes a null helper fail here with a NullPointerException rather than
     * later inside openDatabase.
     */
    public ObjectAdapter(OpenHelper helper) {
        helper.getClass();
        delegate = helper;
    }

    @Override
    public FileChannel openChannel() throws IOException {
        ParcelFileDescriptor pfd = (ParcelFileDescriptor) this.delegate;
        // getStatSize returns -1 when the descriptor is not a regular file, so only sized files
        // get a channel; the AutoCloseInputStream takes over the descriptor and closes it when the
        // stream is closed.
        long j = pfd.getStatSize();
        if (j != -1) {
            return new ParcelFileDescriptor.AutoCloseInputStream(pfd).getChannel();
        }
        // On this path no stream owns the descriptor, so it is closed here before the failure is
        // reported.
        pfd.close();
        ExceptionHelper.fail("Not a file: ".concat(String.valueOf(pfd)));
        return null;
    }

    /**
     * Opens the helper's database only when the requested name matches its configured one: a null
     * configured name means in-memory and accepts only ":memory:", an exact match opens at once,
     * and otherwise the parts after the separator located by TextUtils2.lastIndexOf must be equal.
     */
    @Override
    public DatabaseConnection openDatabase(String str) {
        str.getClass();
        OpenHelper delegate = (OpenHelper) this.delegate;
        String fileName = delegate.getDatabaseName();
        if (fileName == null) {
            // A ":memory:" request against an in-memory helper falls through to the final return
            // and opens the helper's database.
            if (!str.equals(":memory:")) {
                ErrorHelper.argumentError(MessageUtils.concat("This driver is configured to open an in-memory database but a file-based named '", str, "' was requested."));
                return null;
            }
        } else {
            if (fileName.equals(str)) {
                return new HelperConnection(delegate.getDatabase());
            }
            // For example, configured "db/notes.db" and requested "notes.db" both reduce to
            // "notes.db" and open, while requested "logs.db" throws an IllegalArgumentException
            // quoting both full names.
            int idx = TextUtils2.lastIndexOf(fileName, '/', 0, 6);
            if (idx != -1) {
                fileName = fileName.substring(idx + 1, fileName.length());
            }
            int idx2 = TextUtils2.lastIndexOf(str, '/', 0, 6);
            String nameToOpen = idx2 == -1 ? str : str.substring(idx2 + 1, str.length());
            if (!fileName.equals(nameToOpen)) {
                throw new IllegalArgumentException("This driver is configured to open a database named '" + delegate.getDatabaseName() + "' but '" + str + "' was requested.");
            }
        }
        return new HelperConnection(delegate.getDatabase());
    }

    public void setForceDarkMode(int i) {
        ((WebSettingsBoundaryInterface) this.delegate).setForceDark(i);
    }

    @Override
    public ListenableFuture call() {
        return (PendingFuture) this.delegate;
    }

    /**
     * i is a 1-based level: 1, 2, 4 and 5 pick their own channel, while 3 and any other value use
     * defaultLevel; for 2 and 5, z takes precedence over z2 in choosing the flagged, alternate or
     * plain variant.
     */
    public void dispatchLog(int i, String str, List list, boolean z, boolean z2) {
        ServiceComponent callback = (LoggingComponent) this.delegate;
        LogChannel channel = null;
        switch (i - 1) {
            case 0: {
                // Every branch checks that the logger is initialized before reading a channel from
                // it.
                Logger logger = ((ServiceRoot) callback.root).logger;
                ServiceRoot.checkInitialized(logger);
                channel = logger.firstLevel;
                break;
            }
            case 1:
                if (z) {
                    Logger logger = ((ServiceRoot) callback.root).logger;
                    ServiceRoot.checkInitialized(logger);
                    channel = logger.secondLevelFlagged;
                } else if (!z2) {
                    Logger logger = ((ServiceRoot) callback.root).logger;
                    ServiceRoot.checkInitialized(logger);
                    channel = logger.secondLevelPlain;
                } else {
                    Logger logger = ((ServiceRoot) callback.root).logger;
                    ServiceRoot.checkInitialized(logger);
                    channel = logger.secondLevelAlternate;
                }
                break;
            case 2:
            default: {
                Logger logger = ((ServiceRoot) callback.root).logger;
                ServiceRoot.checkInitialized(logger);
                channel = logger.defaultLevel;
                break;
            }
            case 3: {
                Logger logger = ((ServiceRoot) callback.root).logger;
                ServiceRoot.checkInitialized(logger);
                channel = logger.fourthLevel;
                break;
            }
            case 4:
                if (z) {
                    Logger logger = ((ServiceRoot) callback.root).logger;
                    ServiceRoot.checkInitialized(logger);
                    channel = logger.fifthLevelFlagged;
                } else if (z2) {
                    Logger logger = ((ServiceRoot) callback.root).logger;
                    ServiceRoot.checkInitialized(logger);
                    channel = logger.fifthLevelAlternate;
                } else {
                    Logger logger = ((ServiceRoot) callback.root).logger;
                    ServiceRoot.checkInitialized(logger);
                    channel = logger.fifthLevelPlain;
                }
                break;
        }
        // Up to three list items become arguments, and an empty list or one with more than three
        // logs only the message, dropping the items; for example i=5, z=false, z2=true with items
        // a and b calls fifthLevelAlternate.logTwo(a, b, str).
        int size = list.size();
        switch (size) {
            case 0:
                channel.log(str);
                return;
            case 1:
                channel.logOne(list.get(0), str);
                return;
            case 2:
                channel.logTwo(list.get(0), list.get(1), str);
                return;
            case 3:
                // The three-item form takes the message first, unlike the one- and two-item forms.
                channel.logThree(str, list.get(0), list.get(1), list.get(2));
                return;
            default:
                channel.log(str);
                return;
        }
    }

    /**
     * Only a failed, uncanceled task whose exception is an ApiError is replaced: status 43001,
     * 43002, 43003 or 17 returns the fallback source's fetch, 43000 and 15 return new failed tasks
     * with fixed messages, and every other case returns the original task unchanged.
     */
    @Override
    public Object recoverAppSetId(PendingTask task) {
        AppSetIdSource source = (AppSetIdSource) this.delegate;
        if (!task.isSuccessful()) {
            if (!((PendingTaskImpl) task).canceled) {
                Exception exception = task.getException();
                if (exception instanceof ApiError) {
                    int i = ((ApiError) exception).status.statusCode;
                    if (i != 43001 && i != 43002 && i != 43003 && i != 17) {
                        if (i == 43000) {
                            return TaskUtil.forException(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        }
                        if (i == 15) {
                            return TaskUtil.forException(new Exception("The operation to get app set ID timed out. Please try again later."));
                        }
                    } else {
                        return ((AppSetIdSource) source.fallback).fetch();
                    }
                }
            }
        }
        return task;
    }

    /**
     * Sends the billing response code and the intent's extras (null when there is no intent) to
     * the activity's ResultReceiver if it has one, logs a warning unless the result code was
     * RESULT_OK (-1) and the response code 0, and finishes the activity in every case.
     */
    @Override
    public void onBillingDialogFinished(Object obj) {
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.delegate;
        ActivityResultData result = (ActivityResultData) obj;
        Intent intent = result.data;
        int responseCode = BillingHelper.resultFromIntent(intent, "ProxyBillingActivityV2").responseCode;
        ResultReceiver resultReceiver = proxyBillingActivityV2.e;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int resultCode = result.resultCode;
        if (resultCode != -1 || responseCode != 0) {
            BillingHelper.logWarning("ProxyBillingActivityV2", "Alternative billing only dialog finished with resultCode " + resultCode + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public boolean isAvailable() {
        // Reports availability unconditionally.
        return true;
    }

    /**
     * Builds a Source for the delegate Context, filling each builder slot that is still null with
     * a default; context is assigned first because the context-based defaults read it back from
     * the builder.
     */
    @Override
    public Object get() {
        Object sentinel = Source.sentinel;
        SourceBuilder builder = new SourceBuilder();
        (builder.context = (Context) this.delegate).getClass();
        if (((InstanceProvider) builder.baseProvider) == null) {
            builder.baseProvider = Source.defaultProvider;
        }
        if (((InstanceProvider) builder.contextProvider) == null) {
            Context context = (Context) builder.context;
            builder.contextProvider = ProviderUtils.lazy(new ContextProvider(context, false));
        }
        if (((IndexedTask) builder.task) == null) {
            builder.task = new IndexedTask(17, builder);
        }
        if (((InstanceProvider) builder.resolversProvider) == null) {
            Context context2 = (Context) builder.context;
            ArrayList resolvers = new ArrayList();
            ContextFactory contextFactory = new ContextFactory(context2, 1);
            ContextResolver contextResolver = new ContextResolver(contextFactory);
            new ConcurrentHashMap();
            // The resolver list holds the context resolver before DefaultResolver, in that order,
            // and is wrapped in a lazily created provider.
            Collections.addAll(resolvers, new Resolver[] { contextResolver, new DefaultResolver() });
            builder.resolversProvider = ProviderUtils.lazy(new DispatchHolder(12, resolvers));
        }
        if (((IndexedFactory) builder.factory) == null) {
            builder.factory = new IndexedFactory(11, builder);
        }
        Context context3 = (Context) builder.context;
        InstanceProvider baseProvider = (InstanceProvider) builder.baseProvider;
        InstanceProvider contextProvider = (InstanceProvider) builder.contextProvider;
        IndexedTask task = (IndexedTask) builder.task;
        InstanceProvider resolversProvider = (InstanceProvider) builder.resolversProvider;
        IndexedFactory factory = (IndexedFactory) builder.factory;
        return new Source(context3, baseProvider, contextProvider, task, resolversProvider, factory);
    }

    /**
     * Writes a nested message as its field tag with wire type 2, then its serialized size, then
     * its body; the size has to precede the body so a reader knows where the nested message ends,
     * and the body goes through this adapter so nested fields reach the same writer.
     */
    public void writeMessage(int fieldNumber, Object value, Schema schema) throws ProtoWriteException {
        CodedOutput writer = (CodedOutput) this.delegate;
        ProtoMessage messageValue = (ProtoMessage) value;
        writer.writeTag(fieldNumber, 2);
        writer.writeUInt32NoTag(messageValue.getSerializedSize(schema));
        schema.writeTo(messageValue, this);
    }

    @Override
    public void logEvent(String origin, String name, Bundle bundle) {
        boolean isEmpty = TextUtils.isEmpty(origin);
        EventLogger eventLogger = (EventLogger) this.delegate;
        if (isEmpty) {
            eventLogger.logEvent("auto", "_err", bundle);
        } else {
            eventLogger.getClass();
            ErrorHelper.stateError("Unexpected call on client side");
        }
    }

    @Override
    public void onComplete(PendingTask task) {
        Exception exception = task.getException();
        if (exception == null) {
            if (((PendingTaskImpl) task).canceled) {
                ResumableContinuation continuation = (ResumableContinuation) this.delegate;
                continuation.cancel(null);
                return;
            } else {
                ResumableContinuation continuation2 = (ResumableContinuation) this.delegate;
                continuation2.resumeWith(task.getResult());
                return;
            }
        }
        ResumableContinuation continuation3 = (ResumableContinuation) this.delegate;
        continuation3.resumeWith(new WrappedException(exception));
    }

    @Override
    public void onSuccess(Object obj) {
        Void result = (Void) obj;
        ((TaskHolder) ((ObjectAdapter) this.delegate).delegate).task.finish();
    }
}
