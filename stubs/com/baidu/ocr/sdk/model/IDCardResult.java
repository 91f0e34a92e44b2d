/* Stand-in for the Baidu OCR SDK's IDCardResult: the fields read from an ID card (never produced here). */
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private String idNumber;
    private String name;
    private String gender;

    public String getIdNumber() {
        return idNumber;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }
}
