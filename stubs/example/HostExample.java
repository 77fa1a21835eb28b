/*
 * Example start, doing the host platform's part and no more (see README): run with a folder of
 * bank.properties and key files.
 */
package example;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import com.icbc.api.DefaultIcbcClient;

import kd.ebg.aqap.banks.icbc.ecny.service.util.GetStore;
import kd.ebg.aqap.common.model.CertInfo;
import kd.ebg.aqap.common.model.repository.UserCertRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.CipherInfoUtil;
import kd.ebg.egf.common.utils.DesUtil;

public class HostExample {

    private static final String CIPHER_VERSION = "1";

    public static void main(String[] args) throws IOException {
        File folder = new File(args[0]);
        new AnnotationConfigApplicationContext(SpringContextUtil.class, UserCertRepository.class);
        Properties bank = new Properties();
        try (InputStream in = new FileInputStream(new File(folder, "bank.properties"))) {
            bank.load(in);
        }
        String password = (String) bank.remove("certPassword");
        Map<String, String> parameters = new HashMap<>();
        for (String name : bank.stringPropertyNames()) {
            parameters.put(name, bank.getProperty(name));
        }
        RequestContextUtils.setRequestContext(new RequestContext("bank-login-1", "customer-1", parameters));
        for (File file : folder.listFiles()) {
            if (!file.getName().equals("bank.properties")) {
                store(file.getName(), Files.readAllBytes(file.toPath()), password);
            }
        }
        try {
            System.out.println("base URL: " + GetStore.getBaseUrl());
            DefaultIcbcClient client = GetStore.getClient();
            System.out.printf("app ID: %s%nsign type: %s%nprivate key: %s%ngateway public key: %s%nCA: %s%npassword: %s%ngateway CA: %s%n",
                    client.getAppId(), client.getSignType(), client.getPrivateKey(), client.getApigwPublicKey(), client.getCa(),
                    client.getPassword(), client.getIcbc_ca());
        } catch (RuntimeException e) {
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    /** Stores a file for the current bank login and customer, encrypted as the host does on upload. */
    public static void store(String fileName, byte[] content, String password) {
        String customID = RequestContextUtils.getCustomId();
        String certID = UUID.randomUUID().toString();
        byte[] encrypted = DesUtil.encryptProxyCert(content, customID, CIPHER_VERSION, certID);
        int dot = fileName.lastIndexOf('.');
        UserCertRepository repository = (UserCertRepository) SpringContextUtil.getBean(UserCertRepository.class);
        repository.save(dot < 0 ? fileName : fileName.substring(0, dot), RequestContextUtils.getRequestContext().getBankLoginID(),
                new CertInfo(CipherInfoUtil.toFileContent(CIPHER_VERSION, encrypted), customID, certID, password, fileName));
    }
}
