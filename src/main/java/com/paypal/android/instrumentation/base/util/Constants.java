package com.paypal.android.instrumentation.base.util;

/**
 * Country codes here are two-letter codes except "UK" and "OTHER". CurrencyUtil maps both "UK" and
 * "GB" to GBP, and "OTHER" falls through to USD.
 */
public class Constants {

	public static final String ZERO_W_NO_DECIMALS = "0";
	public static final String ZERO_W_ONE_DECIMAL = "0.0";
	public static final String ZERO_W_TWO_DECIMALS = "0.00";
	public static final String EmptyString = "";
	
	public static final String PayPalUserDelimiter = "~";
	/**
	 * Separates the country code from the number in PhoneNumber's persisted string. Because "|" is
	 * a regex metacharacter, PhoneNumber wraps it in brackets when splitting; a replacement must
	 * not occur in country codes or numbers.
	 */
	public static final String PhoneNumberDelimiter = "|";

	
    // Country Codes for all countries supported by paypal
    /** Country Code for USA */
    public static final String CC_US_USA = "US";

    /** Country Code for UK */
    public static final String CC_UK_UnitedKingdom = "UK";
    
    /** Country Code for Great Britain */
    public static final String CC_GB_GreatBritain = "GB";

    /** Country Code for Canada */
    public static final String CC_CA_Canada = "CA";

    /** Country Code for Australial */
    public static final String CC_AU_Australia = "AU";

    /** Country Code for others/no specific */
    public static final String CC_Other = "OTHER";
    
    /** Country Code for Austria */
    public static final String CC_AT_Austria = "AT";
    
    /** Country Code for Denmark */
    public static final String CC_DK_Denmark = "DK";
    
    /** Country Code for France */
    public static final String CC_FR_France = "FR";
    
    /** Country Code for Germany */
    public static final String CC_DE_Germany = "DE";
    
    /** Country Code for Greece */
    public static final String CC_GR_Greece = "GR";
    
    /** Country Code for Hongkong */
    public static final String CC_HK_Hongkong = "HK";
    
    /** Country Code for Ireland */
    public static final String CC_IE_Ireland = "IE";
    
    /** Country Code for Italy */
    public static final String CC_IT_Italy = "IT";
    
    /** Country Code for Japan */
    public static final String CC_JP_Japan = "JP";
    
    /** Country Code for Mexico */
    public static final String CC_MX_Mexico = "MX";
    
    /** Country Code for Netherlands */
    public static final String CC_NL_Netherlands = "NL";
    
    /** Country Code for Norway */
    public static final String CC_NO_Norway = "NO";
    
    /** Country Code for Poland */
    public static final String CC_PL_Poland = "PL";
    
    /** Country Code for NewZeland */
    public static final String CC_NZ_NewZeland = "NZ";
    
    /** Country Code for Portugal */
    public static final String CC_PT_Portugal = "PT";
    
    /** Country Code for Russia */
    public static final String CC_RU_Russia = "RU";
    
    /** Country Code for Sweden */
    public static final String CC_SE_Sweden = "SE";
    
    /** Country Code for China */
    public static final String CC_CN_China = "CN";
    
    /** Country Code for Taiwan */
    public static final String CC_TW_Taiwan = "TW";
    
    /** Country Code for Singapore */
    public static final String CC_SG_Singapore = "SG";
    
    /** Country Code for Malaysia */
    public static final String CC_MY_Malaysia = "MY";
    
    /** Country Code for Spain */
    public static final String CC_ES_Spain = "ES";
    
    /** Country Code for Switzerland */
    public static final String CC_CH_Switzerland = "CH";
    
    /** Country Code for Israel */
    public static final String CC_IL_Israel = "IL";
    
    /** Country Code for Brazil */
    public static final String CC_BR_Brazil = "BR";
    
    /** Country Code for ZA */
    public static final String CC_ZA_SouthAfrica = "ZA";
    
    /** Country Code for Argentina */
    public static final String CC_AR_Argentina = "AR";
    
}
