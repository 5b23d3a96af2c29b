/*
 * Reads and writes values in one of two modes fixed by the constructor. Mode 0 handles maps. It
 * reads either an array of key-value pairs or an object whose names are keys, taking keys and
 * values from the inner adapters of two other ValueMapAdapter instances and building the map with
 * a ConstructorProvider; it always writes an object. Mode 1 wraps a declared type's adapter: it
 * reads through that adapter directly and, when writing, may switch to the adapter for the value's
 * runtime class.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Map;
import java.util.Set;

public final class ValueMapAdapter extends ValueAdapter {
    public final int mode;
    public final Object source;
    public final ValueAdapter valueAdapter;
    public final Object typeOrFactory;

    /**
     * Mode 0: source supplies keys and valueAdapter supplies values, each read through its own
     * valueAdapter field.
     */
    public ValueMapAdapter(TypeContext typeContext, ValueMapAdapter valueMapAdapter, ValueMapAdapter valueMapAdapter2, ConstructorProvider constructorProvider) {
        this.mode = 0;
        this.source = valueMapAdapter;
        this.valueAdapter = valueMapAdapter2;
        this.typeOrFactory = constructorProvider;
    }

    /**
     * Mode 1: source looks up adapters by runtime type, and valueAdapter serves the declared type
     * held in typeOrFactory.
     */
    public ValueMapAdapter(TypeFactory typeFactory, ValueAdapter memberManager, Type type) {
        this.mode = 1;
        this.source = typeFactory;
        this.valueAdapter = memberManager;
        this.typeOrFactory = type;
    }

    @Override
    public final Object read(ValueReader valueReader) {
        switch (this.mode) {
            case 0:
                int peek = valueReader.peek();
                if (peek == 9) {
                    valueReader.nextNull();
                    return null;
                }
                Map map = (Map) ((ConstructorProvider) this.typeOrFactory).construct();
                // Array form: each entry is itself an array holding a key and then a value, so
                // [[1,"a"],[2,"b"]] gives {1=a, 2=b}.
                if (peek == 1) {
                    valueReader.beginArray();
                    while (valueReader.hasNext()) {
                        valueReader.beginArray();
                        Object read = ((ValueMapAdapter) this.source).valueAdapter.read(valueReader);
                        Object read2 = ((ValueMapAdapter) this.valueAdapter).valueAdapter.read(valueReader);
                        // put returns the previous value, so a repeated key throws instead of
                        // silently replacing the earlier entry.
                        if (map.put(read, read2) != null) {
                            throw new DuplicateKeyException("duplicate key: " + read);
                        }
                        valueReader.endArray();
                    }
                    valueReader.endArray();
                } else {
                    valueReader.beginObject();
                    while (valueReader.hasNext()) {
                        ErrorReporter.lock.getClass();
                        int i = valueReader.peeked;
                        if (i == 0) {
                            i = valueReader.doPeek();
                        }
                        // A pending name token is re-marked as the matching value token, so the
                        // key adapter can read the name as an ordinary value. Any other token
                        // throws, because a name was expected.
                        if (i == 13) {
                            valueReader.peeked = 9;
                        } else if (i == 12) {
                            valueReader.peeked = 8;
                        } else if (i == 14) {
                            valueReader.peeked = 10;
                        } else {
                            throw valueReader.unexpectedToken("a name");
                        }
                        Object read3 = ((ValueMapAdapter) this.source).valueAdapter.read(valueReader);
                        if (map.put(read3, ((ValueMapAdapter) this.valueAdapter).valueAdapter.read(valueReader)) != null) {
                            throw new DuplicateKeyException("duplicate key: " + read3);
                        }
                    }
                    valueReader.endObject();
                }
                return map;
            default:
                return this.valueAdapter.read(valueReader);
        }
    }

    @Override
    public final void write(ValueWriter valueWriter, Object obj) throws IOException {
        ValueAdapter valueAdapter;
        int i = this.mode;
        ValueAdapter valueAdapter2 = this.valueAdapter;
        switch (i) {
            case 0:
                Map map = (Map) obj;
                ValueMapAdapter valueMapAdapter = (ValueMapAdapter) valueAdapter2;
                if (map == null) {
                    valueWriter.nullValue();
                    return;
                }
                valueWriter.beginObject();
                // Keys are written with String.valueOf, so a null key becomes the name "null". The
                // array form accepted by read is never produced here.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    valueWriter.name(String.valueOf(entry.getKey()));
                    // Each value goes through the whole wrapper, so its runtime-type choice
                    // applies entry by entry.
                    valueMapAdapter.write(valueWriter, entry.getValue());
                }
                valueWriter.endObject();
                return;
            default:
                Type type = (Type) this.typeOrFactory;
                Type runtimeType;
                // Only a declared type that is a plain Class or TypeVariable is refined by runtime
                // class. A parameterized type or a null value keeps the declared adapter. For
                // example, a declared Object holding a String looks up the String adapter.
                if (obj != null && ((type instanceof Class) || (type instanceof TypeVariable))) {
                    runtimeType = obj.getClass();
                } else {
                    runtimeType = type;
                }
                valueAdapter = valueAdapter2;
                if (runtimeType != type) {
                    ValueAdapter adapter = ((TypeFactory) this.source).getAdapter(new TypeToken(runtimeType));
                    if (adapter instanceof ReflectiveMarkerAdapter) {
                        // Unwrap delegating adapters to see whether the declared one is reflective too
                        ValueAdapter unwrapped;
                        ValueAdapter next;
                        // Follows unwrap until an adapter returns itself or is no longer
                        // delegating, to find what the declared adapter really is.
                        for (unwrapped = valueAdapter2; unwrapped instanceof DelegatingAdapter; unwrapped = next) {
                            next = ((DelegatingAdapter) unwrapped).unwrap();
                            if (next == unwrapped) {
                                break;
                            }
                        }
                        // The runtime adapter replaces the declared one unless it is reflective
                        // and the declared one is not, so a custom declared adapter wins over
                        // reflection.
                        if (unwrapped instanceof ReflectiveMarkerAdapter) {
                            valueAdapter = adapter;
                        }
                    } else {
                        valueAdapter = adapter;
                    }
                }
                valueAdapter.write(valueWriter, obj);
                return;
        }
    }
}
