/*
 * Inflates gzip data, either streamed from one stream to another or as a whole byte array in
 * memory.
 */
package com.taltaza.board.utils;

import com.taltaza.board.logger.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public abstract class GZipUtil {
    public static void decompressStream(InputStream is, OutputStream os) throws IOException {
        // try-with-resources closes the GZIPInputStream, and with it the source stream, but leaves
        // os open for the caller. Data is copied in 1024-byte chunks.
        try (GZIPInputStream gis = new GZIPInputStream(is)) {
            byte[] buffer = new byte[1024];
            int len;

            while ((len = gis.read(buffer, 0, 1024)) != -1) {
                os.write(buffer, 0, len);
            }
        }
    }

    public static byte[] decompress(byte[] data) {
        byte[] outData = null;
        ByteArrayInputStream is;
        ByteArrayOutputStream os;

        try {
            is = new ByteArrayInputStream(data);
            os = new ByteArrayOutputStream();
            GZipUtil.decompressStream(is, os);
            outData = os.toByteArray();
            os.flush();
            os.close();
            is.close();
        } catch (Exception ex) {
            // Any failure, including input that is not gzip data, is logged and leaves the result
            // null rather than being thrown.
            Logger.e(ex, ex.getMessage());
        }

        return outData;
    }
}
