/*
 * Status values: three state values, success, and error_ values naming failures. ParameterizedApi
 * and UserInfoApi raise error_unauthorized when no mobile number is stored.
 */
package app.api.status;

public enum ResultCode {
    loading,
    starting,
    stopped,
    success,
    error_info,
    error_not_exist,
    error_unauthorized,
    error_unknown,
    error_no_balance,
    error_code_used,
    error_code_stolen,
    error_code_invalid,
    error_network,
    error_account_blocked,
    error_pin_code,
    error_max_reached,
    error_illegibility,
    error_syntax,
    error_internal,
    error_sending_email,
    error_employee_not_found,
    error_timeout,
    error_from_server,
    error_not_employee
}
