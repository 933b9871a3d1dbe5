/*
 * Wraps the rclone remote control HTTP API in one client, built once with basic-auth credentials
 * and timeouts. Each public operation builds a URI on the base url, puts every argument in the
 * query string of a POST with no body, and hands it to execute. execute turns any non-200 reply
 * into RcloneErrorException and otherwise reads the JSON body into the requested response type.
 * Local and remote paths pass through PathNormalizer, so Windows separators are sent as forward
 * slashes.
 */
package com.melsalor.fusion.library.rclone;

import com.melsalor.fusion.library.rclone.dto.AsyncResponse;
import com.melsalor.fusion.library.rclone.dto.EmptyResponse;
import com.melsalor.fusion.library.rclone.dto.ErrorResponse;
import com.melsalor.fusion.library.rclone.dto.FsInfoResponse;
import com.melsalor.fusion.library.rclone.dto.JobStatsResponse;
import com.melsalor.fusion.library.rclone.dto.JobStatusResponse;
import com.melsalor.fusion.library.rclone.dto.ListRemotesResponse;
import com.melsalor.fusion.library.rclone.dto.ListResponse;
import com.melsalor.fusion.library.rclone.dto.PublicLinkResponse;
import com.melsalor.fusion.library.rclone.dto.VersionResponse;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.time.Duration;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client for the rclone remote control API.
 */
public class RcloneApi {
    private static final Logger logger = LoggerFactory.getLogger(RcloneApi.class);

    private final CloseableHttpClient httpClient;

    /**
     * Endpoint paths that start with a slash are appended by plain string concatenation, so a
     * trailing slash on this value would produce a double slash.
     */
    private final String url;

    /**
     * @param url Url of Rclone service, such as http://127.0.0.1:5572.
     */
    public RcloneApi(
            final String url,
            final String username,
            final String password,
            final Duration connectTimeout,
            final Duration readTimeout) {
        this.url = url;

        CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
        UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
        credentialsProvider.setCredentials(new AuthScope(HttpHost.create(url)), credentials);

        // Both timeouts are narrowed from Duration to int milliseconds, so they must fit in
        // Integer.MAX_VALUE ms. In Apache HttpClient a zero timeout means wait forever.
        httpClient = HttpClientBuilder.create()
                .setDefaultCredentialsProvider(credentialsProvider)
                .setDefaultRequestConfig(RequestConfig.custom()
                        .setConnectTimeout((int) connectTimeout.toMillis())
                        .setSocketTimeout((int) readTimeout.toMillis())
                        .build())
                .build();
    }

    /**
     * Returns the version of rclone.
     */
    public VersionResponse version() throws IOException {
        HttpPost request = new HttpPost(url + "/core/version");
        return execute(request, VersionResponse.class);
    }

    public ListRemotesResponse listRemotes() throws IOException {
        HttpPost request = new HttpPost(url + "/config/listremotes");
        return execute(request, ListRemotesResponse.class);
    }

    /**
     * Creates a public link to a file or folder.
     */
    public PublicLinkResponse publicLink(
            final String remote,
            final Path remoteFile) throws IOException {
        // The remote name gets a trailing colon to form an rclone fs string, so remote s3 becomes
        // s3:. The path is normalized, so a Windows path a\b is sent as a/b, and URIBuilder
        // percent-encodes both values.
        URI uri = create(() -> new URIBuilder(url + "/operations/publiclink")
                .addParameter("fs", remote + ":")
                .addParameter("remote", PathNormalizer.normalize(remoteFile))
                .build());
        HttpPost request = new HttpPost(uri);
        return execute(request, PublicLinkResponse.class);
    }

    /**
     * Removes a directory or container and all of its contents.
     */
    public void purge(
            final String remote,
            final Path remoteFile) throws IOException {
        URI uri = create(() -> new URIBuilder(url + "/operations/purge")
                .addParameter("fs", remote + ":")
                .addParameter("remote", PathNormalizer.normalize(remoteFile))
                .build());
        HttpPost request = new HttpPost(uri);
        execute(request);
    }

    /**
     * Removes a single file from the remote.
     */
    public void deleteFile(
            final String remote,
            final Path remoteFile) throws IOException {
        URI uri = create(() -> new URIBuilder(url + "/operations/deletefile")
                .addParameter("fs", remote + ":")
                .addParameter("remote", PathNormalizer.normalize(remoteFile))
                .build());
        HttpPost request = new HttpPost(uri);
        execute(request);
    }

    /**
     * Removes an empty directory or container at the remote.
     */
    public void rmdir(
            final String remote,
            final Path remoteDirectory) throws IOException {
        URI uri = create(() -> new URIBuilder(url + "/operations/rmdir")
                .addParameter("fs", remote + ":")
                .addParameter("remote", PathNormalizer.normalize(remoteDirectory))
                .build());
        HttpPost request = new HttpPost(uri);
        execute(request);
    }

    /**
     * Copies a file from source to destination.
     * <p>
     * Copy a file on the command line: {@code rclone copyto /path/to/hello.txt remote:hello.txt}
     * <p>
     * Copy a file to S3: {@code rclone copyto /path/to/hello.txt s3:mys3bucket/hello.txt}
     */
    public void copyFile(
            final String remote,
            final Path localFile,
            final Path remoteFile) throws IOException {
        // This check has to run before the URI is built. getSrcFs and getSrcRemote call
        // Path.getRoot, which returns null for a relative path and would fail with a
        // NullPointerException instead of this message.
        if (!localFile.isAbsolute()) {
            throw new RcloneErrorException("Local file path must be absolute");
        }

        // The local path is split into its root and the rest: /data/clip.mp4 becomes srcFs / and
        // srcRemote data/clip.mp4, and on Windows C:\data\clip.mp4 becomes C:/ and data/clip.mp4.
        URI uri = create(() -> new URIBuilder(url + "/operations/copyfile")
                .addParameter("srcFs", PathNormalizer.getSrcFs(localFile))
                .addParameter("srcRemote", PathNormalizer.getSrcRemote(localFile))
                .addParameter("dstFs", remote + ":")
                .addParameter("dstRemote", PathNormalizer.normalize(remoteFile))
                .build());

        HttpPost request = new HttpPost(uri);
        execute(request);
    }

    /**
     * Similar to {@link #copyFile} but the operation is performed asynchronously.
     */
    public AsyncResponse copyFileAsync(
            final String remote,
            final Path localFile,
            final Path remoteFile) throws IOException {
        if (!localFile.isAbsolute()) {
            throw new RcloneErrorException("Local file path must be absolute");
        }

        // The only difference from copyFile is _async=true, which makes rclone reply at once with
        // a job instead of waiting for the copy. jobStatus, jobStats and jobStop then take that
        // job's integer id.
        URI uri = create(() -> new URIBuilder(url + "/operations/copyfile")
                .addParameter("srcFs", PathNormalizer.getSrcFs(localFile))
                .addParameter("srcRemote", PathNormalizer.getSrcRemote(localFile))
                .addParameter("dstFs", remote + ":")
                .addParameter("dstRemote", PathNormalizer.normalize(remoteFile))
                .addParameter("_async", "true")
                .build());

        HttpPost request = new HttpPost(uri);
        return execute(request, AsyncResponse.class);
    }

    /**
     * Returns information about the remote.
     */
    public FsInfoResponse fsInfo(final String remote) throws IOException {
        // Only the fs parameter is sent, so the information covers the whole remote rather than a
        // path inside it.
        URI uri = create(() -> new URIBuilder(url + "/operations/fsinfo")
                .addParameter("fs", remote + ":")
                .build());

        HttpPost request = new HttpPost(uri);
        return execute(request, FsInfoResponse.class);
    }

    /**
     * Lists the given remote and path.
     */
    public ListResponse list(
            final String remote,
            final Path remoteFile) throws IOException {
        URI uri = create(() -> new URIBuilder(url + "/operations/list")
                .addParameter("fs", remote + ":")
                .addParameter("remote", PathNormalizer.normalize(remoteFile))
                .build());

        HttpPost request = new HttpPost(uri);
        return execute(request, ListResponse.class);
    }

    /**
     * Reads the status of the job ID.
     */
    public JobStatusResponse jobStatus(final int jobId) throws IOException {
        URI uri = create(() -> new URIBuilder(url + "/job/status")
                .addParameter("jobid", String.valueOf(jobId))
                .build());

        HttpPost request = new HttpPost(uri);
        return execute(request, JobStatusResponse.class);
    }

    /**
     * Stops the running job.
     */
    public void jobStop(final int jobId) throws IOException {
        URI uri = create(() -> new URIBuilder(url + "/job/stop")
                .addParameter("jobid", String.valueOf(jobId))
                .build());

        HttpPost request = new HttpPost(uri);
        execute(request);
    }

    /**
     * Returns stats about the transfers of the job.
     */
    public JobStatsResponse jobStats(final int jobId) throws IOException {
        // Stats are requested for the stats group named after the job, so job 42 is queried as
        // group job/42.
        URI uri = create(() -> new URIBuilder(url + "/core/stats")
                .addParameter("group", "job/" + jobId)
                .build());

        HttpPost request = new HttpPost(uri);
        return execute(request, JobStatsResponse.class);
    }

    /**
     * Operations with no useful reply still go through the typed path with EmptyResponse, so they
     * also fail when a 200 reply has no body.
     */
    private void execute(HttpUriRequest request) throws IOException {
        execute(request, EmptyResponse.class);
    }

    private <T> T execute(HttpUriRequest request, Class<T> responseType) throws IOException {
        // try-with-resources closes the response after the body is read or an exception is thrown.
        // Only status 200 counts as success; any other code, or a missing status line, takes the
        // error branch.
        try (CloseableHttpResponse response = httpClient.execute(request)) {
            StatusLine status = response.getStatusLine();
            if (status == null || status.getStatusCode() != HttpStatus.SC_OK) {
                ErrorResponse error = null;

                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    try {
                        // A failure to parse the error body is logged at debug level and
                        // swallowed, so the exception below is still thrown, with the message
                        // unknown error.
                        error = MapperUtil.readValue(entity.getContent(), ErrorResponse.class);
                    } catch (IOException e) {
                        logger.debug("Exception deserializing HTTP error response", e);
                    }
                }

                // For example, a parsed body with status 404 and error object not found yields the
                // message HTTP status code: 404, error: object not found, path: followed by its
                // path field.
                throw new RcloneErrorException(
                        error == null
                                ? "unknown error"
                                : "HTTP status code: " + error.status + ", error: " + error.error + ", path: " + error.path);
            }

            HttpEntity entity = response.getEntity();
            if (entity == null) {
                throw new RcloneErrorException("Missing response body");
            }

            return MapperUtil.readValue(entity.getContent(), responseType);
        } catch (HttpHostConnectException e) {
            logger.error("Rclone service is not available", e);
            throw new RcloneErrorException("Rclone service is not available", e);
        }
    }

    /**
     * A URISyntaxException from a builder is rethrown as the unchecked IllegalArgumentException,
     * so the public methods declare only IOException.
     */
    private URI create(UriFactory factory) {
        try {
            return factory.create();
        } catch (URISyntaxException x) {
            throw new IllegalArgumentException(x.getMessage(), x);
        }
    }

    /**
     * Needed because Supplier cannot throw the checked URISyntaxException that URIBuilder.build
     * declares.
     */
    @FunctionalInterface
    private interface UriFactory {
        URI create() throws URISyntaxException;
    }

    /**
     * Unchecked, so it escapes the IOException-only signatures; callers must catch it explicitly
     * to tell rclone errors apart from transport failures.
     */
    public static class RcloneErrorException extends RuntimeException {

        public RcloneErrorException(final String message) {
            super(message);
        }

        public RcloneErrorException(final String message, Throwable e) {
            super(message, e);
        }

    }

}
