package com.drarenor.app.container;

import java.lang.reflect.Method;

import org.springframework.core.annotation.AnnotatedMethod;

/**
 * The API a request calls, kept in the request attribute "targetAPI".
 */
public class DWTargetAPI {

    private final AnnotatedMethod method;

    public DWTargetAPI(Method method) {
        this.method = new AnnotatedMethod(method);
    }

    public AnnotatedMethod getMethod() {
        return method;
    }
}
