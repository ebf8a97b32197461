package pl.edu.sybeto.synat.process.common.utils;

import java.io.Closeable;
import java.io.IOException;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.SocketConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.StandardHttpRequestRetryHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.application.commons.ThrowingFunction;

/**
 * SynatHttpClient.
 */
public class SynatHttpClient implements Closeable {
    /**
     * Logger.
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(SynatHttpClient.class);

    /**
     * Default connection timeout.
     */
    private static final int DEFAULT_CONNECTION_TIMEOUT = 10 * 1000;

    /** Internal client instance. */
    private final CloseableHttpClient httpClient;

    /**
     * Constructor.
     */
    public SynatHttpClient() {
        HttpClientBuilder builder = HttpClientBuilder.create();
        // Retries requests that failed with an IOException, up to the handler's default count,
        // including idempotent methods such as GET and PUT.
        builder.setRetryHandler(new StandardHttpRequestRetryHandler());
        // 10 * 1000 ms gives 10 seconds. The same value is used as the socket read timeout and the
        // connect timeout.
        builder.setDefaultSocketConfig(SocketConfig.custom().setSoTimeout(DEFAULT_CONNECTION_TIMEOUT).build());
        builder.setDefaultRequestConfig(RequestConfig.custom().setConnectTimeout(DEFAULT_CONNECTION_TIMEOUT).setSocketTimeout(DEFAULT_CONNECTION_TIMEOUT).build());
        builder.setRetryHandler(new StandardHttpRequestRetryHandler());
        httpClient = builder.build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() throws IOException {
        // Releases the pooled connections. Requests made after closing fail.
        this.httpClient.close();
    }

    /**
     * Executes request and process response by using provided {@code responseHandler} which is called in case of
     * successful status, or default bad status handler if status is not-OK. In case of IO exception default
     * exception handler will be used.
     * 
     * @param request
     *            request to be executed
     * @param responseHandler
     *            response handler used to consume OK responses
     * @return result from one of the handlers
     */
    public <T> T executeRequest(HttpRequestBase request,
            ThrowingFunction<CloseableHttpResponse, T, IOException> responseHandler) {
        // With the default handlers, both a non-200 status and an IO failure yield null, so
        // callers must check for null.
        return executeRequest(request, responseHandler, getDefaultBadStatusHandler());
    }

    /**
     * Executes request and process response by using provided {@code responseHandler} which is called in case of
     * successful status, or provided {@code badStatusHandler} if status is not-OK. In case of IO exception default
     * exception handler will be used.
     * 
     * @param request
     *            request to be executed
     * @param responseHandler
     *            response handler used to consume OK responses
     * @param badStatusHandler
     *            status handler used to react for not-OK responses
     * @return result from one of the handlers
     */
    public <T> T executeRequest(HttpRequestBase request,
            ThrowingFunction<CloseableHttpResponse, T, IOException> responseHandler,
            ThrowingFunction<Pair<HttpRequestBase, Integer>, T, IOException> badStatusHandler) {
        return executeRequest(request, responseHandler, badStatusHandler, getDefaultExceptionHandler());
    }

    /**
     * Executes request and process response by using provided {@code responseHandler} which is called in case of
     * successful status, or provided {@code badStatusHandler} if status is not-OK. In case of IO exception
     * {@code executionExceptionHandler} will be used.
     * 
     * @param request
     *            request to be executed
     * @param responseHandler
     *            response handler used to consume OK responses
     * @param badStatusHandler
     *            status handler used to react for not-OK responses
     * @param executionExceptionHandler
     *            execution exception handler
     * @return result from one of the handlers
     */
    public <T> T executeRequest(HttpRequestBase request,
            ThrowingFunction<CloseableHttpResponse, T, IOException> responseHandler,
            ThrowingFunction<Pair<HttpRequestBase, Integer>, T, IOException> badStatusHandler,
            ThrowingFunction<Pair<HttpRequestBase, Exception>, T, ? extends RuntimeException> executionExceptionHandler) {

        // The response is closed when the handler returns. The handler must fully consume the
        // entity inside apply and must not return the stream or the response.
        try (CloseableHttpResponse response = httpClient.execute(request);) {
            StatusLine status = response.getStatusLine();
            int statusCode = status.getStatusCode();
            // Only 200 counts as success. Any other status, such as 201 or 204, goes to
            // badStatusHandler.
            if (HttpStatus.SC_OK != statusCode) {
                return badStatusHandler.apply(Pair.of(request, statusCode));
            }
            return responseHandler.apply(response);
        } catch (IOException e) {
            // This also catches IOExceptions thrown by either handler. RuntimeExceptions from the
            // handlers propagate unchanged.
            return executionExceptionHandler.apply(Pair.of(request, (Exception) e));
        }
    }

    /**
     * Returns default bad status handler.
     * <p>
     * Default status handler ignores bad response status and request processing continues with {@code null} value -
     * therefore log will be produced and execution continues.
     * 
     * @return default status handler
     */
    public final static <T> ThrowingFunction<Pair<HttpRequestBase, Integer>, T, IOException> getDefaultBadStatusHandler() {
        // A new instance is created per call because the handler is generic in T.
        return new DefaultBadStatusHandler<T>();
    }

    /**
     * Returns default bad status handler.
     * <p>
     * Default status handler ignores bad response status and request processing continues. Value that request
     * processing will continue with is defined by value provided by given instance of {@link Supplier} using
     * {@link Supplier#get()} method.
     * 
     * @param resultSupplier
     *            supplier of result that should be used after cancellation gracefully
     * @return default status handler
     */
    public final static <T> ThrowingFunction<Pair<HttpRequestBase, Integer>, T, IOException> getDefaultBadStatusHandler(
            final Supplier<T> resultSupplier) {
        return new DefaultBadStatusHandler<T>(resultSupplier);
    }

    /**
     * Returns default execution exception handler.
     * 
     * @return default exception handler
     */
    public final static <T> ThrowingFunction<Pair<HttpRequestBase, Exception>, T, RuntimeException> getDefaultExceptionHandler() {
        return new DefaultExceptionHandler<T>();
    }


    /**
     * Default bad status handler implementation.
     */
    private final static class DefaultBadStatusHandler<T> implements
            ThrowingFunction<Pair<HttpRequestBase, Integer>, T, IOException> {
        /** Result supplier. */
        private final Supplier<T> resultSupplier;

        /**
         * Constructor.
         * 
         * @param resultSupplier
         *            supplier of result that should be used after cancellation gracefully
         */
        private DefaultBadStatusHandler(Supplier<T> resultSupplier) {
            this.resultSupplier = resultSupplier;
        }

        /**
         * Constructor.
         */
        private DefaultBadStatusHandler() {
            this(new Supplier<T>() {
                @Override
                public T get() {
                    // This makes the default result null.
                    return null;
                }
            });
        }

        @Override
        public T apply(final Pair<HttpRequestBase, Integer> input) throws IOException {
            Integer statusCode = input.getRight();
            HttpRequestBase request = input.getLeft();
            // Logged at info level only. Processing continues with the supplier's value.
            LOGGER.info("Method failed: {}, {}.", request.getURI().toString(), statusCode);
            return resultSupplier.get();
        }
    }

    /**
     * Default execution exception handler implementation.
     */
    private final static class DefaultExceptionHandler<T> implements
            ThrowingFunction<Pair<HttpRequestBase, Exception>, T, RuntimeException> {

        /** Default constructor. */
        private DefaultExceptionHandler() {
        }

        @Override
        public T apply(final Pair<HttpRequestBase, Exception> input) throws RuntimeException {
            Exception e = input.getRight();
            HttpRequestBase request = input.getLeft();
            // ClientProtocolException is an IOException raised for HTTP protocol violations. Both
            // branches only log and return null.
            if (e instanceof ClientProtocolException) {
                LOGGER.info("http error on " + request.getURI().toString(), e);
            } else {
                LOGGER.info("io error on " + request.getURI().toString(), e);
            }
            return null;
        }
    }
}
