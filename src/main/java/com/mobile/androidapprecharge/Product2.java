/*
 * Has the same shape as Product, with three public strings kept as given; Balance is held as text,
 * not as a number.
 */
package com.mobile.androidapprecharge;

/** A member of the wallet-to-wallet pick list. */
public class Product2 {
    public String Id;
    public String Username;
    public String Balance;

    public Product2(String Id, String Username, String Balance) {
        this.Id = Id;
        this.Username = Username;
        this.Balance = Balance;
    }
}
