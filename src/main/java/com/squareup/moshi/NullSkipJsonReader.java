/*
 * Wraps a delegate JsonReader and hides object members whose value is null. Every call that moves
 * over or inspects member names first runs skipNullMembers, which looks ahead with peekJson and
 * consumes each leading "name": null pair on the delegate. Value reads, array calls and close pass
 * straight through. peekJson wraps its result too, so look-ahead readers also skip nulls.
 */
package com.squareup.moshi;

import java.io.IOException;

import okio.BufferedSource;

/**
 * Reads through another reader and leaves out object members whose value is null, so the adapter
 * keeps its defaults for them. Placed in Moshi's package because JsonReader's constructor is
 * package-private (used by NullSkipJsonAdapterFactory).
 */
public final class NullSkipJsonReader extends JsonReader {
    private final JsonReader delegate;

    public NullSkipJsonReader(JsonReader delegate) {
        this.delegate = delegate;
    }

    /** Drops every following "name": null pair of the current object. */
    private void skipNullMembers() throws IOException {
        // Runs only while the delegate sits at a member name; inside arrays or at a value position
        // it does nothing.
        while (delegate.peek() == Token.NAME) {
            // The peeked reader moves independently, so skipping its name leaves the delegate
            // still at that name.
            JsonReader ahead = delegate.peekJson();
            ahead.skipName();
            // The first member with a non-null value ends the loop, with the delegate positioned
            // on that member's name.
            if (ahead.peek() != Token.NULL) {
                return;
            }
            // For {"a":null,"b":null,"c":1}, this loop consumes a and b, then stops at c.
            delegate.skipName();
            delegate.skipValue();
        }
    }

    @Override public void beginArray() throws IOException { delegate.beginArray(); }
    @Override public void endArray() throws IOException { delegate.endArray(); }
    @Override public void beginObject() throws IOException { delegate.beginObject(); }

    @Override public void endObject() throws IOException {
        // Trailing null members must go first, or the delegate would still sit on a NAME token and
        // endObject would fail.
        skipNullMembers();
        delegate.endObject();
    }

    @Override public boolean hasNext() throws IOException {
        // Returns false for an object whose remaining members are all null.
        skipNullMembers();
        return delegate.hasNext();
    }

    @Override public Token peek() throws IOException {
        skipNullMembers();
        return delegate.peek();
    }

    @Override public String nextName() throws IOException {
        skipNullMembers();
        return delegate.nextName();
    }

    @Override public int selectName(Options options) throws IOException {
        skipNullMembers();
        return delegate.selectName(options);
    }

    @Override public void skipName() throws IOException {
        skipNullMembers();
        delegate.skipName();
    }

    @Override public String nextString() throws IOException { return delegate.nextString(); }
    @Override public int selectString(Options options) throws IOException { return delegate.selectString(options); }
    @Override public boolean nextBoolean() throws IOException { return delegate.nextBoolean(); }
    /**
     * Nulls in arrays, or as values reached without a name check, still come through here.
     */
    @Override public <T> T nextNull() throws IOException { return delegate.nextNull(); }
    @Override public double nextDouble() throws IOException { return delegate.nextDouble(); }
    @Override public long nextLong() throws IOException { return delegate.nextLong(); }
    @Override public int nextInt() throws IOException { return delegate.nextInt(); }
    @Override public BufferedSource nextSource() throws IOException { return delegate.nextSource(); }
    @Override public void skipValue() throws IOException { delegate.skipValue(); }
    @Override public JsonReader peekJson() { return new NullSkipJsonReader(delegate.peekJson()); }
    @Override public void promoteNameToValue() throws IOException { delegate.promoteNameToValue(); }
    @Override public void close() throws IOException { delegate.close(); }
}
