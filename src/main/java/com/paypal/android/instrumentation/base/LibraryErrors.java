/*
 * Defines the library's error codes as string constants, so they are compared as text and leading
 * zeros survive. The first block holds codes of various lengths, while the 01xxx block numbers
 * conditions in sequence from 01001 to 01047, most named after a Java or Android exception type.
 */
package com.paypal.android.instrumentation.base;

/**
 * Lists the error codes that can be returned by the library.
 */
public class LibraryErrors {

    /**
     * These are five- and six-digit codes kept as strings, and no two constants in this class
     * share a value.
     */
    public static final String LoginCancelled = "77001";
    public static final String AuthenticationFailed = "520003";
    public static final String AccountAlreadyActivated = "600005";
    public static final String UnsupportedCreditCard = "600020";
    public static final String DecryptionFailed = "600025";

    public static final String MerchantAccountLimited = "550024";

    public static final String FinalizeTransactionError = "580031";
    public static final String InvoiceNumberAlreadyExists = "580046";
    public static final String BackDatedInvoice = "570047";
    /**
     * Declaration order carries no meaning here, since 10804 is declared before 10803.
     */
    public static final String LOGIN_ERROR_ACCOUNT_LOCKED = "10802";
    public static final String GMAPIGoToWebError = "10804";
    public static final String GMAPIAuthenticationFailed = "10803";
    public static final String GMAPIAuthenticationFailed2 = "10825";
    public static final String GMAPIAuthenticationFailed3 = "10851";
    /**
     * DisabledEMVTerminal shares the six-digit 600xxx range with the codes at the top of the class
     * but is declared apart from them.
     */
    public static final String DisabledEMVTerminal = "600152";

    /**
     * Leading zeros are part of each code: "01001" and "1001" are different strings, so turning
     * these into int and back would lose the match.
     */
    public static final String MalformedURLError = "01001";
    public static final String OutOfMemoryError = "01002";
    public static final String SocketTimeoutError = "01003";
    public static final String UnsupportedEncodingError = "01004";
    public static final String ClientProtocolError = "01005";
    public static final String IOError = "01006";
    public static final String KeyManagementError = "01007";
    public static final String NoSuchAlgorithmError = "01008";
    public static final String KeyStoreError = "01009";
    public static final String UnrecoverableKeyError = "01010";
    public static final String NoReplyError = "01011";
    public static final String NoCreateAccountKeyError = "01012";
    public static final String LoginFailureError = "01013";
    public static final String UnsupportedCountryError = "01014";
    public static final String UnsupportedCurrencyError = "01015";
    public static final String NoNetworkAvailableError = "01016";
    public static final String HistoryParseError = "01017";
    public static final String ClassCastError = "01018";
    public static final String GeneralExceptionError = "01019";
    public static final String JSONParseError = "01020";
    public static final String XMLParserConfigError = "01021";
    public static final String SAXParserError = "01022";
    public static final String NullPointerError = "01023";
    public static final String UnknownHostError = "01024";
    public static final String ClosedChannelError = "01025";
    public static final String ConnectionClosedError = "01026";
    public static final String SocketError = "01027";
    public static final String EOFError = "01028";
    public static final String HttpRetryError = "01029";
    public static final String InterruptedIOError = "01030";
    public static final String NoHttpResponseError = "01031";
    public static final String ProtocolError = "01032";
    public static final String SSLError = "01033";
    public static final String UnparsableServerError = "01034";
    public static final String AirplaneModeError = "01035";
    public static final String BindError = "01036";
    public static final String HttpHostConnectError = "01037";
    public static final String ConnectError = "01038";
    public static final String NoRouteToHostError = "01039";
    public static final String PortUnreachableError = "01040";
    /**
     * The codes 01041 to 01043 share the Mitek prefix but keep the same sequential numbering as
     * the network and parsing codes around them.
     */
    public static final String MitekLibraryError = "01041";
    public static final String MitekExpiredToken = "01042";
    public static final String MitekIQAFailed = "01043";
    public static final String MetaRequestPrecondition = "01044";
    public static final String NetworkTimeoutError = "01045";
    public static final String PeerUnverifiedError = "01046";
    /**
     * This is the highest value in the 01xxx sequence, and every number from 01001 up to here is
     * used exactly once.
     */
    public static final String NoTokenError = "01047";
}
