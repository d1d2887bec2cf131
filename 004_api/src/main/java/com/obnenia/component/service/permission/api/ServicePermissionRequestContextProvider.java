package com.obnenia.component.service.permission.api;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Method;

/**
 * What the service-permission component needs of the current request.
 */
public interface ServicePermissionRequestContextProvider {

    Method getRequestMethod(HttpServletRequest request);

    String getAuthSecretKey();

    String getIamUserToken();
}
