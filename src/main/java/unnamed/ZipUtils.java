/*
 * Packs files and folder trees into a zip archive, and unpacks entries under chosen name prefixes
 * into target folders. compress walks each ZipItem, uses listRelativePaths to flatten a folder
 * into relative paths, and writes one entry per path under the item's entry name. decompress maps
 * entry-name prefixes to target folders and uses isWithin to skip any entry whose resolved path
 * would leave its target. Both methods log a stream failure and return false instead of throwing
 * it. Note that decompress reads ZipItem the other way round: path is the entry prefix and
 * entryName is the target folder.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Zip utils.
 */
public class ZipUtils {

    /**
     * Compress
     *
     * @param seList List of source-target file relations.
     * @param zip    Output path.
     *
     * @return Compress is success or not.
     *
     * @throws IOException File related exception.
     */
    public static boolean compress(List<ZipItem> seList, String zip) throws IOException {
        File zipFile = new File(zip);
        if (!zipFile.exists()) {
            File dirZip = zipFile.getParentFile();
            // A bare name such as "out.zip" has no parent, and this exception, like the two below,
            // reaches the caller because it is raised before the try block.
            if (dirZip == null) {
                throw new IOException("The ParentFile of " + zipFile + " is null.");
            }
            if (!dirZip.exists()) {
                if (!dirZip.mkdirs()) {
                    throw new IOException("Zip folder " + dirZip.getAbsolutePath() + " can't be created.");
                }
            }
            if (!zipFile.createNewFile()) {
                throw new IOException("Zip file " + zip + " can't be created.");
            }
        }

        int len;
        // 2 KiB copy buffer, reused for every file written.
        byte[] buffer = new byte[2 * 1024];
        FileOutputStream fos = null;
        ZipOutputStream zos = null;
        FileInputStream in = null;
        try {
            fos = new FileOutputStream(zipFile);
            zos = new ZipOutputStream(fos);
            for (ZipItem item : seList) {
                File source = new File(item.path);

                String entryName;
                // A null or empty entry name falls back to the source's own name, e.g. path
                // "/sdcard/a/b" gives entry name "b".
                if (TextUtils.isEmpty(item.entryName)) {
                    entryName = source.getName();
                } else {
                    entryName = item.entryName;
                }
                // Folders are expanded. A path that does not exist also lands here and yields an
                // empty list, so it adds nothing to the archive.
                if (!source.isFile()) {
                    List<String> relativePaths = listRelativePaths(source);
                    for (String relativePath : relativePaths) {
                        // E.g. entry name "b" and relative path "sub/c.txt" give entry
                        // "b/sub/c.txt"; an empty folder comes back as "sub/" and becomes a
                        // directory entry.
                        zos.putNextEntry(new ZipEntry(entryName + File.separator + relativePath));
                        // Only names without a trailing separator are files with content to copy.
                        if (!relativePath.endsWith(File.separator)) {
                            in = new FileInputStream(source.getAbsolutePath() + File.separator + relativePath);
                            while ((len = in.read(buffer)) > 0) {
                                zos.write(buffer, 0, len);
                            }
                            IoUtils.closeQuietly(in);
                        }
                    }
                } else {
                    ZipEntry entry = new ZipEntry(entryName);
                    zos.putNextEntry(entry);
                    in = new FileInputStream(source.getAbsolutePath());
                    while ((len = in.read(buffer)) > 0) {
                        zos.write(buffer, 0, len);
                    }
                    IoUtils.closeQuietly(in);
                }
            }
            // putNextEntry closes the previous entry by itself, so only the last one has to be
            // closed here.
            zos.closeEntry();
            return true;
        } catch (IOException e) {
            EngineUtils.INSTANCE.logErrorWithThrowable("FDataHelper", "Compress zip fail !!!", e);
            e.printStackTrace();
            return false;
        } finally {
            // Closing the ZipOutputStream writes the archive's central directory. Without this
            // step the zip would be incomplete.
            IoUtils.closeQuietly(in, zos, fos);
        }
    }

    /**
     * @param mapSE First is the path prefix of the entries in the zip file; the second is the target directory
     */
    public static boolean decompress(List<ZipItem> mapSE, String zip) {
        byte[] buff = new byte[2048];
        ZipFile zipFile = null;
        try {
            // Key is the entry-name prefix, value is the target folder with one trailing separator
            // removed, e.g. ("data/", "/x/y/") maps "data/" to "/x/y". A repeated prefix keeps the
            // last item's target.
            HashMap<String, String> tmpSEMap = new HashMap<>();
            for (ZipItem e : mapSE) {
                String v = e.entryName;
                if (v.endsWith(File.separator)) {
                    v = v.substring(0, v.length() - 1);
                }
                tmpSEMap.put(e.path, v);
            }
            zipFile = new ZipFile(zip);
            Enumeration<? extends java.util.zip.ZipEntry> localEnumeration = zipFile.entries();
            File destinationFileTmp = null;
            while (localEnumeration.hasMoreElements()) {
                java.util.zip.ZipEntry zipEntry = localEnumeration.nextElement();
                int readNum;

                // Prefixes are tried in HashMap order and the first match wins, so the result is
                // only predictable when no two prefixes both match an entry.
                for (String source : tmpSEMap.keySet()) {
                    if (!zipEntry.getName().startsWith(source)) {
                        // Reset on each miss so an entry that matches no prefix is not written
                        // into the previous entry's file.
                        destinationFileTmp = null;
                        continue;
                    }

                    String target = tmpSEMap.get(source);
                    assert target != null;
                    // E.g. entry "data/a/b.txt" with prefix "data/" gives subName "a/b.txt" and
                    // file "/x/y/a/b.txt".
                    String subName = zipEntry.getName().substring(source.length());
                    File destinationFile = new File(target + File.separator + subName);
                    // An entry name with ".." that climbs out of the target is logged and skipped,
                    // and no other prefix is tried for it.
                    if (!isWithin(new File(target + File.separator), destinationFile)) {
                        EngineUtils.INSTANCE.logError("FDataHelper", "Skip zip entry outside target: " + zipEntry.getName());
                        destinationFileTmp = null;
                        break;
                    }
                    if (zipEntry.isDirectory()) {
                        FileUtils.ensureDir(destinationFile);
                    } else { // The parent folder does not exist yet
                        File parent = destinationFile.getParentFile();
                        if (parent != null && !parent.exists()) {
                            FileUtils.ensureDir(parent);
                        }
                    }
                    destinationFileTmp = destinationFile;
                    break;
                }

                // Directory entries have no content to copy.
                if (destinationFileTmp != null && !destinationFileTmp.isDirectory()) {
                    FileOutputStream fosTmp = new FileOutputStream(destinationFileTmp);
                    InputStream is = zipFile.getInputStream(zipEntry);
                    try {
                        while ((readNum = is.read(buff)) != -1) {
                            fosTmp.write(buff, 0, readNum);
                        }
                    } finally {
                        IoUtils.closeQuietly(fosTmp, is);
                    }
                }
            }

            // True even when no entry matched or some entries were skipped.
            return true;
        } catch (Throwable e) {
            EngineUtils.INSTANCE.logErrorWithThrowable("FDataHelper", "Decompression zip fail !!!", e);
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(zipFile);
        }

        return false;

    }

    private static boolean isWithin(File base, File file) throws IOException {
        // Canonical paths resolve ".." and symbolic links before the paths are compared.
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        // Appending the separator keeps "/x/yz" from counting as inside "/x/y". Equality admits
        // the target folder itself, as for an entry named exactly like its prefix.
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return filePath.equals(basePath) || filePath.startsWith(prefix);
    }

    /**
     * List all file,folder relative paths to a folder.
     */
    public static List<String> listRelativePaths(File source) {
        List<String> relativeFilePaths = new ArrayList<>();
        if (source.isFile()) {
            // A single file gives just its own name.
            relativeFilePaths.add(source.getName());
            return relativeFilePaths;
        }

        // Depth-first walk driven by an explicit stack, so the output order follows pop order and
        // is not sorted.
        Stack<File> fileStack = new Stack<>();
        File tmpFile;

        if (source.isDirectory()) {
            File[] files = source.listFiles();
            // If the top folder cannot be listed, the result stays empty.
            if (files != null) {
                for (File file : files) {
                    fileStack.push(file);
                }

            }
            while (!fileStack.isEmpty()) {
                tmpFile = fileStack.pop();

                if (tmpFile.isFile()) {
                    String basePath = source.getAbsolutePath();
                    String filePath = tmpFile.getAbsolutePath();
                    // Cuts the base path and one separator, e.g. base "/a" and file "/a/b/c.txt"
                    // give "b/c.txt".
                    String relativePath = filePath.substring(basePath.length() + 1);
                    relativeFilePaths.add(relativePath);
                } else if (tmpFile.isDirectory()) {
                    File[] subFiles = tmpFile.listFiles();
                    if (subFiles != null && subFiles.length != 0) {
                        for (File subFile : subFiles) {
                            fileStack.push(subFile);
                        }
                    } else {
                        // A folder that is empty, or whose listing returns null, is recorded with
                        // a trailing separator so compress still writes it as a directory entry.
                        String basePath = source.getAbsolutePath();
                        String filePath = tmpFile.getAbsolutePath();
                        String relativePath = filePath.substring(basePath.length() + 1);
                        relativeFilePaths.add(relativePath + File.separator);
                    }
                }

            }
        }
        return relativeFilePaths;
    }

    /**
     * Files and folders in the zip package and target relation
     */
    public static class ZipItem {
        /**
         * The real files and folders on the phone.
         */
        public String path;
        /**
         * The name of the corresponding path in the zip package, if empty, use the file name of path
         */
        public String entryName;

        public ZipItem(String path, String entryName) {
            this.path = path;
            this.entryName = entryName;
        }

        /**
         * Leaves entryName null. compress then uses the file name, while decompress fails on such
         * an item and returns false.
         */
        public ZipItem(String path) {
            this.path = path;
        }
    }
}
