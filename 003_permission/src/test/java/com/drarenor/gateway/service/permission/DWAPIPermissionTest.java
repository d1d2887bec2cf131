/*
 * Runs a permission-protected service in a non-web application against a stub CAC process on a
 * free local port. The CAC's printed lines are collected in a queue and show each deduction that
 * arrived. The tests check when each deduct mode deducts, and with what count, taken from the
 * named callback. They also check when shouldCheckPermission answers true in each authorization
 * mode, and how table names are gathered from request parameters and body.
 */
package com.drarenor.gateway.service.permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.app.service.DWServiceContext;
import com.drarenor.gateway.service.permission.metadata.DWAPIPermission;
import com.drarenor.gateway.service.permission.metadata.DWDeductCountMode;
import com.drarenor.gateway.service.permission.util.DWAPIPermissionUtil;
import com.drarenor.gateway.service.permission.util.DWSecurityRequestUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Deductions go to the CAC stand-in of stubs/cac, whose printed lines show what arrived.
 */
class DWAPIPermissionTest {

    /**
     * The annotations sit on the interface. Each deductCountCallback names a method of
     * PermissionService whose return value is the deduct count, except "missing", which names
     * none.
     */
    public interface PermissionApi {
        @DWAPIPermission(autoDeductMode = DWDeductCountMode.BEFORE_METHOD, deductCountCallback = "two")
        String before(boolean fail);

        @DWAPIPermission(autoDeductMode = DWDeductCountMode.AFTER_METHOD, deductCountCallback = "three")
        String after(boolean fail);

        @DWAPIPermission(deductCountCallback = "four")
        String config();

        @DWAPIPermission(autoDeductMode = DWDeductCountMode.CUSTOM, deductCountCallback = "four")
        String custom();

        @DWAPIPermission(autoDeductMode = DWDeductCountMode.BEFORE_METHOD, deductCountCallback = "missing")
        String misnamed();

        /**
         * This method has no annotation on the interface; its only annotation is on the
         * implementation.
         */
        String implementationOnly();
    }

    public static class PermissionService implements PermissionApi {
        public String before(boolean fail) { return answer(fail); }
        public String after(boolean fail) { return answer(fail); }
        public String config() { return "ok"; }
        public String custom() { return "ok"; }
        public String misnamed() { return "ok"; }

        @DWAPIPermission(autoDeductMode = DWDeductCountMode.BEFORE_METHOD)
        public String implementationOnly() { return "ok"; }

        private String answer(boolean fail) {
            if (fail) {
                throw new IllegalStateException("business failure");
            }
            return "ok";
        }

        /**
         * Callback targets: the deducted counts are 2, 3 and 4.
         */
        int two() { return 2; }
        int three() { return 3; }
        int four() { return 4; }
    }

    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
        @Bean
        PermissionService permissionService() {
            return new PermissionService();
        }
    }

    private static Process cac;
    private static int cacPort;
    private static final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    @BeforeAll
    static void startCacStandIn() throws Exception {
        // Binding port 0 picks a free port, and closing the socket frees it for the stub process
        // to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            cacPort = socket.getLocalPort();
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Starts the stub with the running JDK's java launcher. The path is relative to the
        // working directory, and stderr is merged into the stream read below.
        cac = new ProcessBuilder(java, "../stubs/cac/CacStub.java", String.valueOf(cacPort)).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(cac.getInputStream(), StandardCharsets.UTF_8));
        // The stub must first announce that it is listening, so no deduction is sent before it can
        // accept one.
        String first = out.readLine();
        assertTrue(first != null && first.startsWith("CAC stand-in listening"), first);
        // A daemon thread forwards every later line to received and does not keep the JVM alive.
        Thread reader = new Thread(() -> out.lines().forEach(received::add));
        reader.setDaemon(true);
        reader.start();
    }

    @AfterAll
    static void stopCacStandIn() {
        cac.destroy();
    }

    private static ConfigurableApplicationContext run(String... properties) {
        // These headers feed the deduction's authSecretKey "sk" and iamUserToken "ut", so they are
        // set on the calling thread before startup.
        DWServiceContext.getContext().setRequestHeader(Map.of("digi-middleware-auth-secret-key", "sk", "token", "ut"));
        // cac-host-url points at the stub, and app-token "app1" arrives as the app-token header.
        return new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE)
                .properties("dap.permission.cac-host-url=http://localhost:" + cacPort, "dap.permission.app-token=app1")
                .properties(properties).run();
    }

    /** The deduct count of the next deduction the CAC received. */
    private static String nextCount() throws InterruptedException {
        // Waits up to 10 seconds and returns null if nothing arrives. From a line containing
        // "decreaseCount":2 it returns "2"; a line without that field comes back whole.
        String line = received.poll(10, TimeUnit.SECONDS);
        return line == null ? null : line.replaceAll(".*\"decreaseCount\":(\\d+).*", "$1");
    }

    @Test
    void deductsAroundAnnotatedCalls() throws Exception {
        // Authorization mode 1, with BEFORE_METHOD applied to methods that set no mode.
        try (ConfigurableApplicationContext context = run("dap.permission.api-authorization-mode=1",
                "dap.permission.default-deduct-count-mode=BEFORE_METHOD")) {
            PermissionApi api = context.getBean(PermissionApi.class);

            // BEFORE_METHOD deducts even though the method then throws, with count 2 from two().
            assertThrows(IllegalStateException.class, () -> api.before(true));
            assertEquals("received /api/authorization/deduct app-token=app1 "
                    + "{\"authSecretKey\":\"sk\",\"decreaseCount\":2,\"iamUserToken\":\"ut\"}", received.poll(10, TimeUnit.SECONDS));

            // none of these deducts: the next deduction that arrives is AFTER_METHOD's
            assertThrows(IllegalStateException.class, () -> api.after(true));
            assertEquals("ok", api.custom());
            assertEquals("ok", api.implementationOnly());
            // AFTER_METHOD deducts only once the method returns, so this call sends 3.
            assertEquals("ok", api.after(false));
            assertEquals("3", nextCount());

            // config() sets no mode, so the default BEFORE_METHOD applies, with count 4 from
            // four().
            assertEquals("ok", api.config());
            assertEquals("4", nextCount());
            // The callback "missing" matches no method, and the deduction is still sent with count
            // 1.
            assertEquals("ok", api.misnamed());
            assertEquals("1", nextCount());
        }
        // Without a default mode, config() deducts nothing, so the next count to arrive is
        // before()'s 2.
        try (ConfigurableApplicationContext context = run("dap.permission.api-authorization-mode=1")) {
            PermissionApi api = context.getBean(PermissionApi.class);
            assertEquals("ok", api.config());
            assertEquals("ok", api.before(false));
            assertEquals("2", nextCount());
        }
    }

    @Test
    void checksPermissionOnlyWhileAuthorizationIsOn() throws Exception {
        // Mode 2 checks permission for a null method and for the annotated config(), but not for
        // the interface's unannotated implementationOnly().
        try (ConfigurableApplicationContext context = run("dap.permission.api-authorization-mode=2")) {
            DWAPIPermissionUtil util = context.getBean(DWAPIPermissionUtil.class);
            assertTrue(util.shouldCheckPermission(null));
            assertTrue(util.shouldCheckPermission(PermissionApi.class.getMethod("config")));
            assertFalse(util.shouldCheckPermission(PermissionApi.class.getMethod("implementationOnly")));
        }
        // Mode 3 turns checking off, even for a null method.
        try (ConfigurableApplicationContext context = run("dap.permission.api-authorization-mode=3")) {
            assertFalse(context.getBean(DWAPIPermissionUtil.class).shouldCheckPermission(null));
        }
    }

    @Test
    void collectsTableNamesFromParametersAndBody() throws Exception {
        // Names come from every tableName parameter value, from the tableName inside the queryInfo
        // JSON, and from the keys of the body's dataset object. The duplicate t1 appears once in
        // the set.
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("tableName", "t1", "t2");
        request.addParameter("queryInfo", "{\"tableName\":\"t3\"}");
        request.setContent("{\"dataset\":{\"t4\":[],\"t1\":[]}}".getBytes(StandardCharsets.UTF_8));
        assertEquals(Set.of("t1", "t2", "t3", "t4"), DWSecurityRequestUtil.getTableNames(request));

        // An empty body adds no names and does not fail.
        MockHttpServletRequest emptyBody = new MockHttpServletRequest();
        emptyBody.addParameter("tableName", "t1");
        emptyBody.setContent(new byte[0]);
        assertEquals(Set.of("t1"), DWSecurityRequestUtil.getTableNames(emptyBody));
    }
}
