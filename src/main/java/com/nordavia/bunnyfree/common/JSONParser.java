package com.nordavia.bunnyfree.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 *      Makes a request to the Bunny Free web service and parses its JSON answer.
 */
public class JSONParser {

    /**
     * Requests url with the params URL-encoded as its query string, and parses the answer.
     *
     * @param url the web service address
     * @param method the HTTP method, such as "GET"
     * @param params the query string parameters
     * @return the parsed answer, or null where the request or the parse fails
     */
    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        // Any failure, in the connection, the read or the JSON, ends in null, so callers must
        // check for it.
        try {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The first parameter opens the query with '?' and the rest join with '&'; an
                // empty map leaves url as it is. Keys and values are UTF-8 URL-encoded, so {q: "a
                // b"} gives ?q=a+b.
                query.append(query.length() == 0 ? "?" : "&")
                     .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                     .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
            connection.setRequestMethod(method);

            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // getInputStream throws on an error status such as 404, which the catch turns into
            // null.
            try (InputStream is = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int read; (read = is.read(buffer)) != -1; ) {
                    answer.write(buffer, 0, read);
                }
            } finally {
                // Runs whether the read ends or throws, after the stream has been closed.
                connection.disconnect();
            }

            // The body is decoded as UTF-8 whatever charset the server names; a body that is not
            // one JSON object throws and gives null.
            return new JSONObject(answer.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
