/*
 * Base addresses for API requests and mobile web pages, and a default timeout.
 */
package com.solmetec.maizuo.common;

public class ConstantsHttp {

    public static final String Base_Url ="http://www.ticketing.example/mz-pc-server/";

    public static final String Base_M_Url ="http://www.ticketing.example/m/#/";


    public static final int DEFAULT_TIMEOUT = 20;
}
