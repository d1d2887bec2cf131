/*
 * Declares no methods; DapDaoUpdateTenantDataSource implements it and the test expects its bean.
 */
package com.obnenia.component.dao.api;

public interface DaoUpdateTenantDataSource {
}
