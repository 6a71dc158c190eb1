/*
 * Checked exception raised with a ResultCode, such as error_unauthorized.
 */
package app.api.error;

import app.api.status.ResultCode;

public class ResultCodeException extends Exception {

    public ResultCodeException(ResultCode resultCode) {
        super();
    }

}
