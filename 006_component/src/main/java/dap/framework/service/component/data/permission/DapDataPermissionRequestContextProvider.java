/*
 * Implements DataPermissionRequestContextProvider with no members, since the interface declares
 * none at all.
 */
package dap.framework.service.component.data.permission;

import com.obnenia.component.data.permission.api.DataPermissionRequestContextProvider;

public class DapDataPermissionRequestContextProvider implements DataPermissionRequestContextProvider {
}
