/*
 * Stand-in for ICBC's API client, which no registry serves: it keeps what it is built with and sends
 * nothing, since the bank's gateway can't be reached here.
 */
package com.icbc.api;

public class DefaultIcbcClient {

    private final String appId;
    private final String signType;
    private final String privateKey;
    private final String apigwPublicKey;
    private final String ca;
    private final String password;
    private String icbc_ca;

    public DefaultIcbcClient(String appId, String signType, String privateKey, String apigwPublicKey) {
        this(appId, signType, privateKey, "UTF-8", "json", apigwPublicKey, null, null, null, null);
    }

    public DefaultIcbcClient(String appId, String privateKey, String apigwPublicKey, String ca, String password) {
        this(appId, "CA", privateKey, "UTF-8", "json", apigwPublicKey, null, null, ca, password);
    }

    public DefaultIcbcClient(String appId, String signType, String privateKey, String charset, String format, String apigwPublicKey,
                             String encryptType, String encryptKey, String ca, String password) {
        this.appId = appId;
        this.signType = signType;
        this.privateKey = privateKey;
        this.apigwPublicKey = apigwPublicKey;
        this.ca = ca;
        this.password = password;
    }

    public String getAppId() {
        return appId;
    }

    public String getSignType() {
        return signType;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getApigwPublicKey() {
        return apigwPublicKey;
    }

    public String getCa() {
        return ca;
    }

    public String getPassword() {
        return password;
    }

    public String getIcbc_ca() {
        return icbc_ca;
    }

    public void setIcbc_ca(String icbc_ca) {
        this.icbc_ca = icbc_ca;
    }
}
