/*
 * Connects the permission config to the authorization verifier. It decides whether a method needs
 * checking and resolves an annotation's deduct mode against the configured default. It also sends
 * deduction requests carrying credentials from the current request context. Both collaborators are
 * fixed at construction and must be non-null.
 */
package com.drarenor.gateway.service.permission.util;

import com.obnenia.component.service.permission.api.ServicePermissionRequestContextProvider;
import com.drarenor.app.module.spring.SpringContextUtils;
import com.drarenor.gateway.service.permission.config.DWServicePermissionConfig;
import com.drarenor.gateway.service.permission.metadata.DWAPIPermission;
import com.drarenor.gateway.service.permission.metadata.DWDeductCountMode;
import com.drarenor.service.permission.auth.DWAuthorizationVerifier;
import com.drarenor.service.permission.auth.param.DeductAuthorizationCountParam;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * DW API权限util
 */
public final class DWAPIPermissionUtil {

  private DWServicePermissionConfig config;

  private DWAuthorizationVerifier verifier;

  public DWAPIPermissionUtil(DWServicePermissionConfig config, DWAuthorizationVerifier verifier) {
    Objects.requireNonNull(config);
    Objects.requireNonNull(verifier);

    this.config = config;
    this.verifier = verifier;
  }

  public DWServicePermissionConfig getConfig() {
    return this.config;
  }

  public DWAuthorizationVerifier getVerifier() {
    return this.verifier;
  }

  /**
   * Disabled authorization overrides everything and returns false; once enabled, a null method is
   * always checked, and otherwise the annotation must be on this exact Method, with no interface
   * lookup.
   */
  public boolean shouldCheckPermission(Method method) {
    // 判斷是否開啟API權限控制
    if (this.config.isApiAuthorizationEnabled() == false) {
      return false;
    }

    // 目標方法為null時一律檢查
    if (method == null) {
      return true;
    }

    // 目標方法帶有DWAPIPermission者才檢查, 否則無需施行權限控制
    return method.isAnnotationPresent(DWAPIPermission.class);
  }

  public DWDeductCountMode getDeductCountMode(DWAPIPermission metadata) {
    DWDeductCountMode mode = metadata.autoDeductMode();
    // CONFIG defers to the configured default, which may itself be null if its setter never ran;
    // any other mode is returned as declared.
    if (mode == DWDeductCountMode.CONFIG) {
      return this.getConfig().getDefaultDeductCountMode();
    }
    return mode;
  }

  /**
   * 使用DAPAPI进行扣除授权次数
   * @param deductCount 扣除的次数
   */
  public Object deductAuthorizationCount(int deductCount) throws Exception {
    // The request context bean is looked up by name on every call, so it must be registered under
    // exactly this name; its secret key and IAM user token come from the current caller.
    ServicePermissionRequestContextProvider requestContextProvider = (ServicePermissionRequestContextProvider)SpringContextUtils.getBean("servicePermissionRequestContextProvider");

    DeductAuthorizationCountParam deductParam = new DeductAuthorizationCountParam();
    deductParam.setAuthSecretKey(requestContextProvider.getAuthSecretKey());
    deductParam.setDecreaseCount(deductCount);
    deductParam.setIamUserToken(requestContextProvider.getIamUserToken());

    // The verifier's result is returned unchanged; the interceptor discards it.
    return this.verifier.deductAuthorizationCount(this.getConfig().getCacHostUrl(), this.getConfig().getAppToken(), deductParam);
  }
}
