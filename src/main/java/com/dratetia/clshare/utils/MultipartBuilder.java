/*
 * Builds a multipart/form-data request body. Text fields are encoded into an in-memory buffer as
 * soon as they are added. Files are kept as FilePart entries whose headers are built when added,
 * but whose bytes are read from disk only during writeTo. writeTo emits all buffered text parts
 * first, then each file part in the order it was added, then the closing boundary, so text fields
 * always come before files whatever the call order. getLength predicts the same byte count, and
 * getContentType gives the header value carrying the random boundary that the body uses.
 */
package com.dratetia.clshare.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

class MultipartBuilder {
    private static final String TAG = "j";
    private static final byte[] CRLF = "\r\n".getBytes();
    private static final byte[] BINARY_HEADER = "Content-Transfer-Encoding: binary\r\n".getBytes();
    /**
     * Alphabet for the random boundary: 64 characters, from which the constructor picks 30.
     */
    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
    private final byte[] boundaryLine;
    private final byte[] endBoundary;
    private final String boundary;
    private final List<FilePart> parts = new ArrayList();
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Running total of bytes emitted by the current writeTo; it is reset to 0 at the start of each
     * call.
     */
    private int bytesWritten;


    public MultipartBuilder() {
        StringBuilder boundaryBuilder = new StringBuilder();
        Random r = new Random();

        for(int i = 0; i < 30; ++i) {
            boundaryBuilder.append(BOUNDARY_CHARS[r.nextInt(BOUNDARY_CHARS.length)]);
        }

        this.boundary = boundaryBuilder.toString();
        // Each part opens with "--", the boundary and CRLF, and the closing line adds a trailing
        // "--". For a boundary "ab" these are "--ab\r\n" and "--ab--\r\n", and with the
        // 30-character boundary the closing line is 36 bytes.
        this.boundaryLine = ("--" + this.boundary + "\r\n").getBytes();
        this.endBoundary = ("--" + this.boundary + "--" + "\r\n").getBytes();
    }

    /**
     * The encoding only names the charset in the Content-Type header. createHeader encodes the
     * value itself with the platform default charset through getBytes().
     */
    public void addTextField(String key, String value, String encoding) {
        if(encoding == null) {
            encoding = "UTF-8";
        }

        this.createHeader(key, value, "text/plain; charset=" + encoding);
    }

    private byte[] contentTypeHeader(String contentType) {
        return ("Content-Type: " + this.defaultContentType(contentType) + "\r\n").getBytes();
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + this.boundary;
    }

    /**
     * Appends a complete text part to buffer at once: the boundary line, the disposition, the
     * content type, a blank line, the value, and a CRLF. A null value throws NullPointerException
     * at the getBytes call.
     */
    public void createHeader(String name, String value, String type) {
        try {
            this.buffer.write(this.boundaryLine);
            this.buffer.write(this.contentDispositionHeader(name));
            this.buffer.write(this.contentTypeHeader(type));
            this.buffer.write(CRLF);
            this.buffer.write(value.getBytes());
            this.buffer.write(CRLF);
        } catch (IOException e) {
            Log.e(TAG, "addPart ByteArrayOutputStream exception", e);
        }

    }

    public void addFile(String name, File file) {
        this.addFileWithType(name, file, (String)null);
    }

    public void addFileWithType(String name, File file, String type) {
        // The header is fixed now from file.getName(), but the contents are read only in writeTo,
        // so the file must still exist and be readable then.
        this.parts.add(new FilePart(name, file, this.defaultContentType(type)));
    }

    private byte[] contentDispositionHeader(String name) {
        return ("Content-Disposition: form-data; name=\"" + name + "\"\r\n").getBytes();
    }

    private byte[] fileHeader(String name, String filename) {
        return ("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + filename + "\"\r\n").getBytes();
    }

    private void countBytes(int bytes) {
        this.bytesWritten += bytes;
    }


    /**
     * Sums the buffered text parts, each file part, and the closing boundary. For example, 200
     * buffered bytes plus one part with a 150-byte header and a 1000-byte file (150+1000+2 for its
     * CRLF) plus 36 closing bytes gives 1388.
     */
    public long getLength() {
        long contentLength = (long)this.buffer.size();
        Iterator<FilePart> iterator = this.parts.iterator();

        while(iterator.hasNext()) {
            FilePart part = iterator.next();
            long length = part.getLength();
            // Any negative part length makes the total unknown, reported as -1.
            if(length < 0L) {
                return -1L;
            }

            contentLength += length;
        }

        contentLength += (long)this.endBoundary.length;
        return contentLength;
    }

    public void writeTo(OutputStream out) throws IOException {
        this.bytesWritten = 0;
        this.getLength();
        this.buffer.writeTo(out);
        // The buffer was written out whole, so its entire size is counted in one step.
        this.countBytes(this.buffer.size());
        Iterator<FilePart> iterator = this.parts.iterator();

        while(iterator.hasNext()) {
            FilePart part = iterator.next();
            part.writeTo(out);
        }

        out.write(this.endBoundary);
        this.countBytes(this.endBoundary.length);

    }

    private void closeQuietly(InputStream in) {
        try {
            if(in != null) {
                in.close();
            }
        } catch (IOException e) {
            Log.d("clshare", String.format("Cannot close input stream : %s", e.getMessage()));
        }

    }

    private String defaultContentType(String contentType) {
        return contentType == null?"application/octet-stream":contentType;
    }


    private class FilePart {
        public byte[] header;
        public File file;

        public FilePart(String name, File file, String type) {
            this.header = this.createHeader(name, file.getName(), type);
            this.file = file;
        }

        /**
         * The file part header holds the boundary line, a disposition with name and filename, the
         * content type, a binary transfer-encoding line, and a blank line. The raw file bytes
         * follow directly after it.
         */
        private byte[] createHeader(String name, String filename, String type) {
            ByteArrayOutputStream headerStream = new ByteArrayOutputStream();

            try {
                headerStream.write(MultipartBuilder.this.boundaryLine);
                headerStream.write(MultipartBuilder.this.fileHeader(name, filename));
                headerStream.write(MultipartBuilder.this.contentTypeHeader(type));
                headerStream.write(MultipartBuilder.BINARY_HEADER);
                headerStream.write(MultipartBuilder.CRLF);
            } catch (IOException e) {
                Log.e(MultipartBuilder.TAG, "createHeader ByteArrayOutputStream exception", e);
            }

            return headerStream.toByteArray();
        }

        /**
         * Matches what writeTo emits: the header, then file.length() bytes, then the trailing
         * CRLF.
         */
        public long getLength() {
            long contentLength = this.file.length();
            contentLength += (long)MultipartBuilder.CRLF.length;
            return (long)this.header.length + contentLength;
        }

        public void writeTo(OutputStream out) throws IOException {
            out.write(this.header);
            MultipartBuilder.this.countBytes(this.header.length);
            FileInputStream in = new FileInputStream(this.file);
            try {
                byte[] buffer = new byte[4096];

                int bytesRead;
                // Every chunk is counted as it is written, so bytesWritten tracks the bytes
                // actually sent to out.
                while((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                    MultipartBuilder.this.countBytes(bytesRead);
                }

                out.write(MultipartBuilder.CRLF);
                MultipartBuilder.this.countBytes(MultipartBuilder.CRLF.length);
                out.flush();
            } finally {
                // The file is closed in finally so the handle is released even when writing to out
                // throws. Close errors are only logged.
                MultipartBuilder.this.closeQuietly(in);
            }

        }
    }
}
