/*
 * Plain holder for one probe entry's fields, all set and read independently with no validation.
 */
package com.belvimex.vo;

public class ProbeEntryVO  {

    /**
     * Public, so callers may skip the accessors; get_id and set_id read and write this same field.
     */
    public int _id;
    public String  doneness;
    /**
     * Stored as text; nothing here parses or checks it as a number.
     */
    public String temp_pre_alert;
    public String entree_name;
    public String alert;
    /**
     * Package-private and separate from _id; no method here syncs the two.
     */
    int entryID;

    public int getEntryID() {
        return entryID;
    }

    public void setEntryID(int entryID) {
        this.entryID = entryID;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getDoneness() {
        return doneness;
    }

    public void setDoneness(String doneness) {
        this.doneness = doneness;
    }

    public String getTemp_pre_alert() {
        return temp_pre_alert;
    }

    public void setTemp_pre_alert(String temp_pre_alert) {
        this.temp_pre_alert = temp_pre_alert;
    }

    public String getEntree_name() {
        return entree_name;
    }

    public void setEntree_name(String entree_name) {
        this.entree_name = entree_name;
    }

    public String getAlert() {
        return alert;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }
}
