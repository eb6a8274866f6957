/*
 * Holds thirteen text fields for one history row. Every value, amounts and dates included, is kept
 * as the raw String it was set with, and stays null until its setter runs. The class does no
 * parsing or checking.
 */
package com.mobile.androidapprecharge;

/** A recharge of the user's history, as GridViewAdapter2 shows it. */
public class GridItem2 {
    /**
     * Because these are Strings, code that does arithmetic on amount, cost, commamt or balance
     * must convert them itself and handle empty or null text. Comparing status also needs the
     * exact text that was set.
     */
    private String rechargeid, user, opname, servicetype, number, operatorid, commamt, cost, amount,
            status, balance, rechargedate, image;

    public String getRechargeid() { return rechargeid; }

    public void setRechargeid(String rechargeid) { this.rechargeid = rechargeid; }

    public String getUser() { return user; }

    public void setUser(String user) { this.user = user; }

    public String getOpname() { return opname; }

    public void setOpname(String opname) { this.opname = opname; }

    public String getServicetype() { return servicetype; }

    public void setServicetype(String servicetype) { this.servicetype = servicetype; }

    public String getNumber() { return number; }

    public void setNumber(String number) { this.number = number; }

    public String getOperatorid() { return operatorid; }

    public void setOperatorid(String operatorid) { this.operatorid = operatorid; }

    public String getCommamt() { return commamt; }

    public void setCommamt(String commamt) { this.commamt = commamt; }

    public String getCost() { return cost; }

    public void setCost(String cost) { this.cost = cost; }

    public String getAmount() { return amount; }

    public void setAmount(String amount) { this.amount = amount; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getBalance() { return balance; }

    public void setBalance(String balance) { this.balance = balance; }

    public String getRechargedate() { return rechargedate; }

    public void setRechargedate(String rechargedate) { this.rechargedate = rechargedate; }

    public String getImage() { return image; }

    public void setImage(String image) { this.image = image; }
}
