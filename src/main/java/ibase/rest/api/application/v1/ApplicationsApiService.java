/*
 * Abstract contract behind the JAX-RS resource: one method per endpoint, each taking the request
 * parameters plus the caller's SecurityContext and returning a finished Response, which the
 * resource hands back as is.
 */
package ibase.rest.api.application.v1;

import javax.ws.rs.core.Response;
import javax.ws.rs.core.SecurityContext;

public abstract class ApplicationsApiService {
    public abstract Response applicationsApplicationIdDocumentationDownloadGet(String applicationId,String fileName,String locale, SecurityContext securityContext) throws NotFoundException;
    public abstract Response applicationsApplicationIdGet(String applicationId,String locale, SecurityContext securityContext) throws NotFoundException;
    public abstract Response applicationsDocumentationGet(String locale, SecurityContext securityContext) throws NotFoundException;
    public abstract Response applicationsGet(String name,String locale, SecurityContext securityContext) throws NotFoundException;
}
