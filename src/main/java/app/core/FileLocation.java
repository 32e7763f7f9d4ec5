/*
 * Holds a directory and file name pair that FileUtils joins into a File.
 */
package app.core;

public final class FileLocation {
    public String directory;
    public String fileName;

    public FileLocation(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }
}
