/*
 * A plain holder of three public strings; the constructor sets them, they can be written
 * afterwards, and nothing checks them for null.
 */
package com.mobile.androidapprecharge;

/** An entry of a bill screen's pick list: its label (Bank) and the value picked (IFSCode). */
public class Product {
    public String Id;
    public String Bank;
    public String IFSCode;

    public Product(String Id, String Bank, String IFSCode) {
        this.Id = Id;
        this.Bank = Bank;
        this.IFSCode = IFSCode;
    }
}
