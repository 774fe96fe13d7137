/*
 * Reads a user's account details out of a JSON response and keeps them as strings for later
 * display. The constructor looks for an "account" object and copies each key it finds into its
 * field. A missing key leaves its field null, and a missing "account" object leaves every field
 * null. A JsonException is printed and swallowed, so the object is still built with whatever
 * fields were read before the failure. The getters return the stored strings unchanged, and the
 * registered services are reached through the public listService array.
 */
package unnamed;

/*
 * Thông tin tài khoản
 * : ngày sinh , email , phone,
 * tên đầy đủ ,
 * số dư , số dư khuyến mãi
 * , số sms/tháng đang nạp , chuẩn bị reg, đuọc tặng
 * , các dịch vụ đang đkí
 */
public final class AccountInfo {

    /**
     * Every value is kept as the raw string from the JSON, so balances and counts are not parsed
     * into numbers here.
     */
    private String fullName, email, balance, subBalance, chargeSms, regSms, giveSms, birthday, phone;

    public final String getMainAccount() {
        return balance;
    }

    /**
     * Returns the value read from the "charge_sms" key.
     */
    public final String getPurchaseInfo() {
        return chargeSms;
    }

    public final String getEmail() {
        return email;
    }

    public final String getName() {
        return fullName;
    }

    /**
     * Returns the value read from the "give_sms" key.
     */
    public final String getExtraInfo() {
        return giveSms;
    }

    public final String getSubAccount() {
        return subBalance;
    }

    public final String getBirthday() {
        return birthday;
    }
    
    public final String getPhone(){
        return phone;
    }
    
    /**
     * Returns the value read from the "reg_sms" key.
     */
    public final String getChangeInfo() {
        return regSms;
    }
    private JsonObject account;

    /**
     * List of registered services
     */
    public JsonArray listService;

    public AccountInfo(JsonObject jo) {

        try {
            // acc gồm những thông tin tài khoản !!!
            if (jo.has("account")) {
              account =  jo.getObject("account");
                if (account.has("fullname")) {
                    this.fullName = account.getString("fullname");
                }
                if (account.has("email")) {
                    this.email = account.getString("email");
                }
                if (account.has("balance")) {
                    this.balance = account.getString("balance");
                }
                // The key is matched exactly as spelled here; a payload using any other spelling
                // leaves subBalance null.
                if (account.has("subblance")) {
                    this.subBalance = account.getString("subblance");
                }
                if (account.has("charge_sms")) {
                    this.chargeSms = account.getString("charge_sms");
                }
                if (account.has("give_sms")) {
                    this.giveSms = account.getString("give_sms");
                }
                if (account.has("reg_sms")) {
                    this.regSms = account.getString("reg_sms");
                }
                if (account.has("phone")) {
                    this.phone = account.getString("phone");
                }
                if (account.has("birthday")) {
                    this.birthday = account.getString("birthday");
                }
                if(account.has("listService")){
                    listService = account.getArray("listService");
                }
            }
        } catch (JsonException ex) {
            System.out.println("ERROR parsing JSON Object");
            ex.printStackTrace();
        }
    }
}
