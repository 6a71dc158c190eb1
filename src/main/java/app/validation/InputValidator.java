/*
 * Checks an EditText's trimmed text, clearing any old error first and setting a string resource as
 * the new error when the check fails. Optional fields always pass. Required fields fail on empty
 * text and on any character outside the allowed set.
 */
package app.validation;

import android.content.Context;
import android.widget.EditText;

import com.brilerix.academy.R;

import java.util.regex.Pattern;

public class InputValidator {

    public static boolean validateInput(Context context, EditText editText, boolean required) {

        String text = editText.getText().toString().trim();
        editText.setError(null);

        boolean status = true;

        if (required) {
            // the field must not be empty
            String requiredText = editText.getText().toString().trim();
            editText.setError(null);
            boolean filled = true;
            // Whitespace-only input counts as empty because the text was trimmed.
            if (requiredText.length() == 0) {
                editText.setError(context.getResources().getText(R.string.required_input));
                filled = false;
            }
            if (!filled) {
                editText.setError(context.getResources().getText(R.string.required_input));
                return false;
            }
        }

        // Inner spaces are not in the allowed set, so "ab cd" fails while "ab-cd!" passes.
        if (!required || Pattern.matches("^([a-zA-Z\u0600-\u06ff0-9\\!\\\"\\$\\%\\&\\'\\(\\)\\*\\+\\,\\-\\.\\/\\:\\;\\<\\>\\=\\?\\@\\[\\]\\{\\}\\é\\è\\ç\\à\\ù\\ê])*$", text)) {
            return status;
        }

        editText.setError(context.getResources().getText(R.string.text_input));
        return false;
    }
}
