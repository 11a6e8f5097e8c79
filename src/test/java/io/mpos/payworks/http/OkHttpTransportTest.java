/*
 * Checks how OkHttpTransport maps HTTP outcomes to a parsed object or an error type, using a local
 * HttpServer whose answer is chosen by the request path. Each call builds a fresh transport and
 * requests /<code>/<body> from the server. It then waits up to 10 seconds on a queue that both
 * callbacks feed, so each test compares the single object or ErrorType it gets back.
 */
package io.mpos.payworks.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import io.mpos.errors.ErrorType;
import io.mpos.errors.MposError;
import io.mpos.internal.payworks.ServiceContext;
import io.mpos.shared.processors.payworks.services.response.dto.BackendAccountServicesResponseDTO;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the transport turns the backend's answers into results and errors. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpTransportTest {

    private HttpServer server;
    private final LinkedBlockingQueue<Object> results = new LinkedBlockingQueue<>();

    @Before
    public void setUp() throws Exception {
        // The server listens on loopback only. Port 0 lets the system pick a free port, which
        // getAddress reports later, and the backlog allows 8 pending connections.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 8);
        server.createContext("/", exchange -> {
            // The leading slash is cut off and the split is limited to two parts, so the body may
            // itself contain slashes. getPath returns the decoded path, which undoes any
            // percent-escapes the client adds.
            String[] answer = exchange.getRequestURI().getPath().substring(1).split("/", 2);   // /<code>/<body>
            byte[] body = (answer.length > 1 ? answer[1] : "").getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body. That is the case for a bare code
            // such as 504, and also for an empty text after the slash.
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Object call(String codeAndBody) throws InterruptedException {
        new OkHttpTransport(new ServiceContext()).executeJson(HttpTransport.HttpMethod.GET,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/" + codeAndBody, BackendAccountServicesResponseDTO.class,
                new ResponseCallback<BackendAccountServicesResponseDTO>() {
                    public void onSuccess(BaseRequest request, BackendAccountServicesResponseDTO object) { results.add(object); }
                    public void onError(BaseRequest request, MposError error) { results.add(error.getErrorType()); }
                }, Collections.<String, String>emptyMap(), null);
        // poll returns null after 10 seconds if neither callback ran, and the test's assertEquals
        // then fails.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void answerIsParsed() throws InterruptedException {
        // The extra field more does not stop the parse, and only token is checked.
        assertEquals("t-1", ((BackendAccountServicesResponseDTO) call("200/{\"token\":\"t-1\",\"more\":1}")).token);
    }

    @Test
    public void unparseableAnswerIsAnError() throws InterruptedException {
        assertEquals(ErrorType.INTERNAL_INCONSISTENCY, call("200/oops"));   // the parse exception, reported by the task handler
    }

    @Test
    public void timeoutsAreServerTimeout() throws InterruptedException {
        // Both the gateway timeout 504 and the request timeout 408 map to the same type.
        assertEquals(ErrorType.SERVER_TIMEOUT, call("504"));
        assertEquals(ErrorType.SERVER_TIMEOUT, call("408"));
    }

    @Test
    public void unauthorizedIsAuthenticationFailure() throws InterruptedException {
        assertEquals(ErrorType.SERVER_AUTHENTICATION_FAILED, call("401"));
    }

    @Test
    public void serviceUnavailableIsServerUnavailable() throws InterruptedException {
        assertEquals(ErrorType.SERVER_UNAVAILABLE, call("503"));
    }

    @Test
    public void backendErrorBodyGivesItsType() throws InterruptedException {
        // For this 400 answer, the error type is taken from the type field in the body.
        assertEquals(ErrorType.TRANSACTION_DECLINED, call("400/{\"type\":\"TRANSACTION_DECLINED\",\"message\":\"no\"}"));
    }

    @Test
    public void otherFailuresAreInvalidResponses() throws InterruptedException {
        // A 500 whose body is not JSON also falls into this case.
        assertEquals(ErrorType.SERVER_INVALID_RESPONSE, call("500/<html>"));
    }

    @Test
    public void noServerIsServerUnavailable() throws Exception {
        // The port is saved before the server stops, so the request targets a port with no
        // listener.
        int port = server.getAddress().getPort();
        server.stop(0);
        server = HttpServer.create(new InetSocketAddress(0), 1);   // for tearDown; nothing listens on port now
        // execute, unlike executeJson, delivers a String result. The refused connection is
        // reported as SERVER_UNAVAILABLE, the same type a 503 gives.
        new OkHttpTransport(new ServiceContext()).execute(HttpTransport.HttpMethod.GET, "http://127.0.0.1:" + port + "/200", new ResponseCallback<String>() {
            public void onSuccess(BaseRequest request, String object) { results.add(object); }
            public void onError(BaseRequest request, MposError error) { results.add(error.getErrorType()); }
        }, Collections.<String, String>emptyMap(), null);
        assertEquals(ErrorType.SERVER_UNAVAILABLE, results.poll(10, TimeUnit.SECONDS));
    }
}
