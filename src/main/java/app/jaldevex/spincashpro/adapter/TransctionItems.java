/*
 * Holds one row for TransctionAdapter: name, cpc and date, stored as given and exposed only
 * through getters.
 */
package app.jaldevex.spincashpro.adapter;

public class TransctionItems {
    private String mName, mCpc, mDate;

    public TransctionItems(String name, String cpc, String date) {
        this.mName = name;
        this.mCpc = cpc;
        this.mDate = date;
    }
    public String getName() {
        return mName;
    }
    public String getCpc() {
        return mCpc;
    }
    public String getDate() {
        return mDate;
    }
}
