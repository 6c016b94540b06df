/*
 * Holds one redeem record for RedeemAdapter as four strings: mobile, cpc, date and status. They
 * are set once in the constructor and there are no setters.
 */
package app.jaldevex.spincashpro.adapter;

public class RedeemItems {
    private String mMobile, mCpc, mDate, mStatus;

    public RedeemItems(String mobile, String cpc, String date, String status) {
        this.mMobile = mobile;
        this.mCpc = cpc;
        this.mDate = date;
        this.mStatus = status;
    }
    public String getMobile() {
        return mMobile;
    }
    public String getCpc() {
        return mCpc;
    }
    public String getDate() {
        return mDate;
    }
    public String getStatus() {
        return mStatus;
    }
}
