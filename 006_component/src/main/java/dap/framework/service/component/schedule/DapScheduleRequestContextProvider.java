/*
 * Adapts the schedule component's request-context hooks to the context object returned by
 * DWServiceContext.getContext(), plus the service-chain context. Profile, data source, durations,
 * token and request body are read from or written to that one context, so a setter's effect shows
 * up in the later getters. A context can be carried elsewhere as a pair: the serialized byte
 * stream and the non-serializable map, which restoreRequestContext takes back together.
 */
package dap.framework.service.component.schedule;

import com.obnenia.component.schedule.api.ScheduleRequestContextProvider;
import com.drarenor.app.service.DWServiceChainContext;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.utils.DWServiceChainUtils;
import com.drarenor.gateway.filter.DWInnerInvocationUtils;
import com.drarenor.utils.DWTenantUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class DapScheduleRequestContextProvider implements ScheduleRequestContextProvider {

    @Override
    public void setProfile(Map<String, Object> profile) {
        DWServiceContext.getContext().setProfile(profile);
    }

    @Override
    public void setProfile(Map<String, Object> profile, String dataSource) {
        // Both values go onto the same context object, so getDataSource and getProfile afterwards
        // return what was passed here.
        DWServiceContext.getContext().setProfile(profile);
        DWServiceContext.getContext().setDataSource(dataSource);
    }

    @Override
    public void pushDuration(long duration) {
        DWServiceContext.getContext().pushDuration(duration);
    }

    @Override
    public ByteArrayOutputStream cloneRequestContextAsByteArrayOutputStream() throws Exception {
        // Covers only the serializable part; the rest must be fetched separately through
        // getRequestContextNonSerializableData to restore a full context.
        return DWServiceContext.getContext().deepCloneAsByteArrayOutputStream();
    }

    @Override
    public Map<String, Object> getRequestContextNonSerializableData() {
        return DWServiceContext.getContext().getNonSerializableData();
    }

    @Override
    public void restoreRequestContext(ByteArrayOutputStream byteArrayOutputStream, Map<String, Object> nonSerializableData) throws Exception {
        // Expects the stream and the map produced by the two methods above for the same context.
        DWServiceContext.setContext(byteArrayOutputStream, nonSerializableData);
    }

    @Override
    public String getRequestBody() {
        return DWServiceContext.getContext().getRequestBody();
    }

    @Override
    public String getToken() {
        return DWServiceContext.getContext().getToken();
    }

    @Override
    public String getTenantId() {
        // The tenant id is looked up in the profile under the key DWTenantUtils supplies, and the
        // stored value must be a String or the cast fails.
        return (String) DWServiceContext.getContext().getProfile().get(DWTenantUtils.getIamTenantIdKey());
    }

    @Override
    public Map<String, Object> getProfile() {
        return DWServiceContext.getContext().getProfile();
    }

    @Override
    public void removeServiceChainContext() {
        // Clears the existing chain context, unlike setServiceChainContextNull, which
        // re-initialises it with null.
        DWServiceChainContext.getContext().clear();
    }

    @Override
    public void setServiceChainContextNull() {
        DWServiceChainUtils.initContext(null);
    }

    @Override
    public void addInnerToken(Map<String, String> header, Map<String, Object> profile) {
        String innerToken = DWInnerInvocationUtils.getInnerToken(profile);
        // Any value already in the header under this key is replaced.
        header.put(DWInnerInvocationUtils.HEADER_KEY_INNER_TOKEN, innerToken);
    }

    @Override
    public String getDataSource() {
        return DWServiceContext.getContext().getDataSource();
    }
}
