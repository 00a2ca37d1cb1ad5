/*
 * Stand-in for the Umeng social share SDK, written for this project: what a finished share
 * concerned.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
