/*
 * Holds one NetworkUserAdapter row as three strings, stored as given and only read back through
 * getters, with no setters.
 */
package app.jaldevex.spincashpro.adapter;

public class NetworkUserItems {
    private String mName, mMobile, mAmount;

    public NetworkUserItems(String name, String mobile, String amount) {
        this.mName = name;
        this.mMobile = mobile;
        this.mAmount = amount;
    }

    public String getName() {
        return mName;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getAmount() {
        return mAmount;
    }

}
