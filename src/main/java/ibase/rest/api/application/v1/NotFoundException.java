package ibase.rest.api.application.v1;

/**
 * Declared by the API's operations. The shown implementation answers missing items with a 404
 * response instead, so nothing throws it yet.
 */
public class NotFoundException extends Exception {

}
