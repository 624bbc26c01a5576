package com.lanvelio.DELLEMC.My_Account;

import java.util.regex.Pattern;

/**
 * A password is strong enough with at least one capital letter, one small letter and one special
 * character.
 */
public class PasswordValidator {
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*[A-Z])(?=.*[a-z])(?=.*[^A-Za-z0-9]).*$");

    public boolean validate(String password) {
        return PASSWORD_PATTERN.matcher(password).matches();
    }
}
