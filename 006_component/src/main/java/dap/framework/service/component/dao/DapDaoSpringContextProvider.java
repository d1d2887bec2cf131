/*
 * Implements DaoSpringContextProvider with no members, since the interface declares none.
 */
package dap.framework.service.component.dao;

import com.obnenia.component.dao.api.DaoSpringContextProvider;

public class DapDaoSpringContextProvider implements DaoSpringContextProvider {
}
