/*
 * Mutable carrier for one purchase record: an id, a price, purchase data with its signature, a
 * type code, a currency, a public key and a nested PurchaseBean. The fields are package-private,
 * so other classes in com.solnevik.api.config can read them directly as well as through the
 * accessors. Nothing here validates, copies or derives any value.
 */
package com.solnevik.api.config;

public class PurchaseObj {
    /**
     * Strings and purchaseBean default to null, and price and type default to 0, until their
     * setters run.
     */
    String actId;
    long price;
    String purchaseData;
    String signature;
    int type;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    String currency;

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    String publicKey;

    public PurchaseBean getPurchaseBean() {
        return purchaseBean;
    }

    public void setPurchaseBean(PurchaseBean purchaseBean) {
        this.purchaseBean = purchaseBean;
    }

    PurchaseBean purchaseBean;

    public String getActId() {
        return actId;
    }

    public long getPrice() {
        return price;
    }

    public String getPurchaseData() {
        return purchaseData;
    }

    public String getSignature() {
        return signature;
    }

    public int getType() {
        return type;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setPurchaseData(String purchaseData) {
        this.purchaseData = purchaseData;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setType(int type) {
        this.type = type;
    }
}
