/*
 * Copies and appends files through FileChannel transfers and deletes them, reporting the outcome
 * as a boolean rather than throwing. The copy methods create missing parent directories and remove
 * any existing target before writing. They log failures only when verbose logging is on. Every
 * channel-based method closes both channels in finally, whether or not the transfer succeeded.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public final class FileUtils {
    /**
     * Returns true only when every step ran without an exception; any failure, including a target
     * with no parent directory, is caught and yields false.
     */
    public static boolean copyFileFromPath(File inputFile, File outputFile) {
        boolean copied = false;
        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            outputFile.getParentFile().mkdirs();
            outputFile.delete();
            outputFile.createNewFile();
            inChannel = new FileInputStream(inputFile).getChannel();
            outChannel = new FileOutputStream(outputFile).getChannel();
            outChannel.transferFrom(inChannel, 0L, inChannel.size());
            copied = true;
        } catch (Exception e) {
            Logger.logIfVerboseAtLevel(6, "FileProcessor", "Copy file failed. " + e.getMessage());
        } finally {
            IoUtils.closeQuietly(inChannel);
            IoUtils.closeQuietly(outChannel);
        }
        return copied;
    }

    /**
     * Works like copyFileFromPath, but builds both Files from FileLocation pairs and leaves
     * creation of the target to FileOutputStream.
     */
    public static boolean copyFile(FileLocation inputLocation, FileLocation outputLocation) {
        boolean copied = false;
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        File inputFile;
        File outputFile;

        try {
            inputFile = new File(inputLocation.directory, inputLocation.fileName);
            outputFile = new File(outputLocation.directory, outputLocation.fileName);
            outputFile.getParentFile().mkdirs();
            outputFile.delete();
            inChannel = new FileInputStream(inputFile).getChannel();
            outChannel = new FileOutputStream(outputFile).getChannel();
            outChannel.transferFrom(inChannel, 0L, inChannel.size());
            copied = true;
        } catch (Exception e) {
            Logger.logIfVerboseAtLevel(6, "FileProcessor", "Copy file failed. " + e.getMessage());
        } finally {
            IoUtils.closeQuietly(inChannel);
            IoUtils.closeQuietly(outChannel);
        }
        return copied;
    }

    /**
     * Reads the file at destLocation and appends its bytes to the end of the file at
     * sourceLocation, which is opened in append mode; returns false on any exception.
     */
    public static boolean appendFile(FileLocation sourceLocation, FileLocation destLocation) {
        boolean res = true;
        FileChannel srcChannel = null;
        FileChannel destChannel = null;
        File destFile;
        File srcFile ;

        try {
            destFile = new File(sourceLocation.directory, sourceLocation.fileName);
            srcFile = new File(destLocation.directory, destLocation.fileName);
            srcChannel = new FileInputStream(srcFile).getChannel();
            destChannel = new FileOutputStream(destFile, true).getChannel();
            // Writing at the target's current size places the new bytes after the existing
            // content, e.g. a 100-byte target and a 40-byte source give a 140-byte file.
            destChannel.transferFrom(srcChannel, destChannel.size(), srcChannel.size());
        } catch (Exception e) {
            res = false;
        } finally {
            IoUtils.closeQuietly(srcChannel);
            IoUtils.closeQuietly(destChannel);
        }
        return res;
    }

    /**
     * Returns the result of File.delete, so false when the file is absent or cannot be removed.
     */
    public static boolean deleteFile(FileLocation inputFile) {
        return new File(inputFile.directory, inputFile.fileName).delete();
    }
}
