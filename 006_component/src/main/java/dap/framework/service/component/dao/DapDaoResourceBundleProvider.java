/*
 * Implements DaoResourceBundleProvider with no members, since the interface declares none.
 */
package dap.framework.service.component.dao;

import com.obnenia.component.dao.api.DaoResourceBundleProvider;

public class DapDaoResourceBundleProvider implements DaoResourceBundleProvider {
}
