/*
 * Holds one member's fields as raw Strings, each null until its setter is called.
 */
package com.mobile.androidapprecharge;

/** A team member of one level, as SingleLevelReport1 reads it from myteam.aspx. */
public class GridItemLevel {
    /**
     * id has a setter but no getter, so once set it cannot be read back through this class.
     */
    private String id, name, username, adddate, status, number, gender;

    public void setId(String id) { this.id = id; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getUsername() { return username; }

    public void setUsername(String username) { this.username = username; }

    public String getAdddate() { return adddate; }

    public void setAdddate(String adddate) { this.adddate = adddate; }

    public String getStatus() { return status; }

    public void setStatus(String status) { this.status = status; }

    public String getNumber() { return number; }

    public void setNumber(String number) { this.number = number; }

    public String getGender() { return gender; }

    public void setGender(String gender) { this.gender = gender; }
}
