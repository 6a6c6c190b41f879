/*
 * Holds one ad configuration record as string and boolean fields, and parses two of its JSON text
 * fields into maps each time they are asked for.
 */
package com.vallelia.switchmodel.bean;

import com.google.gson.Gson;

import java.util.HashMap;

public class DataBean {

    private String adVid;
    private boolean adIsOpen;
    /**
     * Raw JSON object text, read as a map through getCustomDataMap rather than directly.
     */
    private String adCustomData;
    private String adType;
    private String adSupportType;
    private String adExtendData;

    public String getAdCustomData() {
        return adCustomData;
    }

    public String getAdExtendData() {
        return adExtendData;
    }

    public String getAdSupportType() {
        return adSupportType;
    }

    public String getAdType() {
        return adType;
    }

    public boolean isAdIsOpen() {
        return adIsOpen;
    }

    public String getAdVid() {
        return adVid;
    }

    public void setAdVid(String adVid) {
        this.adVid = adVid;
    }

    /**
     * Builds a fresh map with a new Gson on every call; a parse error is printed and yields null,
     * and JSON numbers come back as Double values.
     */
    public HashMap<String, Object> getCustomDataMap() {
        HashMap<String, Object> customDataMap = null;
        try {
            customDataMap = new Gson().fromJson(adCustomData, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customDataMap;
    }

    /**
     * Same parsing as getCustomDataMap, applied to adExtendData, with null on failure.
     */
    public HashMap<String, Object> getExtendDataMap() {
        HashMap<String, Object> customDataMap = null;
        try {
            customDataMap = new Gson().fromJson(adExtendData, HashMap.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customDataMap;
    }

}
