/*
 * Holds the current thread's request state: profile, data source, request headers, body, token and
 * the timings of each stage. To move it to another thread, the source thread calls
 * deepCloneAsByteArrayOutputStream and getNonSerializableData, and the target thread passes both
 * to setContext. That call rebuilds a separate copy of the serializable fields and attaches the
 * same non-serializable map. Both threads then share that map by reference.
 */
package com.drarenor.app.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 當前執行緒的請求上下文
 * <p>
 * The serializable state can be carried to another thread as bytes; what can't be serialized
 * travels beside it in {@link #getNonSerializableData()}.
 */
public class DWServiceContext implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * getContext never needs a null check on a fresh thread, because each thread starts with an
     * empty context.
     */
    private static final ThreadLocal<DWServiceContext> CONTEXT = ThreadLocal.withInitial(DWServiceContext::new);

    private Map<String, Object> profile = new HashMap<>();

    private String dataSource;

    private Map<String, Object> requestHeader = new HashMap<>();

    private String requestBody;

    private String token;

    /* 各段執行耗時 */
    private final List<Long> durations = new ArrayList<>();

    /**
     * Because it is transient, serialization skips this map and it is null after readObject.
     * setContext restores it from its argument.
     */
    private transient Map<String, Object> nonSerializableData = new HashMap<>();

    public static DWServiceContext getContext() {
        return CONTEXT.get();
    }

    /**
     * Makes the current thread's context from what deepCloneAsByteArrayOutputStream and
     * getNonSerializableData gave in another thread.
     */
    public static void setContext(ByteArrayOutputStream byteArrayOutputStream, Map<String, Object> nonSerializableData) throws Exception {
        // The bytes must come from deepCloneAsByteArrayOutputStream; any other object fails the
        // cast.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()))) {
            DWServiceContext context = (DWServiceContext) in.readObject();
            // The map is attached before the context is published, so getContext on this thread
            // never sees it null.
            context.nonSerializableData = nonSerializableData;
            CONTEXT.set(context);
        }
    }

    public ByteArrayOutputStream deepCloneAsByteArrayOutputStream() throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(byteArrayOutputStream)) {
            // Every value in profile and requestHeader must be Serializable, or this throws
            // NotSerializableException.
            out.writeObject(this);
        }
        return byteArrayOutputStream;
    }

    public Map<String, Object> getNonSerializableData() {
        return nonSerializableData;
    }

    public Map<String, Object> getProfile() {
        return profile;
    }

    public void setProfile(Map<String, Object> profile) {
        this.profile = profile;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public Map<String, Object> getRequestHeader() {
        return requestHeader;
    }

    public void setRequestHeader(Map<String, Object> requestHeader) {
        this.requestHeader = requestHeader;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void pushDuration(long duration) {
        durations.add(duration);
    }
}
