/*
 * Checks that TrackingServiceDispatcher forwards events, page views and user attributes to each
 * enabled backend, with each backend's outlet replaced so calls can be read back. Adjust packages
 * are kept by a replaced package handler, Firebase output is read from Robolectric's log under the
 * FA tag, mParticle is a recording subclass installed as its instance, and FPTI requests go to a
 * proxy network client that keeps their payloads. setUp and tearDown clear the dispatcher's static
 * field by reflection so each test's create call starts from none. Further tests cover an Adjust
 * amount without currency, a disabled dispatcher, and mParticle user attribute sums and login
 * order.
 */
package com.paypal.instrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.os.Looper;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IActivityHandler;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.SessionParameters;
import com.adjust.sdk.network.IActivityPackageSender;
import com.mparticle.BaseEvent;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;
import com.mparticle.identity.BaseIdentityTask;
import com.mparticle.identity.IdentityApi;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.MParticleUser;
import com.paypal.instrumentation.adjust.AdjustConstants;
import com.paypal.instrumentation.domain.AdditionalReportingInfo;
import com.paypal.instrumentation.domain.AdjustEvent;
import com.paypal.instrumentation.domain.FirebaseEvent;
import com.paypal.instrumentation.domain.MParticleEvent;
import com.paypal.instrumentation.domain.MParticlePage;
import com.paypal.instrumentation.domain.Page;
import com.paypal.instrumentation.domain.PageBuilder;
import com.paypal.instrumentation.domain.ReportingConfigs;
import com.paypal.instrumentation.fpti.service.FPTIImpl;
import com.paypal.instrumentation.mParticle.MParticleConstants.UserAttributes;
import com.paypal.instrumentation.networking.NetworkEnvironmentImpl;
import com.paypal.instrumentation.networking.ServiceInterface;
import com.paypal.instrumentation.networking.ServiceRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tracking dispatcher and its backends: Adjust, Firebase, mParticle and FPTI. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    /**
     * One constant serves as an Adjust, Firebase and mParticle event, and its token is the event
     * name every backend receives.
     */
    enum Events implements AdjustEvent, FirebaseEvent, MParticleEvent {
        PAID("a1b2c3"); // an Adjust event token has six characters

        private final String token;
        Events(String token) { this.token = token; }
        @Override public String getString() { return token; }
    }

    /** mParticle with its network side left out: records what it is asked to log. */
    static class RecordingMParticle extends MParticle {
        final List<String> log = new ArrayList<String>();
        IdentityApi identity;

        @Override public void logEvent(BaseEvent event) {
            // Casts to MPEvent, so only MPEvent instances can be logged; getInfo gives the custom
            // attributes, printed as a map.
            log.add("event " + ((MPEvent) event).getEventName() + " " + ((MPEvent) event).getInfo());
        }

        @Override public void logScreen(String screenName) { log.add("screen " + screenName); }

        /**
         * Returns the IdentityApi a test placed in identity, or null when none was set.
         */
        @Override public IdentityApi Identity() { return identity; }
    }

    /** Adjust's package queue, replaced so packages are kept instead of sent. */
    static final List<ActivityPackage> adjustPackages = new CopyOnWriteArrayList<ActivityPackage>();

    /**
     * Every method except addPackage does nothing, so no package is ever sent; packages collect in
     * the static list, which setUp clears.
     */
    static class AdjustPackages implements IPackageHandler {
        @Override public void init(IActivityHandler h, Context c, boolean s, IActivityPackageSender p) { }
        @Override public void addPackage(ActivityPackage activityPackage) { adjustPackages.add(activityPackage); }
        @Override public void sendFirstPackage() { }
        @Override public void pauseSending() { }
        @Override public void resumeSending() { }
        @Override public void updatePackages(SessionParameters sessionParameters) { }
        @Override public void flush() { }
        @Override public void teardown() { }
    }

    @SuppressWarnings("unchecked")
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return (T) Proxy.newProxyInstance(TrackingTest.class.getClassLoader(), new Class[]{type}, handler);
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final RecordingMParticle mParticle = new RecordingMParticle();
    private final List<String> fptiPayloads = new ArrayList<String>();
    private final NetworkEnvironmentImpl network = new NetworkEnvironmentImpl();
    private final ReportingConfigs configs = ReportingConfigs.builder() // no environment: Adjust sandbox
            .setAdjustAPIKey("abcdef123456").setMParticleAPIKey("key").setMParticleAPISecret("secret").build();

    @Before
    public void setUp() throws Exception {
        // INTERNET is granted to the Robolectric application before any backend starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Clearing the static instance here lets this test's create call build a new dispatcher.
        resetDispatcher();
        MParticle.setInstance(mParticle); // MParticle.start keeps an existing instance
        AdjustFactory.setPackageHandler(new AdjustPackages()); // used when Adjust first starts
        adjustPackages.clear();
        // The proxy records each submitted FPTI payload and answers other calls with false or
        // null, so hasTasks reports false and submit never calls back.
        network.setNetworkClient(proxy(ServiceInterface.class, (p, method, args) -> {
            if (method.getName().equals("submit")) fptiPayloads.add(((ServiceRequest) args[0]).getPayloadAsString());
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }

    @After
    public void tearDown() throws Exception {
        resetDispatcher();
        // Removes the recording mParticle so the next test installs its own.
        MParticle.setInstance(null);
    }

    private static void resetDispatcher() throws Exception {
        // The name must match the dispatcher's private static field, or getDeclaredField throws
        // NoSuchFieldException.
        Field instance = TrackingServiceDispatcher.class.getDeclaredField("trackingServiceDispatcher");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Packages may arrive after logEvent returns, so this polls up to 100 times 50 ms, about 5
     * seconds, for the first EVENT package and then throws AssertionError.
     */
    private static ActivityPackage adjustEvent() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (ActivityPackage p : adjustPackages) {
                if (p.getActivityKind() == ActivityKind.EVENT) return p;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Adjust got no event package");
    }

    @Test
    public void dispatcherReachesEachBackend() throws Exception {
        TrackingServiceDispatcher dispatcher = TrackingServiceDispatcher.create(context, true, network,
                Arrays.asList(TrackingService.TrackingServices.values()));
        dispatcher.startService(configs);
        final Page page = new PageBuilder().setName("checkout").create();
        // The proxy makes page usable as an MParticlePage by forwarding each call to it.
        MParticlePage screen = proxy(MParticlePage.class, (p, method, args) -> method.invoke(page, args));

        // Amount and currency go in as custom info under the AdjustConstants keys, which Adjust
        // turns into revenue and currency.
        dispatcher.logEvent(Events.PAID, AdditionalReportingInfo.builder()
                .addCustominfo(AdjustConstants.AMOUNT.getString(), "12.50")
                .addCustominfo(AdjustConstants.CURRENCY.getString(), "USD").build());
        // MAX_QUEUE_SIZE page views fill FPTI's queue, which makes it submit a payload.
        for (int i = 0; i < FPTIImpl.MAX_QUEUE_SIZE; i++) {
            dispatcher.logPageView(screen);
        }

        ActivityPackage adjust = adjustEvent();
        assertEquals("a1b2c3", adjust.getParameters().get("event_token"));
        // Revenue is compared as a number, so any text form of 12.5 passes.
        assertEquals(12.5, Double.parseDouble(adjust.getParameters().get("revenue")), 0);
        assertEquals("USD", adjust.getParameters().get("currency"));
        assertEquals("sandbox", adjust.getParameters().get("environment"));
        // The first Firebase line under FA is expected to carry both the event name and the amount
        // parameter.
        String firebase = ShadowLog.getLogsForTag("FA").get(0).msg;
        assertTrue(firebase, firebase.contains("name=a1b2c3") && firebase.contains("Amount=12.50"));
        assertTrue(mParticle.log.contains("event a1b2c3 {Amount=12.50, Currency=USD}"));
        assertTrue(mParticle.log.contains("screen checkout"));
        assertFalse(fptiPayloads.isEmpty());
        assertTrue(fptiPayloads.get(0).contains("\"page\":\"mobile:MerchApp:checkout:::Android\""));
    }

    @Test
    public void adjustSendsAmountWithoutCurrencyAsQuantity() throws Exception {
        TrackingServiceDispatcher dispatcher = TrackingServiceDispatcher.create(context, true, network,
                Arrays.asList(TrackingService.TrackingServices.ADJUST));
        dispatcher.startService(configs);
        // With an amount but no currency, Adjust is expected to send no revenue and to carry the
        // amount as quantity in callback_params.
        dispatcher.logEvent(Events.PAID, AdditionalReportingInfo.builder()
                .addCustominfo(AdjustConstants.AMOUNT.getString(), "3").build());
        ActivityPackage adjust = adjustEvent();
        assertEquals("{\"quantity\":\"3\"}", adjust.getParameters().get("callback_params"));
        assertFalse(adjust.getParameters().containsKey("revenue"));
    }

    @Test
    public void disabledTrackingDropsCalls() {
        // false creates a disabled dispatcher, so neither call reaches Firebase even though
        // startService is never called.
        TrackingServiceDispatcher dispatcher = TrackingServiceDispatcher.create(context, false, network,
                Arrays.asList(TrackingService.TrackingServices.FIREBASE));
        dispatcher.logEvent(Events.PAID, null);
        dispatcher.logPageView(new PageBuilder().setName("home").create());
        assertTrue(ShadowLog.getLogsForTag("FA").isEmpty());
    }

    /**
     * The proxy user returns attributes from getUserAttributes, merges the map given to
     * setUserAttributes into it, and answers other boolean methods with true.
     */
    private MParticleUser userWith(final Map<String, Object> attributes) {
        return proxy(MParticleUser.class, (p, method, args) -> {
            if (method.getName().equals("getUserAttributes")) return attributes;
            if (method.getName().equals("setUserAttributes")) attributes.putAll((Map<String, Object>) args[0]);
            return method.getReturnType() == boolean.class ? true : null;
        });
    }

    @Test
    public void userAttributesAddUpTpvAndActivate() {
        final Map<String, Object> stored = new HashMap<String, Object>();
        stored.put(UserAttributes.TPV.getString(), "100.50");
        stored.put(UserAttributes.TRANSACTION_COUNT.getString(), "3");
        stored.put(UserAttributes.ACTIVATION_STATUS.getString(), "Enabled");
        final MParticleUser user = userWith(stored);
        mParticle.identity = new IdentityApi() {
            @Override public MParticleUser getCurrentUser() { return user; }
        };
        TrackingServiceDispatcher dispatcher = TrackingServiceDispatcher.create(context, true, network,
                Arrays.asList(TrackingService.TrackingServices.MPARTICLE));
        dispatcher.startService(configs);
        Map<IReportingEnum, Object> update = new HashMap<IReportingEnum, Object>();
        update.put(UserAttributes.TPV, new BigDecimal("20"));
        update.put(UserAttributes.ACTIVATION_TYPE, "Card");
        // TPV 20 is added to the stored 100.50, giving 120.50; the count goes from 3 to 4, and
        // status Enabled becomes Activated with an activation date.
        dispatcher.logUserAttributes(update);

        assertEquals(new BigDecimal("120.50"), stored.get(UserAttributes.TPV.getString()));
        // The count was stored as the string "3" but is expected back as Integer 4, so the
        // dispatcher parses it and replaces it.
        assertEquals(4, stored.get(UserAttributes.TRANSACTION_COUNT.getString()));
        assertEquals("Activated", stored.get(UserAttributes.ACTIVATION_STATUS.getString()));
        assertEquals("Card", stored.get(UserAttributes.ACTIVATION_TYPE.getString()));
        assertNotNull(stored.get(UserAttributes.ACTIVATION_DATE.getString()));
    }

    @Test
    public void customerIdLogsInBeforeAttributesAreSet() {
        final Map<String, Object> stored = new HashMap<String, Object>();
        final MParticleUser user = userWith(stored);
        final BaseIdentityTask login = new BaseIdentityTask();
        final List<IdentityApiRequest> requests = new ArrayList<IdentityApiRequest>();
        mParticle.identity = new IdentityApi() {
            @Override public MParticleUser getCurrentUser() { return user; }
            // login records the request and returns a task that the test completes by hand.
            @Override public BaseIdentityTask login(IdentityApiRequest request) { requests.add(request); return login; }
        };
        TrackingServiceDispatcher dispatcher = TrackingServiceDispatcher.create(context, true, network,
                Arrays.asList(TrackingService.TrackingServices.MPARTICLE));
        dispatcher.startService(configs);
        Map<IReportingEnum, Object> update = new HashMap<IReportingEnum, Object>();
        update.put(UserAttributes.CUSTOMER_ID, "c-9");
        update.put(UserAttributes.TAX_ENABLED, true);
        dispatcher.logUserAttributes(update);

        assertEquals("c-9", requests.get(0).getUserIdentities().get(MParticle.IdentityType.CustomerId));
        // The attributes wait for the login to finish, so nothing is stored yet.
        assertTrue(stored.isEmpty());
        // Completing the task and running the main looper releases the waiting attributes; only
        // Tax Enabled is stored, since CUSTOMER_ID went into the login request.
        login.setSuccessful(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{Tax Enabled=true}", stored.toString());
    }
}
