/*
 * Collects the string keys used to put and read intent extras, so the sending and receiving
 * screens share one constant instead of repeating literals.
 */
package com.nordavia.bunnyfree.common;

//Contains strings used in intents
public class IntentStrings {
    /**
     * Each value starts with the app's package name, the usual Android convention for extra keys;
     * the sender and the receiver must use the same key, or the extra is simply not found.
     */
    public static final String BARCODE_IMAGE = "com.nordavia.bunnyfree.BARCODEIMAGE";
    public static final String BARCODE_NUMBER = "com.nordavia.bunnyfree.BARCODENUMBER";
    public static final String SCAN_TEXT = "com.nordavia.bunnyfree.SCANTEXT";
    public static final String COMPANY_ID = "com.nordavia.bunnyfree.COMPANYID";
    public static final String PRODUCT_ID = "com.nordavia.bunnyfree.PRODUCTID";
    public static final String NAME_TO_SEARCH = "com.nordavia.bunnyfree.NAMETOSEARCH";
    public static final String PRODUCT_NAME = "com.nordavia.bunnyfree.PRODUCTNAME";
    public static final String PRODUCT_TYPE_TO_SEARCH = "com.nordavia.bunnyfree.PRODUCTTYPETOSEARCH";
    public static final String BROWSE_FILTER_VEGAN = "com.nordavia.bunnyfree.BROWSEFILTERVEGAN";
    public static final String BROWSE_FILTER_REGCHANGE = "com.nordavia.bunnyfree.BROWSEFILTERREGCHANGE";
    public static final String BROWSE_FILTER_MORATORIUM = "com.nordavia.bunnyfree.BROWSEFILTERMORATORIUM";
    public static final String BROWSE_FILTER_MALLPARTNER = "com.nordavia.bunnyfree.BROWSEFILTERMALLPARTNER";
    public static final String BROWSE_FILTER_PETALOGO = "com.nordavia.bunnyfree.BROWSEFILTERPETALOGO";
    public static final String BROWSE_TEST_OPTION = "com.nordavia.bunnyfree.BROWSETEST";
}
