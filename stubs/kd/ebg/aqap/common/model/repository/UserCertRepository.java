/*
 * Stand-in for the host platform's certificate store: a Spring bean keeping its records in memory.
 */
package kd.ebg.aqap.common.model.repository;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.aqap.common.model.CertInfo;

public class UserCertRepository {

    private final Map<String, CertInfo> records = new ConcurrentHashMap<>();

    public void save(String recordName, String bankLoginID, CertInfo certInfo) {
        records.put(recordName + "/" + bankLoginID + "/" + certInfo.getCustomID(), certInfo);
    }

    public CertInfo findBankLoginCertByBankLoginIDAndBankConfigIDAndCustomID(String recordName, String bankLoginID, String customID) {
        return records.get(recordName + "/" + bankLoginID + "/" + customID);
    }
}
