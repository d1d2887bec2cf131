/*
 * Multiple-app DaoConfigProvider that replaces the default bean rather than adding a second one.
 */
package dap.framework.service.component.dao.merge;

import com.obnenia.component.dao.api.DaoConfigProvider;

public class DapMultipleAppDaoConfigProvider implements DaoConfigProvider {
}
