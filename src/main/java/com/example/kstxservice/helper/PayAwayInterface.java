package com.example.kstxservice.helper;

/**
 * Called by PayAwayHelper.buy with the pay mode the user chose.
 */
public interface PayAwayInterface {
    void goToPay(int payAway);
}
