/*
 * Forwards reads to a FileInputStream while holding the File given with it, which getFile hands to
 * FileSource callers.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;

public final class FileBackedStream extends ForwardingInputStream implements FileSource {
    public final File file;

    public FileBackedStream(FileInputStream fileInputStream, File file) {
        super(fileInputStream);
        this.file = file;
    }

    @Override
    public final File getFile() {
        return this.file;
    }
}
