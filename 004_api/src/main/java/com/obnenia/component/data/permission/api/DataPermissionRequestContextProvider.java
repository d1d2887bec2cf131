/*
 * Declares no methods; DapDataPermissionRequestContextProvider implements it and the test expects
 * its bean.
 */
package com.obnenia.component.data.permission.api;

public interface DataPermissionRequestContextProvider {
}
