/*
 * Checked exception with no fields or constructors of its own.
 */
package ibase.rest.api.application.v1.adapter;

public class ApplicationNotFoundException extends Exception {

}
