/*
 * Gives the service-permission component the Java method behind a request and two credentials, all
 * taken from request state.
 */
package dap.framework.service.component.service.permission;

import com.obnenia.component.service.permission.api.ServicePermissionRequestContextProvider;
import com.drarenor.app.container.DWTargetAPI;
import com.drarenor.app.service.DWServiceContext;

import jakarta.servlet.http.HttpServletRequest;

import java.lang.reflect.Method;
import java.util.Objects;

public class DapServicePermissionRequestContextProvider implements ServicePermissionRequestContextProvider {

    @Override
    public Method getRequestMethod(HttpServletRequest request) {
        // The request must already carry a DWTargetAPI under the attribute "targetAPI".
        DWTargetAPI api = (DWTargetAPI) request.getAttribute("targetAPI");
        return api.getMethod().getMethod();
    }

    @Override
    public String getAuthSecretKey() {
        // A header value present here must be a String, or the cast fails.
        return (String) DWServiceContext.getContext().getRequestHeader().get("digi-middleware-auth-secret-key");
    }

    @Override
    public String getIamUserToken() {
        // A missing header stays null.
        return Objects.toString(DWServiceContext.getContext().getRequestHeader().get("token"), null);
    }
}
