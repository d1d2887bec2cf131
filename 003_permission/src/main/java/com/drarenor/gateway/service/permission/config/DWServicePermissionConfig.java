/*
 * Holds the permission-control settings as a mutable bean: user and tenant permission switches,
 * API authorization mode, default deduct mode, trust-chain switch, app credentials and the
 * authentication service host URLs. The integer authorization mode drives two derived flags:
 * authorization is enabled for modes 0 through 2, and subscription permission applies only to mode
 * 0.
 */
package com.drarenor.gateway.service.permission.config;

import com.drarenor.gateway.service.permission.metadata.DWDeductCountMode;

/**
 * 周邊服務權限控制 – 權限參數設定檔
 */
public class DWServicePermissionConfig {
  
  public static final boolean DEFAULT_VALID_USER_PERMISSION = false;

  public static final boolean DEFAULT_VALID_TENANT_PERMISSION = false;
  
  public static final boolean DEFAULT_OPEN_TRUST_CHAIN = true;

  /* 【是否開啟權限控制(訂閱方數據權限)】欄位 */
  private boolean validUserPermission = DEFAULT_VALID_USER_PERMISSION;
  
  /* 【是否開啟租戶權限(訂閱方工具權限)】欄位 */
  private boolean validTenantPermission = DEFAULT_VALID_TENANT_PERMISSION;
  
  /**
   * Mode value that marks subscription permission; the field default of -1 lies outside 0..2, so
   * authorization starts disabled.
   */
  private static final int API_AUTH_MODE_SUBSCRIPTION_PERMISSION = 0;

  /* 【是否開啟API授權(訂閱方數據权限/訂閱方權限)】欄位 */
  private int authorizationMode = -1;
  
  /* 【预设授权扣减模式】欄位 */
  private DWDeductCountMode defaultDeductCountMode = null;
  
  /* 【信任链操作】欄位 */
  private boolean openTrustChain = DEFAULT_OPEN_TRUST_CHAIN;

  /* 【認證服務】欄位 */
  private String appId;

  /* 【認證服務】欄位 */
  private String appToken;
  
  /* 【認證服務FEP】欄位 */
  private String iamHostUrl;

  private String ramHostUrl;
  
  /**
   * DWAPIPermissionUtil passes this URL and the app token to the verifier for every deduction.
   */
  private String cacHostUrl;

  public boolean isValidUserPermission() {
    return validUserPermission;
  }
  
  public void setValidUserPermission(boolean validUserPermission) {
    this.validUserPermission = validUserPermission;
  }
  
  public boolean isValidTenantPermission() {
    return validTenantPermission;
  }
  
  public void setValidTenantPermission(boolean validTenantPermission) {
    this.validTenantPermission = validTenantPermission;
  }
  
  /**
   * Example: mode 1 reports authorization enabled, yet this returns false; only 0 gives true.
   */
  public boolean isValidSubscriptionPermission() {
    return this.authorizationMode == API_AUTH_MODE_SUBSCRIPTION_PERMISSION;
  }
  
  public void setApiAuthorizationMode(int authorizationMode) {
    this.authorizationMode = authorizationMode;
  }

  public boolean isApiAuthorizationEnabled() {
    return isApiAuthorizationEnabled(this.authorizationMode);
  }

  /**
   * Static form so a raw mode value can be checked before it is stored; both bounds are inclusive.
   */
  public static boolean isApiAuthorizationEnabled(int authorizationMode) {
    return (authorizationMode >= 0 && authorizationMode <= 2);
  }
  
  public int getAuthorizationMode() {
    return authorizationMode;
  }

  public DWDeductCountMode getDefaultDeductCountMode() {
    return this.defaultDeductCountMode;
  }

  /**
   * Passing null stores CUSTOM instead, so once this setter has run the getter never returns null;
   * before any call it returns null, which the interceptor treats as neither before nor after.
   */
  public void setDefaultDeductCountMode(DWDeductCountMode defaultDeductCountMode) {
    this.defaultDeductCountMode = defaultDeductCountMode;
    if (this.defaultDeductCountMode == null) {
      this.defaultDeductCountMode = DWDeductCountMode.CUSTOM; // 必须设置默认授权扣减模式!!!
    }
  }
  
  public boolean isOpenTrustChain() {
    return this.openTrustChain;
  }
  
  public void setOpenTrustChain(boolean openTrustChain) {
    this.openTrustChain = openTrustChain;
  }
  
  public String getAppId() {
    return appId;
  }
  
  public void setAppId(String appId) {
    this.appId = appId;
  }
  
  public String getAppToken() {
    return appToken;
  }
  
  public void setAppToken(String appToken) {
    this.appToken = appToken;
  }
  
  public String getIamHostUrl() {
    return iamHostUrl;
  }
  
  public void setIamHostUrl(String iamHostUrl) {
    this.iamHostUrl = iamHostUrl;
  }
  
  public String getCacHostUrl() {
    return cacHostUrl;
  }
  
  public void setCacHostUrl(String cacHostUrl) {
    this.cacHostUrl = cacHostUrl;
  }

  public String getRamHostUrl() {
    return this.ramHostUrl;
  }
  
  public void setRamHostUrl(String ramHostUrl) {
    this.ramHostUrl = ramHostUrl;
  }
}
