/*
 * Boots a real Spring context with auto-configuration and checks which provider beans it
 * registers, with and without multiple-app mode. It then calls the rocketmq, schedule and
 * service-permission providers directly to see what they answer. Each test starts its own context
 * through run and closes it with try-with-resources. Request state is set through DWServiceContext
 * and DWServiceChainContext before a provider is asked to read it back.
 */
package dap.framework.component.autoconfigure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarenor.app.container.DWTargetAPI;
import com.drarenor.app.merge.DWSourceAppAwareUtils;
import com.drarenor.app.service.DWServiceChainContext;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.gateway.filter.DWInnerInvocationUtils;
import com.obnenia.component.rocketmq.api.config.DWRocketMQConfigProvider;
import com.obnenia.component.schedule.api.ScheduleRequestContextProvider;
import com.obnenia.component.service.permission.api.ServicePermissionRequestContextProvider;

import dap.framework.service.component.dao.DapDaoConfigProvider;
import dap.framework.service.component.dao.merge.DapMultipleAppDaoConfigProvider;
import dap.framework.service.component.data.permission.DapDataPermissionResourceProvider;
import dap.framework.service.component.data.permission.DapMultipleAppPermissionResourceProvider;
import dap.framework.service.component.mybatis.DapMybatisConfigProviderProvider;
import dap.framework.service.component.mybatis.DapMybatisTenantConfigProvider;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

class DapComponentAutoConfigurationTest {

    /**
     * Minimal boot configuration; it declares no beans, so every provider checked here must come
     * from auto-configuration.
     */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class App {
    }

    /**
     * Starts a context without a web server; each argument is a key=value default property, so
     * run("dap.rocketmq.topic=orders") makes that key visible through the Environment. The caller
     * must close the returned context.
     */
    private static ConfigurableApplicationContext run(String... properties) {
        return new SpringApplicationBuilder(App.class).web(WebApplicationType.NONE).properties(properties).run();
    }

    @Test
    void registersTheDefaultProviders() {
        // No properties and no multiple-app system property, so the default providers apply.
        try (ConfigurableApplicationContext context = run()) {
            // Names that must exist in default mode; the rocketmq name comes from the interface's
            // BEAN_NAME constant rather than a literal.
            for (String name : List.of("daoModuleNameProvider", "daoSpringContextProvider", "daoUpdateDataSource",
                    "daoResourceBundleProvider", "daoClassProvider", "daoRequestContextProvider", "daoUpdateTenantDataSource",
                    "dataPermissionRequestContextProvider", "loadbalanceClassLoaderProvider", "loadbalanceSourceAppAwareProvider",
                    "loadbalanceGroupTargetResourceProvider", "loadbalanceModuleTargetResourceProvider", "loadbalanceConfigProvider",
                    "mybatisClassProvider", "mybatisRequestContextProvider", DWRocketMQConfigProvider.BEAN_NAME,
                    "scheduleRequestContextProvider", "servicePermissionRequestContextProvider")) {
                // Passing the name as the message makes a failure report which bean is missing.
                assertTrue(context.containsBean(name), name);
            }
            // In default mode these three names resolve to the plain Dap implementations, not the
            // multiple-app or tenant ones.
            assertInstanceOf(DapDaoConfigProvider.class, context.getBean("daoConfigProvider"));
            assertInstanceOf(DapDataPermissionResourceProvider.class, context.getBean("dataPermissionResourceProvider"));
            assertInstanceOf(DapMybatisConfigProviderProvider.class, context.getBean("mybatisConfigProviderProvider"));
            // Both config beans appear only in multiple-app mode, so their absence here is the
            // counterpart of the multiple-app test.
            assertFalse(context.containsBean("daoMgmtFieldConfigProvider"));
            assertFalse(context.containsBean("daoDataSourceConfigProvider"));
        }
    }

    @Test
    void registersTheMultipleAppProviders() {
        // Set before run because the implementation is chosen while the context starts; it is
        // JVM-wide, so the finally block must clear it or later tests would start in multiple-app
        // mode.
        System.setProperty(DWSourceAppAwareUtils.MULTIPLE_APP_PROPERTY, "true");
        try (ConfigurableApplicationContext context = run()) {
            // Exactly one DaoConfigProvider bean means the multiple-app one replaces the default
            // instead of sitting beside it, which would make a lookup by type ambiguous.
            assertEquals(1, context.getBeanNamesForType(com.obnenia.component.dao.api.DaoConfigProvider.class).length);
            assertInstanceOf(DapMultipleAppDaoConfigProvider.class, context.getBean("daoConfigProvider"));
            assertTrue(context.containsBean("daoMgmtFieldConfigProvider"));
            assertTrue(context.containsBean("daoDataSourceConfigProvider"));
            assertInstanceOf(DapMultipleAppPermissionResourceProvider.class, context.getBean("dataPermissionResourceProvider"));
            // In this mode the tenant variant takes the mybatisConfigProviderProvider name.
            assertInstanceOf(DapMybatisTenantConfigProvider.class, context.getBean("mybatisConfigProviderProvider"));
        } finally {
            System.clearProperty(DWSourceAppAwareUtils.MULTIPLE_APP_PROPERTY);
        }
    }

    @Test
    void rocketMQConfigAnswersFromApplicationProperties() {
        // The property goes in only through run, so the provider must read it from the context's
        // Environment.
        try (ConfigurableApplicationContext context = run("dap.rocketmq.topic=orders")) {
            DWRocketMQConfigProvider provider = context.getBean(DWRocketMQConfigProvider.BEAN_NAME, DWRocketMQConfigProvider.class);
            assertEquals("orders", provider.getApplicationProperty("dap.rocketmq.topic"));
            // A key no property source defines comes back as null, not as an empty string.
            assertNull(provider.getApplicationProperty("dap.rocketmq.unset"));
        }
    }

    @Test
    void carriesTheRequestContextToAnotherThread() throws Exception {
        try (ConfigurableApplicationContext context = run()) {
            ScheduleRequestContextProvider provider = context.getBean("scheduleRequestContextProvider", ScheduleRequestContextProvider.class);
            // A mutable HashMap holding tenantId t1; the test sets no tenant id elsewhere, so the
            // expected t1 ties getTenantId to this profile.
            Map<String, Object> profile = new HashMap<>(Map.of("tenantId", "t1"));
            // The two-argument form also records ds1, which getDataSource must return after the
            // restore.
            provider.setProfile(profile, "ds1");
            DWServiceContext.getContext().setToken("tk");
            DWServiceContext.getContext().setRequestBody("{\"a\":1}");
            // Cloning after every value is set puts profile, data source, token and body into the
            // snapshot the other thread restores.
            ByteArrayOutputStream bytes = provider.cloneRequestContextAsByteArrayOutputStream();
            // Values that do not go into the byte stream travel in this map and must be passed to
            // restoreRequestContext together with the bytes.
            Map<String, Object> nonSerializableData = provider.getRequestContextNonSerializableData();

            ExecutorService executor = Executors.newSingleThreadExecutor();
            // Restore and every read happen on the executor's thread, so the results show what
            // that thread sees after restoreRequestContext.
            List<Object> restored = executor.submit(() -> {
                provider.restoreRequestContext(bytes, nonSerializableData);
                // List.of rejects null elements, so if any getter answers null the task throws
                // NullPointerException and get rethrows it wrapped in ExecutionException, failing
                // the test.
                return List.<Object>of(provider.getProfile(), provider.getTenantId(), provider.getToken(),
                        provider.getRequestBody(), provider.getDataSource());
            }).get();
            // Shut down only after get has returned, so the task has already finished.
            executor.shutdown();
            // Compared element by element: the profile map by content, then tenant t1, token tk,
            // the JSON body and data source ds1.
            assertEquals(List.of(profile, "t1", "tk", "{\"a\":1}", "ds1"), restored);

            Map<String, String> header = new HashMap<>();
            // The header map starts empty, so the entry checked next can only have been put by
            // addInnerToken.
            provider.addInnerToken(header, profile);
            // The expected value comes from DWInnerInvocationUtils for the same profile, so the
            // provider's header must match what that utility yields.
            assertEquals(DWInnerInvocationUtils.getInnerToken(profile), header.get(DWInnerInvocationUtils.HEADER_KEY_INNER_TOKEN));

            // An entry is put first so that an empty context afterwards shows
            // removeServiceChainContext cleared it.
            DWServiceChainContext.getContext().put("service", "a");
            provider.removeServiceChainContext();
            assertTrue(DWServiceChainContext.getContext().isEmpty());
            // Refilled before the second call, which must leave the context empty as well.
            DWServiceChainContext.getContext().put("service", "a");
            provider.setServiceChainContextNull();
            assertTrue(DWServiceChainContext.getContext().isEmpty());
        }
    }

    @Test
    void givesThePermissionComponentTheRequestMethodAndHeaders() throws Exception {
        try (ConfigurableApplicationContext context = run()) {
            ServicePermissionRequestContextProvider provider = context.getBean("servicePermissionRequestContextProvider",
                    ServicePermissionRequestContextProvider.class);
            // Any real Method works here; Object.toString always exists.
            Method method = Object.class.getMethod("toString");
            MockHttpServletRequest request = new MockHttpServletRequest();
            // The provider must find the method through the targetAPI request attribute holding a
            // DWTargetAPI.
            request.setAttribute("targetAPI", new DWTargetAPI(method));
            // assertSame requires the very same Method object, not merely an equal one.
            assertSame(method, provider.getRequestMethod(request));

            // The secret key must come from the digi-middleware-auth-secret-key header and the
            // user token from the token header.
            DWServiceContext.getContext().setRequestHeader(Map.of("digi-middleware-auth-secret-key", "sk", "token", "ut"));
            assertEquals("sk", provider.getAuthSecretKey());
            assertEquals("ut", provider.getIamUserToken());
        }
    }
}
