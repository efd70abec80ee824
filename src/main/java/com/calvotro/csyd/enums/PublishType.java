/*
 * Lists publish sources with fixed int codes 0 to 3, each read through getCode.
 */
package com.calvotro.csyd.enums;

public enum PublishType {
    ADD(0),
    PHOTOGRAPH(1),
    WORKS(2),
    MODLETYPE(3);
    private int code;

    PublishType(int code) {
        this.code=code;
        // Sets the counter to code plus one, so a constant without a code takes the next number;
        // after MODLETYPE the counter is 4.
        EnumsBaseType._basecode=this.code+1;
    }
    PublishType(){
        this.code=EnumsBaseType._basecode;
        EnumsBaseType._basecode++;
    }

    public int getCode() {
        return code;
    }
}
