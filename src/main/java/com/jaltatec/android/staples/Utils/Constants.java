/*
 * Static values shared across the app: the service base URL, date patterns, request codes that
 * tell API calls apart, a text length limit, a marker for a missing contractor, an action string
 * and the first page number.
 */
package com.jaltatec.android.staples.Utils;

public class Constants {

    public static final String BASE_URL="https://service.example/vendoriOS/StaplesiOSService.svc/";

    public static final String TIME_FORMAT2 = "MM/dd/yyyy hh:mm:ss a";
    /**
     * Not final, so any code can reassign it.
     */
    public static String DEFAULT_CURRENCY = "0.00";



    //Request Codes
    public static final int LOGIN=1000;
    /**
     * The codes run in sequence from 1000, and each is distinct, so a result can be matched to its
     * call.
     */
    public static final int DASHBOARD=1001;
    public static final int WORK_ORDER_SEARCH=1002;
    public static final int WORK_ORDER_DETAIL=1003;
    public static final int WORK_ORDER_ACK_UPDATE=1004;
    public static final int STORE_SEARCH=1005;
    public static final int NEW_COMMENT=1006;
    public static final int NEW_INVOICE=1007;
    public static final int INVOICE=1008;
    public static final int NTE_UPDATE=1009;
    public static final int ETA_UPDATE=1010;
    public static final int CLOSE_UPDATE=1011;
    public static final int CLOSE_REASONS=1012;




    public static final String TIME_FORMAT_ON_HOLD="MM-dd-yyyy";
    public static final int MAXIMUM_TEXT_LENGTH = 100;

    /**
     * Kept as a string, not an int.
     */
    public static final String No_VALID_CONTRACTOR_ID="-1";


    public static final String ACTION_WO_DETAIL="com.jaltatec.android.staples.Utils.ACTION_WO_DETAIL";

    /**
     * Paging starts at 1, not 0.
     */
    public static final int DEFAULT_PAGE=1;
}
