/*
 * Implements the empty DaoClassProvider contract and adds no behaviour of its own.
 */
package dap.framework.service.component.dao;

import com.obnenia.component.dao.api.DaoClassProvider;

public class DapDaoClassProvider implements DaoClassProvider {
}
