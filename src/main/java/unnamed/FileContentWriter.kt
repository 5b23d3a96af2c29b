/*
 * Writes content over the file through the writer unless the scope has closed. In that case it
 * reports and returns instead of throwing.
 */
package unnamed

import java.io.File

class FileContentWriter(file: File, writer: ContentWriter) : FileWriterBase(file, writer) {
    override suspend fun writeFile(content: Any?) {
        if (closed.get()) {
            ErrorHelper.report("This scope has already been closed.")
            return
        }
        file.outputStream().use { outputStream ->
            writer.writeTo(content, OutputStreamWrapper(outputStream))
            // Syncing before close forces the bytes to storage.
            outputStream.getFD().sync()
        }
    }
}
