/*
 * Holds one address-book person. It is both a row of the member table, mapped by OrmLite, and an
 * element of a department's member list. Being Serializable, it can travel as a Serializable extra
 * or in a Bundle.
 */
package com.fenlario.model.address;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/** A person of the address book; the same _id may stand under several companies. */
@DatabaseTable(tableName = "member")
public class Member implements Serializable {
    /**
     * Fixed so that serialized copies stay readable while the fields change only in compatible
     * ways.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stored in the column _id but not marked as OrmLite's id, so the table puts no uniqueness on
     * it and the same person can have one row per company.
     */
    @DatabaseField(columnName = "_id")
    private String id;
    @DatabaseField
    private String userId;
    /**
     * The company this row belongs to; with _id it tells apart the rows of one person.
     */
    @DatabaseField
    private String compId;
    @DatabaseField
    private String companyName;
    @DatabaseField
    private String deptId;
    @DatabaseField
    private String deptName;
    @DatabaseField
    private String name;
    @DatabaseField
    private String job;
    @DatabaseField
    private String employeeNo;
    @DatabaseField
    private String mobilePhone;
    @DatabaseField
    private String zongjiTelNo;
    @DatabaseField
    private String memberEmail;
    @DatabaseField
    private String photoUrl;
    @DatabaseField
    private String userGroupStr;
    @DatabaseField
    private String invalidUserGroupStr;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getCompId() {
        return compId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getName() {
        return name;
    }

    /**
     * Name, mobile phone and photo url are the only fields with setters, so they are the only ones
     * callers can change after loading.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getJob() {
        return job;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getZongjiTelNo() {
        return zongjiTelNo;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUserGroupStr() {
        return userGroupStr;
    }

    public String getInvalidUserGroupStr() {
        return invalidUserGroupStr;
    }
}
