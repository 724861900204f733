package com.fendatix.didibaba.activity.order;

// Values of the dialog type extra and of the option codes used by the order dialogs.
public class OrderDialogConstants {
    /**
     * Key of the intent extra that carries one of the DIALOG_TYPE values below.
     */
    static final String DIALOG_TYPE_KEY = "dialogType";

    static final String DIALOG_TYPE_1 = "1";
    static final String DIALOG_TYPE_2 = "2";
    static final String DIALOG_TYPE_3 = "3";
    static final String DIALOG_TYPE_4 = "4";
    static final String DIALOG_TYPE_5 = "5";
    static final String DIALOG_TYPE_6 = "6";
    static final String DIALOG_TYPE_7 = "7";

    /**
     * Option codes reuse the same strings as the dialog types, so compare them only within their
     * own set.
     */
    static final String OPTION_1 = "1";
    static final String OPTION_2 = "2";
    static final String OPTION_3 = "3";
    static final String OPTION_4 = "4";
    static final String OPTION_5 = "5";
    static final String OPTION_0 = "0";
    static final String OPTION_8 = "8";
}
