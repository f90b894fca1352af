/*
 * Drives the Weex MqttModule end to end: a mosquitto broker is started on a free loopback port for
 * each test, and both MQTTService and Paho's MqttService are created by Robolectric and registered
 * as the binders that bindService returns. setUp waits until the broker accepts connections, and
 * tearDown destroys every created service and then the broker. Each module call gets an Answers
 * object that records the maps sent back to JavaScript, and await pumps the main looper while
 * polling, so callbacks posted there can run. The tests cover a full connect, subscribe, publish,
 * receive and disconnect round, a connect to a port with no broker, and subscribe and unsubscribe
 * calls made without any connection.
 */
package com.branoro.uclean_mqtt_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.branoro.uclean_utils_library.utils.SplashAdWrapper;
import com.branoro.vm.washer.mqtt.MqttModule;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.apache.weex.WXSDKInstance;
import org.apache.weex.bridge.JSCallback;
import org.eclipse.paho.android.service.MqttService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The Weex MQTT module through MQTTService and Paho against a mosquitto broker on loopback. */
@RunWith(RobolectricTestRunner.class)
public class MqttTest {

    /**
     * Synchronized because callbacks may come from client threads while the test thread polls.
     */
    static class Answers implements JSCallback {
        final List<Map<?, ?>> got = new ArrayList<>();

        @Override
        public synchronized void invoke(Object data) {
            got.add((Map<?, ?>) data);
        }

        @Override
        public synchronized void invokeAndKeepAlive(Object data) {
            got.add((Map<?, ?>) data);
        }

        /**
         * A null message matches any message, so has("-1", null) is true for any failure answer.
         */
        synchronized boolean has(String code, String message) {
            for (Map<?, ?> m : got) {
                if (code.equals(m.get("errorCode")) && (message == null || message.equals(m.get("errorMessage")))) {
                    return true;
                }
            }
            return false;
        }
    }

    private Process broker;
    private int port;
    private Application app;
    /**
     * Every service created in a test, destroyed again in tearDown.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    /**
     * Port 0 lets the system pick a free port; the socket is closed before returning so the port
     * is free again for the broker or, in the failure test, left with nothing listening.
     */
    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return s.getLocalPort();
        }
    }

    /**
     * Uses the fixed path when it is executable and otherwise leaves lookup to PATH.
     */
    private static String mosquitto() {
        return new File("/usr/sbin/mosquitto").canExecute() ? "/usr/sbin/mosquitto" : "mosquitto";
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SplashAdWrapper.mIsBackground = false;
        port = freePort();
        // Output, stderr merged in, goes to /dev/null so the broker's logging never fills an
        // unread pipe.
        broker = new ProcessBuilder(mosquitto(), "-p", String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(new File("/dev/null")).start();
        // Tries to connect every 50ms for up to 5 seconds and rethrows the last connection error
        // once that time is up.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            try (Socket ignored = new Socket(InetAddress.getLoopbackAddress(), port)) {
                break;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
        // Robolectric binds no service by itself: Paho's MqttService is made ready for MqttAndroidClient.
        ServiceController<MqttService> paho = Robolectric.buildService(MqttService.class).create();
        services.add(paho);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class),
                paho.get().onBind(new Intent(app, MqttService.class)));
    }

    @After
    public void tearDown() {
        for (ServiceController<?> s : services) {
            s.destroy();
        }
        broker.destroy();
    }

    /** Readies MQTTService for the module's bind, with the settings the module's intent carries. */
    private void readyMqttService(Map<String, Object> settings) {
        // Settings travel under the "map" extra; a HashMap is Serializable, so map results can be
        // passed here.
        Intent intent = new Intent(app, MQTTService.class).putExtra("map", (Serializable) settings);
        ServiceController<MQTTService> mqtt = Robolectric.buildService(MQTTService.class, intent).create();
        services.add(mqtt);
        // Registers this instance so the module's bindService to MQTTService receives its binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MQTTService.class),
                mqtt.get().onBind(intent));
    }

    /**
     * Each round idles the main looper so posted callbacks run, then sleeps 20ms to give network
     * threads time; after 10 seconds it fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Reads arguments as key, value pairs, so map("topic", "washer/1", "qos", 1) has two entries;
     * keys must be strings and the count must be even.
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private MqttModule module() {
        MqttModule module = new MqttModule();
        // The module gets a Weex instance built on the test application.
        module.mWXSDKInstance = new WXSDKInstance(app);
        return module;
    }

    @Test
    public void connectSubscribePublishReceiveDisconnect() throws Exception {
        Map<String, Object> settings = map("host", "tcp://127.0.0.1", "port", String.valueOf(port));
        readyMqttService(settings);
        MqttModule module = module();
        Answers connect = new Answers();
        module.connect(settings, connect);
        await(() -> connect.has("0", "connectSuc"));
        // Connecting also leaves the module bound to the service.
        assertTrue(module.isBindService);

        Answers messages = new Answers();
        // The message listener is registered before subscribing so the published message cannot
        // arrive unseen.
        module.onMessageChange(messages);
        Answers subscribe = new Answers();
        module.subscribe(map("topic", "washer/1", "qos", 1), subscribe);
        // Subscribe answers before returning, so no wait is needed; success is code "0" with an
        // empty message.
        assertTrue(subscribe.has("0", ""));

        Answers publish = new Answers();
        module.publish(map("topic", "washer/1", "message", "started", "qos", 1, "retained", false), publish);
        // The client is subscribed to the topic it publishes to, so its own message comes back;
        // the test waits for both that delivery and the publish answer.
        await(() -> messages.got.size() == 1 && publish.has("0", ""));
        // Topic and payload come nested under the "data" key of the message answer.
        Map<?, ?> data = (Map<?, ?>) messages.got.get(0).get("data");
        assertEquals("washer/1", data.get("topic"));
        assertEquals("started", data.get("message"));

        Answers unsubscribe = new Answers();
        module.unsubscribe(map("topic", "washer/1"), unsubscribe);
        assertTrue(unsubscribe.has("0", ""));

        module.disconnect(new Answers());
        // Idling lets the unbind posted on the main looper finish before the flag is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(module.isBindService);
    }

    @Test
    public void wrongPortAnswersFailure() throws Exception {
        Map<String, Object> settings = map("host", "tcp://127.0.0.1", "port", String.valueOf(freePort()));
        readyMqttService(settings);
        MqttModule module = module();
        Answers connect = new Answers();
        module.connect(settings, connect);

        // With nothing listening on the port, a failure answer and a disconnect answer are both
        // expected.
        await(() -> connect.has("-1", null) && connect.has("0", "disConnectSuc"));
    }

    @Test
    public void withoutConnectionSubscribeFails() {
        MqttModule module = module();
        Answers subscribe = new Answers();
        module.subscribe(map("topic", "washer/1", "qos", 0), subscribe);
        Answers unsubscribe = new Answers();
        module.unsubscribe(map("topic", "washer/1"), unsubscribe);

        // Without a connection both calls answer "-1" right away, so no wait is needed.
        assertTrue(subscribe.has("-1", null));
        assertTrue(unsubscribe.has("-1", null));
    }
}
