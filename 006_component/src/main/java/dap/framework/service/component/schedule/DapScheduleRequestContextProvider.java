package dap.framework.service.component.schedule;

import com.obnenia.component.schedule.api.ScheduleRequestContextProvider;
import com.drarenor.app.service.DWServiceChainContext;
import com.drarenor.app.service.DWServiceContext;
import com.drarenor.app.service.utils.DWServiceChainUtils;
import com.drarenor.gateway.filter.DWInnerInvocationUtils;
import com.drarenor.utils.DWTenantUtils;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * Every call delegates to the current DWServiceContext or DWServiceChainContext, so it acts on
 * whatever context the calling thread holds.
 */
public class DapScheduleRequestContextProvider implements ScheduleRequestContextProvider {

    @Override
    public void setProfile(Map<String, Object> profile) {
        DWServiceContext.getContext().setProfile(profile);
    }

    @Override
    public void setProfile(Map<String, Object> profile, String dataSource) {
        DWServiceContext.getContext().setProfile(profile);
        DWServiceContext.getContext().setDataSource(dataSource);
    }

    @Override
    public void pushDuration(long duration) {
        DWServiceContext.getContext().pushDuration(duration);
    }

    @Override
    public ByteArrayOutputStream cloneRequestContextAsByteArrayOutputStream() throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = DWServiceContext.getContext().deepCloneAsByteArrayOutputStream();
        return byteArrayOutputStream;
    }

    @Override
    public Map<String, Object> getRequestContextNonSerializableData() {
        Map<String, Object> nonSerializableData = DWServiceContext.getContext().getNonSerializableData();
        return nonSerializableData;
    }

    @Override
    public void restoreRequestContext(ByteArrayOutputStream byteArrayOutputStream, Map<String, Object> nonSerializableData) throws Exception {
        // Expects the pair produced by cloneRequestContextAsByteArrayOutputStream and
        // getRequestContextNonSerializableData; the bytes carry the serializable state, the map
        // the rest.
        DWServiceContext.setContext(byteArrayOutputStream, nonSerializableData);
    }

    @Override
    public String getRequestBody() {
        String body = DWServiceContext.getContext().getRequestBody();
        return body;
    }

    @Override
    public String getToken() {
        String token = DWServiceContext.getContext().getToken();
        return token;
    }

    @Override
    public String getTenantId() {
        // A profile value that is not a String raises ClassCastException; an absent key yields
        // null.
        String tenantId = (String) DWServiceContext.getContext().getProfile().get(DWTenantUtils.getIamTenantIdKey());
        return tenantId;
    }

    @Override
    public Map<String, Object> getProfile() {
        Map<String, Object> profile = DWServiceContext.getContext().getProfile();
        return profile;
    }

    @Override
    public void removeServiceChainContext() {
        DWServiceChainContext.getContext().clear();
    }

    @Override
    public void setServiceChainContextNull() {
        // Unlike removeServiceChainContext, which clears the existing chain context, this
        // reinitialises it with null.
        DWServiceChainUtils.initContext(null);
    }

    @Override
    public void addInnerToken(Map<String, String> header, Map<String, Object> profile) {
        String innerToken = DWInnerInvocationUtils.getInnerToken(profile);
        // Overwrites any inner token already in the header map, so the map must be mutable.
        header.put(DWInnerInvocationUtils.HEADER_KEY_INNER_TOKEN, innerToken);
    }

    @Override
    public String getDataSource() {
        String dataSource = DWServiceContext.getContext().getDataSource();
        return dataSource;
    }
}
