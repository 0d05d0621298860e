/*
 * Reads the archive entry by entry with a ZipInputStream and writes each file entry under the
 * target folder, creating directories as needed. Entries whose canonical path does not start with
 * the folder's canonical path are skipped. An IOException stops extraction and is logged, and the
 * returned path is then that of the last file finished before the failure.
 */
package com.ralrevex.westfield.helpers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unzips a payload archive into a folder. unzip() returns the path of the (last) file written,
 * the payload database, or "" when nothing could be extracted.
 */
public class Decompress {
    private final String zipFile;
    private final String location;

    public Decompress(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location.endsWith("/") ? location : location + "/";
    }

    public String unzip() {
        String extracted = "";
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry ze;
            while ((ze = zin.getNextEntry()) != null) {
                File out = new File(location, ze.getName());
                if (!out.getCanonicalPath().startsWith(new File(location).getCanonicalPath())) {
                    continue;
                }
                if (ze.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                // copy closes only the FileOutputStream, leaving zin open for the next entry;
                // reading a ZipInputStream returns -1 at the end of the current entry, not the
                // archive.
                copy(zin, new FileOutputStream(out));
                extracted = out.getPath();
            }
        } catch (IOException e) {
            android.util.Log.e("Decompress", "unzip", e);
        }
        return extracted;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
