/*
 * Stand-in for the host platform's stored certificate record.
 */
package kd.ebg.aqap.common.model;

public class CertInfo {

    private final String fileContent;
    private final String customID;
    private final String certID;
    private final String certPassword;
    private final String fileName;

    public CertInfo(String fileContent, String customID, String certID, String certPassword, String fileName) {
        this.fileContent = fileContent;
        this.customID = customID;
        this.certID = certID;
        this.certPassword = certPassword;
        this.fileName = fileName;
    }

    public String getFileContent() {
        return fileContent;
    }

    public String getCustomID() {
        return customID;
    }

    public String getCertID() {
        return certID;
    }

    public String getCertPassword() {
        return certPassword;
    }

    public String getFileName() {
        return fileName;
    }
}
