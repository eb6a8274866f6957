/*
 * Holds one item's values as a plain mutable bean, with no validation, parsing or derived values.
 * Each field is set and read through its own setter and getter. Most values are strings; only
 * isCollapsed, lines and gridItemInners have other types. A field that was never set reads back as
 * null, false or 0.
 */
package com.mobile.androidapprecharge;

import java.util.List;

public class GridItem {
    /**
     * Amounts, prices and counts here and below are strings, so callers must parse them before any
     * arithmetic. Nothing checks that they hold numbers.
     */
    private String title, image, users,amount,opcode,Id;
    private String OperatorId,OperatorCode,Name,Desc,Price,MRP,Data,PlanType;
    /**
     * API1 to API5 each pair with a matching API1Id to API5Id field. The pairs are stored
     * separately, and nothing keeps a name and its id in step.
     */
    private String Value,API1,API2,API3,API4,API5,API1Id,API2Id,API3Id,API4Id,API5Id,PackageId,Profit,OperatorName,
                    Service,ChargeType,UserType,active,deactive;

    /**
     * isCollapsed() returns false until setCollapsed(true) is called.
     */
    private boolean isCollapsed;
    /**
     * Holds the caller's list itself, not a copy, and stays null until setGridItemInners is
     * called.
     */
    private List<GridItemInner> gridItemInners;
    /**
     * Starts at 0, and only setLines changes it.
     */
    private int lines;

    public String getActive() {
        return active;
    }

    /**
     * active and deactive are stored independently, so both can be set at once; nothing makes one
     * the inverse of the other.
     */
    public void setActive(String active) {
        this.active = active;
    }

    public String getDeactive() {
        return deactive;
    }

    public void setDeactive(String deactive) {
        this.deactive = deactive;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getChargeType() {
        return ChargeType;
    }

    public void setChargeType(String chargeType) {
        ChargeType = chargeType;
    }

    public String getOperatorName() {
        return OperatorName;
    }

    public void setOperatorName(String operatorName) {
        OperatorName = operatorName;
    }

    public String getService() {
        return Service;
    }

    public void setService(String service) {
        Service = service;
    }

    public String getPackageId() {
        return PackageId;
    }

    public void setPackageId(String packageId) {
        PackageId = packageId;
    }

    public String getProfit() {
        return Profit;
    }

    public void setProfit(String profit) {
        Profit = profit;
    }

    public String getAPI1() {
        return API1;
    }

    /**
     * The parameter has the same name as the field, so this. is required. Without it the line
     * would assign the parameter to itself and leave the field unchanged.
     */
    public void setAPI1(String API1) {
        this.API1 = API1;
    }

    public String getAPI2() {
        return API2;
    }

    public void setAPI2(String API2) {
        this.API2 = API2;
    }

    public String getAPI3() {
        return API3;
    }

    public void setAPI3(String API3) {
        this.API3 = API3;
    }

    public String getAPI4() {
        return API4;
    }

    public void setAPI4(String API4) {
        this.API4 = API4;
    }

    public String getAPI5() {
        return API5;
    }

    public void setAPI5(String API5) {
        this.API5 = API5;
    }

    public String getAPI1Id() {
        return API1Id;
    }

    public void setAPI1Id(String API1Id) {
        this.API1Id = API1Id;
    }

    public String getAPI2Id() {
        return API2Id;
    }

    public void setAPI2Id(String API2Id) {
        this.API2Id = API2Id;
    }

    public String getAPI3Id() {
        return API3Id;
    }

    public void setAPI3Id(String API3Id) {
        this.API3Id = API3Id;
    }

    public String getAPI4Id() {
        return API4Id;
    }

    public void setAPI4Id(String API4Id) {
        this.API4Id = API4Id;
    }

    public String getAPI5Id() {
        return API5Id;
    }

    public void setAPI5Id(String API5Id) {
        this.API5Id = API5Id;
    }

    /**
     * Value is separate from amount, Price and MRP, and setting one never updates another.
     */
    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    /**
     * Returns the stored list itself, so adding to or removing from the result changes this item's
     * list too.
     */
    public List<GridItemInner> getGridItemInners() {
        return gridItemInners;
    }

    /**
     * Keeps a reference to the given list, so later changes the caller makes to that list show
     * through getGridItemInners.
     */
    public void setGridItemInners(List<GridItemInner> gridItemInners) {
        this.gridItemInners = gridItemInners;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public String getData() {
        return Data;
    }

    public void setData(String data) {
        Data = data;
    }

    public String getPlanType() {
        return PlanType;
    }

    public void setPlanType(String planType) {
        PlanType = planType;
    }

    public String getMRP() {
        return MRP;
    }

    /**
     * MRP and Price are independent strings. Nothing checks that Price stays at or below MRP, and
     * nothing computes a difference between them.
     */
    public void setMRP(String MRP) {
        this.MRP = MRP;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }


    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Id, OperatorId, OperatorCode and opcode are distinct fields, and setting any one of them
     * leaves the others untouched.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOperatorCode() {
        return OperatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        OperatorCode = operatorCode;
    }

    public String getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(String operatorId) {
        OperatorId = operatorId;
    }

    public String getUsers() {
        return users;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOpcode() {
        return opcode;
    }

    public void setOpcode(String opcode) {
        this.opcode = opcode;
    }

}
