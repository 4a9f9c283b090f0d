/*
 * Builds an infrared command string from a byte array. Each byte is split into eight bits, least
 * significant bit first, and each bit is written as the dataOne or dataZero text. The result is
 * prefixed with sendTimes, levelNums and leadcode. getArray returns null here, so callers of
 * getCMD must supply their own non-null array.
 */
package com.ralsadex.framework.entity;

import android.util.Log;

import java.io.Serializable;
import java.util.Arrays;

public class InfraredDevice implements Serializable {

    private static final long serialVersionUID = 506609140439248365L;

    private String deviccID;
    private String deviceName;

    private String leadcode;
    private String levelNums;

    /**
     * Defaults to "01" and always forms the first segment of the string getCMD returns.
     */
    private String sendTimes = "01";

    private String dataOne;
    private String dataZero;

    public InfraredDevice(String leadcode, String levelNums, String dataOne, String dataZero) {
        this.leadcode = leadcode;
        this.levelNums = levelNums;
        this.dataOne = dataOne;
        this.dataZero = dataZero;
    }

    /**
     * Returns null in this class; getCMD reads the length of its argument, so it needs a real
     * array.
     */
    public byte[] getArray() {
        return null;
    }

    /**
     * The output is sendTimes, levelNums, leadcode, then eight bit symbols per byte in array
     * order. For example, byte 0x05 gives bits 1,0,1,0,0,0,0,0, which become dataOne, dataZero,
     * dataOne and then five dataZero. A null field is concatenated as the text "null".
     */
    public String getCMD(byte[] tempEntityNOPArray) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < tempEntityNOPArray.length; i++) {
            sb.append(getCmdString(getBooleanArray(tempEntityNOPArray[i]), dataOne, dataZero));
        }

        String result = sendTimes + levelNums + leadcode + sb.toString();
        return result;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviccID() {
        return deviccID;
    }

    public void setDeviccID(String deviccID) {
        this.deviccID = deviccID;
    }

    public String getLeadcode() {
        return leadcode;
    }

    public void setLeadcode(String leadcode) {
        this.leadcode = leadcode;
    }

    public String getLevelNums() {
        return levelNums;
    }

    public void setLevelNums(String levelNums) {
        this.levelNums = levelNums;
    }

    public String getSendTimes() {
        return sendTimes;
    }

    public void setSendTimes(String sendTimes) {
        this.sendTimes = sendTimes;
    }

    public String getDataOne() {
        return dataOne;
    }

    public void setDataOne(String dataOne) {
        this.dataOne = dataOne;
    }

    public String getDataZero() {
        return dataZero;
    }

    public void setDataZero(String dataZero) {
        this.dataZero = dataZero;
    }

    /**
     * Any element other than 1 is written as cmdzero. An empty array yields an empty string.
     */
    public static String getCmdString(byte[] booleanArray, String cmdone, String cmdzero) {
        StringBuffer sbBuffer = new StringBuffer();

        for (int i = 0; i < booleanArray.length; i++) {
            if (booleanArray[i] == 1) {
                sbBuffer.append(cmdone);
            } else {
                sbBuffer.append(cmdzero);
            }
        }

        return sbBuffer.toString();
    }

    // Splits a byte into its 8 bits, least significant bit first
    private static byte[] getBooleanArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 0; i <= 7; i++) {
            // The shift sign-extends negative bytes, but only bits 0 to 7 are read before the
            // extension matters. So 0x80 (-128) still gives seven zeros and a final 1.
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }

        Log.i("booleanArray", Arrays.toString(array));

        return array;
    }
}
