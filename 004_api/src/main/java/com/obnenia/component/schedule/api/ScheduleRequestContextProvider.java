package com.obnenia.component.schedule.api;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * What the schedule component needs of the request context, to run a job on another thread as
 * the request that started it.
 */
public interface ScheduleRequestContextProvider {

    void setProfile(Map<String, Object> profile);

    void setProfile(Map<String, Object> profile, String dataSource);

    void pushDuration(long duration);

    ByteArrayOutputStream cloneRequestContextAsByteArrayOutputStream() throws Exception;

    Map<String, Object> getRequestContextNonSerializableData();

    void restoreRequestContext(ByteArrayOutputStream byteArrayOutputStream, Map<String, Object> nonSerializableData) throws Exception;

    String getRequestBody();

    String getToken();

    String getTenantId();

    Map<String, Object> getProfile();

    void removeServiceChainContext();

    void setServiceChainContextNull();

    void addInnerToken(Map<String, String> header, Map<String, Object> profile);

    String getDataSource();
}
