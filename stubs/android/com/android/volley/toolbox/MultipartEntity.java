/*
 * Replacement for the multipart helper that the app's repackaged Volley carried and stock Volley lacks (the served
 * com.mcxiaoke.volley:library does the rest): a multipart/form-data body of text and file parts.
 */
package com.android.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class MultipartEntity {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String boundary = UUID.randomUUID().toString();
    private final ByteArrayOutputStream parts = new ByteArrayOutputStream();

    public void addStringPart(String name, String value) {
        write(partHeader(name, null) + "Content-Type: text/plain; charset=UTF-8\r\n\r\n" + value + "\r\n");
    }

    public void addFilePart(String name, File file) throws IOException {
        write(partHeader(name, file.getName()) + "Content-Type: application/octet-stream\r\n\r\n");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                parts.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        write("\r\n");
    }

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] end = ("--" + boundary + "--\r\n").getBytes(UTF_8);
        body.write(parts.toByteArray(), 0, parts.size());
        body.write(end, 0, end.length);
        return body.toByteArray();
    }

    private String partHeader(String name, String fileName) {
        return "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName + "\"") + "\r\n";
    }

    private void write(String text) {
        byte[] bytes = text.getBytes(UTF_8);
        parts.write(bytes, 0, bytes.length);
    }
}
