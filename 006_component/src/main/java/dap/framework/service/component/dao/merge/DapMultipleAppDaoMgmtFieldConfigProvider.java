/*
 * Multiple-app DaoMgmtFieldConfigProvider with no members, since the interface requires none.
 */
package dap.framework.service.component.dao.merge;

import com.obnenia.component.dao.api.DaoMgmtFieldConfigProvider;

public class DapMultipleAppDaoMgmtFieldConfigProvider implements DaoMgmtFieldConfigProvider {
}
