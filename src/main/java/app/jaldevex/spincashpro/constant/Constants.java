/*
 * Gathers the backend endpoint URLs used by the app's requests. Most are built by joining
 * ROOT_URL, API_VERSION and a script name, so changing the root or the version moves them all
 * together. The first four URLs are written out in full and do not follow such a change.
 */
package app.jaldevex.spincashpro.constant;

public class Constants {
    //registration public url
    public static final String URL_REGISTER = "https://backend.example/spincash/api/v1/registerUser.php";
    //login public url
    public static final String URL_LOGIN = "https://backend.example/spincash/api/v1/userLogin.php";
    //spin public url
    public static final String SPIN_API = "https://backend.example/spincash/api/v1/spin-api.php";
    //web public url
    public static final String WEB_ROOT_MAIN = "https://backend.example/spincash/api/web/";
    //rootUrl public
    public static final String ROOT_URL = "https://backend.example/spincash/api/";
    //api version public
    public static final String API_VERSION = "v1/";
    //api url public
    public static final String APP_API = ROOT_URL + API_VERSION + "app-api.php";
    /**
     * This resolves to the same path as WEB_ROOT_MAIN, but because it is derived from ROOT_URL, it
     * changes whenever ROOT_URL does.
     */
    public static final String TOP_UP_API = ROOT_URL + "web/";
    /**
     * Only the versioned directory, ending in a slash, so a script name can be appended directly.
     */
    public static final String VENDOR_API = ROOT_URL + API_VERSION;
    public static final String API_USER_DATA = ROOT_URL + API_VERSION + "user_data.php";
    public static final String SPIN_VIEW_API = ROOT_URL + API_VERSION + "spin-claim.php";
    public static final String INCOME_RECORD_API = ROOT_URL + API_VERSION + "income-record.php";
    public static final String REDEEM_RECORD_API = ROOT_URL + API_VERSION + "redeem-record.php";
    public static final String NETWORK_USER_API = ROOT_URL + API_VERSION + "network-user.php";
}
