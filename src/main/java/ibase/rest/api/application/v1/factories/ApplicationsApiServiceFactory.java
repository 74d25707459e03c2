/*
 * Creates one ApplicationsApiServiceImpl when the class loads and returns that same instance to
 * every caller, so all requests share it.
 */
package ibase.rest.api.application.v1.factories;

import ibase.rest.api.application.v1.ApplicationsApiService;
import ibase.rest.api.application.v1.impl.ApplicationsApiServiceImpl;

public class ApplicationsApiServiceFactory {

    private final static ApplicationsApiService service = new ApplicationsApiServiceImpl();

    public static ApplicationsApiService getApplicationsApi()
    {
        return service;
    }
}
