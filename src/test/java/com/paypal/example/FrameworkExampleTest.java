/*
 * Each keystroke goes from the view's EditText to its model property, where @Email may refuse it
 * and the currency formatter rewrites it. The model then raises a CHANGED or INVALID event, which
 * the presenter turns into its error text and the canPay value. The test expects the pay button to
 * be enabled only once both email and amount hold values. It then logs further page views until
 * FPTI's queue is full and checks that the first recorded body names the payment page.
 */
package com.paypal.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.ixbelia.R;
import com.paypal.android.instrumentation.base.commons.patterns.mediator.MediatorEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.MVPFactory;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.annotations.ViewWithId;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.BindingModel;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelChangeEvent;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.ModelEventType;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.Property;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.model.validation.Email;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.presenter.IPresenter;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.view.BindingView;
import com.paypal.android.instrumentation.base.commons.patterns.mvc.view.ViewEvent;
import com.paypal.android.instrumentation.base.commons.ui.util.CurrencyFormatter;
import com.paypal.instrumentation.TrackingService;
import com.paypal.instrumentation.TrackingServiceDispatcher;
import com.paypal.instrumentation.domain.Page;
import com.paypal.instrumentation.domain.PageBuilder;
import com.paypal.instrumentation.fpti.service.FPTIImpl;
import com.paypal.instrumentation.networking.InternalServiceCallback;
import com.paypal.instrumentation.networking.NetworkEnvironmentImpl;
import com.paypal.instrumentation.networking.ServiceInterface;
import com.paypal.instrumentation.networking.ServiceRequest;
import com.paypal.instrumentation.networking.ServiceRequestInterceptor;
import com.paypal.instrumentation.networking.ServiceResponse;
import com.paypal.instrumentation.networking.domain.ServiceNetworkResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Example of the com.paypal framework: a payment screen built from a binding model, a view whose
 * layout (res/layout/paypal_example.xml) binds its widgets, and a presenter, wired by MVPFactory.
 * The screen reports its page view through the tracking dispatcher to FPTI, whose network client
 * posts to a local stand-in of the tracking server.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkExampleTest {

    /** Public Property fields are the bindable names; their annotations add validation rules. */
    public static class PaymentModel extends BindingModel {
        /**
         * validatesOnTargetUpdated makes the rule run on each set, so an invalid address is never
         * stored.
         */
        @Email(message = "Invalid email", validatesOnTargetUpdated = true)
        public final Property<String> email = new Property<String>("email", this);
        public final Property<String> amount = new Property<String>("amount", this);
        public final Property<Boolean> canPay = new Property<Boolean>("canPay", this);

        public PaymentModel() {
            super(false); // fields must exist before the annotations are read
            tryInitValidation();
            // The formatter turns typed amount text such as "1234" into "$12.34" before it is
            // stored and shown.
            addFormatter(new CurrencyFormatter("USD", 9));
            canPay.set(false);
        }
    }

    public static class PaymentView extends BindingView<PaymentModel> {
        @ViewWithId(R.id.paypal_example_email) EditText email;
        @ViewWithId(R.id.paypal_example_amount) EditText amount;
        @ViewWithId(R.id.paypal_example_pay) Button pay;

        public PaymentView() {
            super(R.layout.paypal_example);
        }
    }

    public static class PaymentPresenter implements IPresenter<PaymentView> {
        static final Page PAGE = new PageBuilder().setName("payment").create();
        final PaymentModel model;
        /**
         * Holds the message of the first failing rule from the latest INVALID event, or null after
         * a valid email or amount change.
         */
        String error;

        PaymentPresenter(PaymentModel model) { this.model = model; }

        @Override public void modelChanged(ModelChangeEvent e) {
            // INVALID is checked first, so a refused value never reaches the canPay update.
            if (e.type == ModelEventType.INVALID) {
                error = e.validationResults.getErrors().get(0).getMessage().getValue();
            } else if (e.propertyKey == model.email || e.propertyKey == model.amount) {
                error = null;
                // canPay becomes true only when both properties hold a value, whichever was typed
                // first.
                model.canPay.set(model.email.hasValue() && model.amount.hasValue());
            }
        }

        @Override public void onViewInitialized() {
            // This queues one page view, which is why the loop in the test logs only
            // MAX_QUEUE_SIZE minus one more.
            TrackingServiceDispatcher.getInstance().logPageView(PAGE);
        }

        @Override public void initComponents() { }
        @Override public void onResume() { }
        @Override public void onPause() { }
        @Override public void onStop() { }
        @Override public void onStart() { }
        @Override public void onDestroy() { }
        @Override public void onBackKeyPressed() { }
        @Override public void processViewEvent(ViewEvent event) { }
        @Override public void processMessage(MediatorEvent event) { }
    }

    /** The least FPTI network client: posts each request to the environment host, synchronously. */
    static class PostingClient implements ServiceInterface {
        final NetworkEnvironmentImpl env;

        PostingClient(NetworkEnvironmentImpl env) { this.env = env; }

        @Override public void submit(ServiceRequest request, InternalServiceCallback callback) {
            try {
                // Only the path of the request URI is kept and resolved against the environment
                // host, so the request's own host and query are dropped.
                URL url = env.getEnvironmentHost().resolve(URI.create(request.getURI()).getPath()).toURL();
                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.setRequestMethod(request.getRequestMethod().name());
                for (Map.Entry<String, String> h : request.getHeaderValues().entrySet()) {
                    c.setRequestProperty(h.getKey(), h.getValue());
                }
                c.setDoOutput(true);
                // doOutput must be set before the output stream is opened; the payload is sent as
                // UTF-8.
                c.getOutputStream().write(request.getPayloadAsString().getBytes(StandardCharsets.UTF_8));
                // getResponseCode sends the request and blocks for the status, which keeps submit
                // synchronous.
                int status = c.getResponseCode();
                // Below 400 the body is read from getInputStream; for error statuses
                // getInputStream throws, so getErrorStream is read instead.
                ServiceNetworkResponse raw = new ServiceNetworkResponse(status,
                        (status < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes());
                // The callback supplies the response object, which either parses the body or
                // records an HTTP failure before invoke hands it back.
                ServiceResponse response = callback.getResponse();
                if (status < 400) response.parseResponse(raw); else response.basicHttpFailureResponse(raw);
                callback.invoke(response);
            } catch (IOException e) {
                // IO errors are rethrown unchecked because submit declares no checked exception.
                throw new IllegalStateException(e);
            }
        }

        @Override public void setInterceptor(ServiceRequestInterceptor interceptor) { }
        @Override public void cancelPendingRequest(Object requestTag) { }
        @Override public void init(Context context) { }
        @Override public void clearCookieStore() { }
        /**
         * Reports no pending tasks, since each submit has finished before it returns.
         */
        @Override public boolean hasTasks() { return false; }
    }

    private HttpServer trackingServer;

    @After
    public void stopServer() {
        // stopServer checks for null because trackingServer is set only once the test has created
        // the server; stop(0) waits for no open exchange.
        if (trackingServer != null) trackingServer.stop(0);
    }

    @Test
    public void paymentScreen() throws IOException {
        // Local stand-in of the FPTI tracking server: keeps each posted body.
        final List<String> posts = new CopyOnWriteArrayList<String>();
        // Port 0 lets the system pick a free port, read back through getAddress below.
        trackingServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        trackingServer.createContext("/v1/tracking/events", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // The length 2 matches the two-byte "{}" body written next, and close ends the
            // exchange.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        trackingServer.start();
        NetworkEnvironmentImpl env = new NetworkEnvironmentImpl();
        // PostingClient resolves each request path against this host, so FPTI posts land on the
        // local server.
        env.setEnvironmentHost(URI.create("http://127.0.0.1:" + trackingServer.getAddress().getPort()));
        env.setNetworkClient(new PostingClient(env));
        Context context = RuntimeEnvironment.getApplication();
        // true creates an enabled dispatcher, as TrackingTest shows false drops every call; FPTI
        // is the only backend listed.
        TrackingServiceDispatcher tracking = TrackingServiceDispatcher.create(context, true, env,
                Collections.singletonList(TrackingService.TrackingServices.FPTI));

        PaymentModel model = new PaymentModel();
        PaymentPresenter presenter = new PaymentPresenter(model);
        PaymentView view = new PaymentView();
        // hookupMVP connects model, presenter and view; the pay button starts disabled because the
        // model constructor set canPay to false.
        MVPFactory.hookupMVP(context, model, presenter, view);
        assertFalse(view.pay.isEnabled());

        view.email.setText("bob");                       // typed text reaches the model at once
        assertEquals("Invalid email", presenter.error);  // ...and is rejected by @Email
        assertNull(model.email.value());
        view.email.setText("bob@example.com");
        assertNull(presenter.error);
        assertEquals("bob@example.com", model.email.value());

        view.amount.setText("1234");                     // typed cents, shown and stored formatted
        assertEquals("$12.34", view.amount.getText().toString());
        assertEquals("$12.34", model.amount.value());
        assertTrue(view.pay.isEnabled());

        // FPTI posts its queue once FPTIImpl.MAX_QUEUE_SIZE events wait: more screens fill it.
        for (int i = 1; i < FPTIImpl.MAX_QUEUE_SIZE; i++) {
            // Starting at 1 adds MAX_QUEUE_SIZE minus one page views to the one logged on view
            // initialization, which fills the queue.
            tracking.logPageView(PaymentPresenter.PAGE);
        }
        // The first recorded body is expected to carry the page name "payment" inside FPTI's
        // composed page string.
        assertTrue(posts.get(0), posts.get(0).contains("\"page\":\"mobile:MerchApp:payment:::Android\""));
    }
}
