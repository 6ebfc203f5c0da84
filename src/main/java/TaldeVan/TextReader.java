/*
 * Reads a whole input stream as UTF-8 text and wraps any read failure.
 */
package TaldeVan;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class TextReader {
    public String readAll(InputStream in) throws FilterException {
        // The caller's stream is closed once it has been read.
        try (InputStream body = in) {
            return new String(body.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw ErrorWrapper.wrap(e);
        }
    }
}
