/*
 * Default-mode dataPermissionResourceProvider bean in the test; empty, as its interface declares
 * no methods.
 */
package dap.framework.service.component.data.permission;

import com.obnenia.component.data.permission.api.DataPermissionResourceProvider;

public class DapDataPermissionResourceProvider implements DataPermissionResourceProvider {
}
