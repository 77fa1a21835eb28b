package kd.ebg.aqap.banks.icbc.ecny.service.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.icbc.api.DefaultIcbcClient;

import example.HostExample;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;

public class GetStoreTest {

    private static int bankLogin;

    @BeforeClass
    public static void startSpring() {
        new AnnotationConfigApplicationContext(SpringContextUtil.class, UserCertRepository.class);
    }

    /** A new bank login for each test, which sees only the records it stores. */
    @Before
    public void newRequest() {
        request();
    }

    private static void request(String... parameters) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < parameters.length; i += 2) {
            map.put(parameters[i], parameters[i + 1]);
        }
        RequestContextUtils.setRequestContext(new RequestContext("login-" + ++bankLogin, "customer", map));
    }

    private static void store(String fileName, String content) {
        HostExample.store(fileName, content.getBytes(StandardCharsets.UTF_8), "secret");
    }

    private static void assertFails(String message, Runnable call) {
        try {
            call.run();
            fail("expected: " + message);
        } catch (RuntimeException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void userKeysComeBackDecryptedForTheirBankLoginOnly() {
        store("private_key.txt", "PRI\n");
        store("public_key.txt", "PUB");
        store("ca_pub_name.txt", "CA PUB");
        store("ca_pri_name.txt", "CA PRI");
        assertEquals("PRI\n", GetStore.getPRI());
        assertEquals("PUB", GetStore.getPUB());
        assertEquals("CA PUB", GetStore.getCAPUB());
        assertEquals("CA PRI", GetStore.getCAPRI());
        request();
        assertFails("获取应用私钥失败，请先配置应用私钥文件。", GetStore::getPRI);
    }

    @Test
    public void caPrivateKeyComesWithItsPassword() {
        assertFails("获取CA证书私钥失败，请先配置应用私钥文件。", GetStore::getCAPRIMap);
        store("ca_pri_name.pfx", "CA PRI");
        Map<String, String> map = GetStore.getCAPRIMap();
        assertEquals("CA PRI", map.get("key"));
        assertEquals("secret", map.get("pwd"));
    }

    @Test
    public void smKeysAreBase64ForCerAndKeyFilesAndPemBodyOtherwise() {
        assertFails("获取网关公钥失败，请先配置应用私钥文件。", GetStore::getPUBSM);
        store("public_key.cer", "GW");
        store("ca_pub_sm_name.key", "CA");
        store("ca_pri_sm_name.pem", "-----BEGIN PRIVATE KEY-----\nAB C\nDEF\n-----END PRIVATE KEY-----\n");
        assertEquals("R1c=", GetStore.getPUBSM());
        assertEquals("Q0E=", GetStore.getCAPUBSM());
        assertEquals("ABCDEF", GetStore.getCAPRISM());
    }

    @Test
    public void gatewayPublicKeyLosesAllWhitespace() {
        store("public_key.txt", " AB C\n\tD\r\n");
        assertEquals("ABCD", GetStore.getAPIGW_PUBLIC_KEY());
        request();
        store("public_key.txt", "");
        assertFails("网关公钥文件为空。", GetStore::getAPIGW_PUBLIC_KEY);
    }

    @Test
    public void baseUrlLeavesOutDefaultPortsAndFallsBackToTheIp() {
        String[][] cases = {{"8443", "HTTPS", "HTTPS://localhost:8443/api/"}, {"443", "HTTPS", "HTTPS://localhost/api/"},
                {"80", "HTTP", "HTTP://localhost/api/"}, {null, null, "localhost"}};
        for (String[] c : cases) {
            request("ip", "localhost", "exchangePort", c[0], "exchangeProtocol", c[1], "exchangeUri", "/api");
            assertEquals(c[2], GetStore.getBaseUrl());
        }
    }

    @Test
    public void rsaClientTakesAnyOtherSignType() {
        request("signType", "RSA2", "appId", "app");
        store("public_key.txt", "GW");
        store("private_key.txt", "");
        assertFails("应用私钥文件为空。", GetStore::getClient);
        store("private_key.txt", "PRI");
        DefaultIcbcClient client = GetStore.getClient();
        assertEquals("app", client.getAppId());
        assertEquals("RSA2", client.getSignType());
        assertEquals("PRI", client.getPrivateKey());
        assertEquals("GW", client.getApigwPublicKey());
    }

    @Test
    public void caClientNeedsThePassword() {
        request("signType", "CA", "appId", "app");
        store("public_key.txt", "GW");
        store("ca_pub_name.txt", "CA PUB");
        HostExample.store("ca_pri_name.txt", "CA PRI".getBytes(StandardCharsets.UTF_8), "");
        assertFails("证书密码为空", GetStore::getClient);
        store("ca_pri_name.txt", "CA PRI");
        DefaultIcbcClient client = GetStore.getClient();
        assertEquals("CA", client.getSignType());
        assertEquals("CA PRI", client.getPrivateKey());
        assertEquals("GW", client.getApigwPublicKey());
        assertEquals("CA PUB", client.getCa());
        assertEquals("secret", client.getPassword());
    }

    @Test
    public void smClientSetsTheGatewayCa() {
        request("signType", "SM", "appId", "app");
        store("public_key.cer", "GW");
        store("ca_pub_sm_name.cer", "CA");
        store("ca_pri_sm_name.txt", "PRI");
        DefaultIcbcClient client = GetStore.getClient();
        assertEquals("CA-SM-ICBC", client.getSignType());
        assertEquals("PRI", client.getPrivateKey());
        assertEquals("Q0E=", client.getCa());
        assertEquals("R1c=", client.getIcbc_ca());
    }
}
