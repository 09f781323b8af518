/*
 * Holds two fixed integer request codes, 107 and 110.
 */
package com.dorleto.photocrop;

public class RequestCode {
    public static final int CODE_NEXT_MY_PHOTO = 107;
    public static final int PICK_IMAGE = 110;

}
