/*
 * Checked exception with no fields or message of its own.
 */
package app.api.error;

public class ServerException extends Exception {

}
