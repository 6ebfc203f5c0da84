package TaldeVan;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

// A download: execute() sets requestUrl (and localFile) from the context's inputs, then the file is fetched into localFile.
public abstract class DownloadBase extends RestClient {
    protected OperationContext context;
    protected String localFile;
    protected String requestUrl;

    public abstract void execute() throws FilterException;

    /**
     * execute() must set requestUrl and localFile before send runs. An existing localFile is
     * replaced, and an IOException while copying is rethrown wrapped.
     */
    public void run(OperationContext context) throws FilterException {
        this.context = context;
        execute();
        send(context, requestUrl);
        try (InputStream in = response) {
            Files.copy(in, Paths.get(localFile), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw ErrorWrapper.wrap(e);
        }
    }

    // The site URL without a trailing slash.
    protected static String getSiteUrl(String url) {
        // Only one trailing slash is removed: "a//" gives "a/".
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
