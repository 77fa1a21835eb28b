/*
 * Loads key and certificate material stored for the current bank login and customer, decrypts it,
 * and uses it to build an ICBC API client whose kind is chosen by the signType bank parameter.
 * Every lookup reads the bank login ID and customer ID from the request context, so these methods
 * must run while a request context is set. getClient sends control to the SM, CA or RSA builder.
 * Each builder pulls its keys through getUserKey, getCAPRIMap or getUserKeySM, which fetch a
 * CertInfo by name, throw a service exception when none exists, and remove the first encryption
 * layer. getBaseUrl separately builds the exchange endpoint from bank parameters.
 */
package kd.ebg.aqap.banks.icbc.ecny.service.util;

import com.icbc.api.DefaultIcbcClient;
import com.icbc.bcprov.org.bouncycastle.util.encoders.Base64;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.security.manage.CipherInfo;
import kd.ebg.egf.common.utils.CipherInfoUtil;
import kd.ebg.egf.common.utils.DesUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class GetStore {

    /**
     * Resolved once when the class is initialised, so the Spring context must already be up; every
     * static lookup except getUserKeySM shares this instance.
     */
    private static UserCertRepository userCertRepository = (UserCertRepository) SpringContextUtil.getBean(UserCertRepository.class);

    /**
     * 应用私钥
     *
     * @return 私钥秘钥
     */
    public static String getPRI() {
        return getUserKey("private_key", ResManager.loadKDString("应用私钥", "GetStore_0", "ebg-aqap-banks-icbc-ecny"));
    }

    /**
     * 网关公钥
     *
     * @return 网关公钥
     */
    public static String getPUB() {
        return getUserKey("public_key", ResManager.loadKDString("网关公钥", "GetStore_1", "ebg-aqap-banks-icbc-ecny"));
    }

    /**
     * CA证书公钥
     */
    public static String getCAPUB() {
        return getUserKey("ca_pub_name", ResManager.loadKDString("CA证书公钥", "GetStore_2", "ebg-aqap-banks-icbc-ecny"));
    }

    /**
     * CA证书私钥
     */
    public static String getCAPRI() {
        return getUserKey("ca_pri_name", ResManager.loadKDString("CA证书私钥", "GetStore_3", "ebg-aqap-banks-icbc-ecny"));
    }

    public static Map<String, String> getCAPRIMap() {

        // Same lookup and decryption as getUserKey, but the stored certificate password is also
        // returned; getClientCA reads the map under "key" and "pwd".
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID("ca_pri_name", RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getCustomId());
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("获取CA证书私钥失败，请先配置应用私钥文件。", "GetStore_4", "ebg-aqap-banks-icbc-ecny"));
        }
        // 解密第一层
        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        // The decryption inputs are the customer ID, the cipher version parsed from the stored
        // content, and the certificate ID, all taken from the same record.
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
        String key = getKey(fileContent);
        Map<String, String> result = new HashMap<>();
        result.put("key", key);
        result.put("pwd", certInfo.getCertPassword());
        return result;
    }

    /**
     * 获取用户存储的密钥
     *
     * @param key 密钥关键字
     * @return 密钥值
     */
    public static String getUserKey(String key, String name) {
        // key selects the stored record, for example "private_key"; name only fills the error
        // message.
        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(key, RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getCustomId());
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("获取%1$s失败，请先配置应用私钥文件。", "GetStore_5", "ebg-aqap-banks-icbc-ecny"), name));
        }
        // 解密第一层
        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
        return getKey(fileContent);
    }

    private static String getKey(byte[] fileContent) {

        // Decrypted bytes are turned straight into text with no Base64 step, unlike the .cer and
        // .key branch in getUserKeySM.
        return StringUtils.byteToString(fileContent);
    }


    public static String getBaseUrl() {
        String ip = RequestContextUtils.getBankParameterValue("ip");
        String port = RequestContextUtils.getBankParameterValue("exchangePort");

        // With no exchange port configured, the bare ip parameter is returned as the whole base
        // URL, with no protocol, URI or trailing slash.
        if (StringUtils.isNotEmpty(port)) {
            String protocol = RequestContextUtils.getBankParameterValue("exchangeProtocol");
            port = "HTTPS".equals(protocol) && "443".equals(port) ? "" : ("HTTP".equals(protocol) && "80".equals(port) ? "" : (":" + port));
            return protocol + "://" + ip + port + RequestContextUtils.getBankParameterValue("exchangeUri") + "/";
        }

        return ip;
    }

    /**
     * 获取工银交易客户端对象
     */
    public static DefaultIcbcClient getClient() {

        String signType = RequestContextUtils.getBankParameterValue("signType");
        String APP_ID = RequestContextUtils.getBankParameterValue("appId");
        // Any other value, including an absent signType, goes to the RSA builder, and the value is
        // handed unchanged to the client constructor.
        if ("CA".equals(signType) || "SM".equals(signType)) {
            if ("SM".equals(signType)) {
                return getClientSm(APP_ID);
            } else {
                return getClientCA(APP_ID);
            }
        }
        return getClientRSA(APP_ID, signType);
    }

    public static String getAPIGW_PUBLIC_KEY() {
        String APIGW_PUBLIC_KEY = getPUB();// 网关公钥
        if (StringUtils.isEmpty(APIGW_PUBLIC_KEY)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("网关公钥文件为空。", "GetStore_7", "ebg-aqap-banks-icbc-ecny"));
        }
        // The pattern also matches empty runs, and those are replaced with nothing, so the net
        // effect is that every whitespace character is stripped. A multi-line key therefore
        // becomes one line. The emptiness check runs before stripping, so a key made only of
        // whitespace passes it and comes back as "".
        return Pattern.compile("\\s*|\t").matcher(APIGW_PUBLIC_KEY).replaceAll("");
    }

    public static DefaultIcbcClient getClientRSA(String appid, String signType) {
        // 获取网关公钥
        String APIGW_PUBLIC_KEY = getAPIGW_PUBLIC_KEY();
        String PRI_KEY = getPRI();// 应用私钥
        if (StringUtils.isEmpty(PRI_KEY)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("应用私钥文件为空。", "GetStore_8", "ebg-aqap-banks-icbc-ecny"));
        }
        // The gateway key is fetched and checked first, so a missing gateway key fails before the
        // private key is read.
        return new DefaultIcbcClient(appid, signType, PRI_KEY, APIGW_PUBLIC_KEY);
    }

    public static DefaultIcbcClient getClientCA(String appid) {
        // 获取网关公钥
        String APIGW_PUBLIC_KEY = getAPIGW_PUBLIC_KEY();

        // The CA path needs three stored records: public_key, ca_pub_name and ca_pri_name. Only
        // the password is checked for emptiness here, not the decrypted keys.
        String publicKey = getCAPUB();
        Map<String, String> privateKeyMap = getCAPRIMap();
        String ca_password = privateKeyMap.get("pwd");
        if (StringUtils.isEmpty(ca_password)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("证书密码为空", "GetStore_9", "ebg-aqap-banks-icbc-ecny"));
        }

        return new DefaultIcbcClient(appid, privateKeyMap.get("key"), APIGW_PUBLIC_KEY, publicKey, ca_password);
    }


    public static DefaultIcbcClient getClientSm(String appid) {
        String CA_PUB = getCAPUBSM();
        String APIGW_PUBLIC_KEY = getPUBSM();// 网关公钥
        String PRI_KEY = getCAPRISM();
        // Sign type, charset and format are fixed; the SM CA public key goes in the ninth
        // position. Unlike the other paths, none of the three SM keys is checked for emptiness.
        DefaultIcbcClient client = new DefaultIcbcClient(appid, "CA-SM-ICBC", PRI_KEY, "UTF-8", "json", null, null, null, CA_PUB, null);
        // 国密签名验签需设置网关ca证书内容
        client.setIcbc_ca(APIGW_PUBLIC_KEY);
        return client;
    }

    /**
     * 网关公钥
     *
     * @return 网关公钥
     */
    public static String getPUBSM() {
        return getUserKeySM("public_key", ResManager.loadKDString("网关公钥", "GetStore_1", "ebg-aqap-banks-icbc-ecny"));
    }

    /**
     * CA证书公钥
     */
    public static String getCAPUBSM() {
        return getUserKeySM("ca_pub_sm_name", ResManager.loadKDString("CA证书公钥", "GetStore_2", "ebg-aqap-banks-icbc-ecny"));
    }

    /**
     * CA证书私钥
     */
    public static String getCAPRISM() {
        return getUserKeySM("ca_pri_sm_name", ResManager.loadKDString("CA证书私钥", "GetStore_3", "ebg-aqap-banks-icbc-ecny"));
    }

    /**
     * 获取国密用户存储的密钥
     *
     * @param key 密钥关键字
     * @return 密钥值
     */
    public static String getUserKeySM(String key, String name) {
        // Looked up again on each call instead of using the static field, which this local
        // variable shadows.
        UserCertRepository userCertRepository = (UserCertRepository) SpringContextUtil.getBean(UserCertRepository.class);

        CertInfo certInfo = userCertRepository.findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(key, RequestContextUtils.getRequestContext().getBankLoginID(), RequestContextUtils.getCustomId());
        if (certInfo == null) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("获取%s失败，请先配置应用私钥文件。", "GetStore_10", "ebg-aqap-banks-icbc-ecny"), name));
        }

        // 解密第一层
        CipherInfo cipherInfo = CipherInfoUtil.getCipherInfo(certInfo.getFileContent());
        byte[] fileContent = DesUtil.decryptProxyCert(cipherInfo.getFileBytes(), certInfo.getCustomID(), cipherInfo.getCipherVersion(), certInfo.getCertID());
        // Files ending in .cer or .key (case-sensitive) are returned as Base64 of the decrypted
        // bytes; any other file is read through CipherInfoUtil.getKey.
        if (certInfo.getFileName().endsWith(".cer") || certInfo.getFileName().endsWith(".key")) {
            return new String(Base64.encode(fileContent));
        } else {
            return CipherInfoUtil.getKey(fileContent);
        }
    }


}
