package com.mivanix.FeaturesZone.UserAccount.Objects;

import android.text.InputType;
import android.util.Patterns;

/**
 * The rules of form fields by their "validate" kind: general, number, phone or email. An empty
 * value passes the checks; whether it may be empty is the field's "required" flag.
 */
public class Obj_Registerform {

    public static boolean EmailValidator(String email) {
        return email.equals("") || Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** A phone number: 7 to 15 digits, with an optional leading +. */
    public static boolean PhoneValidator(String phone) {
        return phone.equals("") || phone.matches("\\+?[0-9]{7,15}");
    }

    public static int GetInputType(String validate) {
        switch (validate.trim()) {
            case "number":
                return InputType.TYPE_CLASS_NUMBER;
            case "phone":
                return InputType.TYPE_CLASS_PHONE;
            case "email":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }
}
