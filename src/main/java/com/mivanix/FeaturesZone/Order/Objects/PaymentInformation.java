package com.mivanix.FeaturesZone.Order.Objects;

import org.json.JSONObject;

/**
 * The bank account a card-to-card payment goes to: card number, sheba (IBAN), bank and holder,
 * read from the settings keys card, sheba, bank and name.
 */
public class PaymentInformation {
    private final String numberCart;
    private final String numberSheba;
    private final String bankName;
    private final String namePerson;

    public PaymentInformation(JSONObject json) {
        numberCart = json.optString("card", "");
        numberSheba = json.optString("sheba", "");
        bankName = json.optString("bank", "");
        namePerson = json.optString("name", "");
    }

    public String getNumberCart() {
        return numberCart;
    }

    public String getNumberSheba() {
        return numberSheba;
    }

    public String getBankName() {
        return bankName;
    }

    public String getNamePerson() {
        return namePerson;
    }
}
