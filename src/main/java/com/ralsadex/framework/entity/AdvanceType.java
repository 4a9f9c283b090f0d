/*
 * Names three advanced feature kinds as plain constants with no attached data.
 */
package com.ralsadex.framework.entity;

public enum AdvanceType {

    /**
     * 体感
     */
    sensivity,
    /**
     * 玫瑰屋
     */
    rosebox,

    alarm

}
