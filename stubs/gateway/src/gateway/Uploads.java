/*
 * Part of the stand-in for the app's server: POST /Gridmanage/uploadImg.html, a multipart form
 * whose file parts are kept and answered as [{imgPath, thumbPath}] relative to /Gridmanage/
 * (the picture serves as its own thumbnail).
 */
package gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class Uploads {
    static final String FOLDER = "upload/";
    private static int count;

    static JsonObject receive(HttpExchange exchange, File dir) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return Gateway.reply(0, "不是文件上传", null);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] boundary = ("--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        JsonArray pictures = new JsonArray();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start + boundary.length);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("filename=")) {
                String name = (++count) + "_" + System.currentTimeMillis() + ".png";
                int end = next - 2; // the CRLF before the boundary
                Files.write(new File(dir, name).toPath(), java.util.Arrays.copyOfRange(body, headersEnd + 4, end));
                JsonObject picture = new JsonObject();
                picture.addProperty("imgPath", FOLDER + name);
                picture.addProperty("thumbPath", FOLDER + name);
                pictures.add(picture);
            }
            start = next;
        }
        return pictures.size() == 0 ? Gateway.reply(0, "没有收到图片", null) : Gateway.ok(pictures);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
