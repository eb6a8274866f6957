/*
 * Carries one record's values as a plain mutable bean, with one getter and one setter for every
 * field and no other logic. All fields are strings, so dates, amounts, counts and statuses are
 * stored exactly as given, unparsed and unchecked. A field that was never set reads back as null,
 * and no setter changes any field but its own.
 */
package com.mobile.androidapprecharge;

public class GridItemUsercomm {
    /**
     * JoingDate, ActivationDate and the week fields are kept as text, so the caller must parse
     * them before ordering or comparing.
     */
    private String title,Position,Id,UserId,Name,Mobile,Email,JoingDate,ActivationStatus,ActivationDate,
            MemberType,Week,PaidWeek,PaidTotal,TotalPayable;
    /**
     * EWI, CashBack, Direct and Total are independent. Total is not computed from the others, so a
     * caller that changes one part must set Total itself.
     */
    private String EWI,CashBack,Direct,Total,Loan,EmiStatus;
    /**
     * MaxAmt and MinAmt are strings, so comparing them as text misorders numbers: "100" sorts
     * before "20". Parse them before any range check. Nothing ensures that MinAmt is at most
     * MaxAmt.
     */
    private String Amount,Cost,Balance,LevelNo,CrUsers,ChargeType,Commission,
            MaxAmt,MinAmt,Operator,Service;
    /**
     * The loan request and loan status values are separate from EmiStatus and PayButton, so
     * setting one status leaves the others as they were.
     */
    private String LoanReqReason,LoanReqRemarks,LoanReqStatus,LoanStatus,PayButton,loanlist;

    public String getEmiStatus() {
        return EmiStatus;
    }

    /**
     * EmiStatus is stored exactly as given, and any meaning of its values is left to callers.
     */
    public void setEmiStatus(String emiStatus) {
        EmiStatus = emiStatus;
    }

    public String getLoanlist() {
        return loanlist;
    }

    /**
     * loanlist is the only lower-case field in this group, so its accessors are getLoanlist and
     * setLoanlist.
     */
    public void setLoanlist(String loanlist) {
        this.loanlist = loanlist;
    }

    public String getPaidTotal() {
        return PaidTotal;
    }

    /**
     * PaidTotal and TotalPayable are separate strings, so setting PaidWeek or PaidTotal does not
     * update TotalPayable or Balance.
     */
    public void setPaidTotal(String paidTotal) {
        PaidTotal = paidTotal;
    }

    public String getTotalPayable() {
        return TotalPayable;
    }

    public void setTotalPayable(String totalPayable) {
        TotalPayable = totalPayable;
    }

    public String getPaidWeek() {
        return PaidWeek;
    }

    public void setPaidWeek(String paidWeek) {
        PaidWeek = paidWeek;
    }

    public String getLoanReqReason() {
        return LoanReqReason;
    }

    public void setLoanReqReason(String loanReqReason) {
        LoanReqReason = loanReqReason;
    }

    public String getLoanReqRemarks() {
        return LoanReqRemarks;
    }

    public void setLoanReqRemarks(String loanReqRemarks) {
        LoanReqRemarks = loanReqRemarks;
    }

    public String getLoanReqStatus() {
        return LoanReqStatus;
    }

    public void setLoanReqStatus(String loanReqStatus) {
        LoanReqStatus = loanReqStatus;
    }

    public String getLoanStatus() {
        return LoanStatus;
    }

    public void setLoanStatus(String loanStatus) {
        LoanStatus = loanStatus;
    }

    public String getPayButton() {
        return PayButton;
    }

    public void setPayButton(String payButton) {
        PayButton = payButton;
    }

    public String getDirect() {
        return Direct;
    }

    public void setDirect(String direct) {
        Direct = direct;
    }

    public String getCashBack() {
        return CashBack;
    }

    public void setCashBack(String cashBack) {
        CashBack = cashBack;
    }

    public String getTotal() {
        return Total;
    }

    public void setTotal(String total) {
        Total = total;
    }

    public String getWeek() {
        return Week;
    }

    public void setWeek(String week) {
        Week = week;
    }

    public String getEWI() {
        return EWI;
    }

    /**
     * The parameter has the same name as the field, so this. is needed here. The capitalised
     * fields in other setters are reached without it because their parameters start in lower case.
     */
    public void setEWI(String EWI) {
        this.EWI = EWI;
    }

    public String getLoan() {
        return Loan;
    }

    public void setLoan(String loan) {
        Loan = loan;
    }

    public String getCrUsers() {
        return CrUsers;
    }

    public void setCrUsers(String crUsers) {
        CrUsers = crUsers;
    }

    public String getLevelNo() {
        return LevelNo;
    }

    public void setLevelNo(String levelNo) {
        LevelNo = levelNo;
    }

    public String getBalance() {
        return Balance;
    }

    public void setBalance(String balance) {
        Balance = balance;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String cost) {
        Cost = cost;
    }

    public String getAmount() {
        return Amount;
    }

    /**
     * Amount, Cost and Balance are not linked, so storing a new Amount leaves Balance as it was.
     */
    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getMemberType() {
        return MemberType;
    }

    public void setMemberType(String memberType) {
        MemberType = memberType;
    }

    public String getActivationDate() {
        return ActivationDate;
    }

    public void setActivationDate(String activationDate) {
        ActivationDate = activationDate;
    }

    public String getActivationStatus() {
        return ActivationStatus;
    }

    public void setActivationStatus(String activationStatus) {
        ActivationStatus = activationStatus;
    }

    public String getJoingDate() {
        return JoingDate;
    }

    public void setJoingDate(String joingDate) {
        JoingDate = joingDate;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getId() {
        return Id;
    }

    /**
     * Id and UserId are separate fields, and neither setter fills in the other.
     */
    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getChargeType() {
        return ChargeType;
    }

    /**
     * ChargeType and Commission are stored as given text, and this class never applies the
     * commission to any amount.
     */
    public void setChargeType(String chargeType) {
        ChargeType = chargeType;
    }

    public String getCommission() {
        return Commission;
    }

    public void setCommission(String commission) {
        Commission = commission;
    }

    public String getMaxAmt() {
        return MaxAmt;
    }

    public void setMaxAmt(String maxAmt) {
        MaxAmt = maxAmt;
    }

    public String getMinAmt() {
        return MinAmt;
    }

    public void setMinAmt(String minAmt) {
        MinAmt = minAmt;
    }

    public String getOperator() {
        return Operator;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

}
