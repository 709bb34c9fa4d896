/*
 * Defines integer result codes (100 to 104 general, 400 and 401 for a missing device or service)
 * and an enum of error phases.
 */
package com.garsavik.tv;

public class LinkError {

    public static int NO_ERROR = 100;
    public static int UNKNOWN = 101;
    public static int SYSTEM = 102;
    public static int CONNECT_ERROR = 103;
    public static int PLAY_ERROR = 104;
    public static int DEVICE_IS_NULL = 400;
    public static int SERVICE_IS_NULL = 401;


    public enum ERROR_TYPE {BROWSE_ERROR, CONNECT_ERROR, PLAY_ERROR}

}
