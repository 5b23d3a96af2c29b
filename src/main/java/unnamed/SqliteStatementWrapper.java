/*
 * Implements StatementBinding by passing each bind, clear and close call straight to an
 * SQLiteProgram, whose parameter indexes start at 1.
 */
package unnamed;

import android.database.sqlite.SQLiteProgram;

public class SqliteStatementWrapper implements StatementBinding {
    public final SQLiteProgram program;

    public SqliteStatementWrapper(SQLiteProgram program) {
        // A null program fails here with a NullPointerException rather than on first use.
        program.getClass();
        this.program = program;
    }

    @Override
    public final void bindBlob(int index, byte[] value) {
        this.program.bindBlob(index, value);
    }

    @Override
    public final void bindDouble(int i, double d) {
        this.program.bindDouble(i, d);
    }

    @Override
    public final void bindLong(int index, long value) {
        this.program.bindLong(index, value);
    }

    @Override
    public final void bindNull(int index) {
        this.program.bindNull(index);
    }

    @Override
    public final void bindString(int index, String value) {
        // Null strings are rejected before they reach the program; bindNull is the route for a
        // missing value.
        value.getClass();
        this.program.bindString(index, value);
    }

    @Override
    public final void clearBindings() {
        this.program.clearBindings();
    }

    @Override
    public final void close() {
        this.program.close();
    }
}
