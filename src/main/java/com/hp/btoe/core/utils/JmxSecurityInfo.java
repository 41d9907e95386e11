/*
 * Reads JMX admin connection settings (security flag, user name, password, host and port) from an
 * INI-style file and writes changes back to its "admin security" section. Call load() before the
 * getters; until then they return null or false. The password is stored encrypted through
 * ActiveCrypto: load() decrypts it, and every password update encrypts it before storing. All
 * update methods end in updateProperties(Map), which writes to the file only, so the in-memory
 * fields keep their old values until the next load().
 */
package com.hp.btoe.core.utils;

import com.hp.btoe.security.crypto.ActiveCrypto;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class JmxSecurityInfo {
    private static Logger log = Logger.getLogger(JmxSecurityInfo.class);
    /**
     * Built once, when the class is initialised, from the configured BTOA config directory.
     */
    private static final String DEFAULT_JMX_FILE = Environment.getBTOAConfigPath() + File.separator
            + "jmxsecurity.properties";

    private String jmxConfigFile;
    /**
     * Every write targets this section, and nothing changes it.
     */
    private String sectionName = "admin security";

    private boolean securityEnabled;
    private String username;
    private String password;
    private String adminHost;
    private String adminPort;

    public JmxSecurityInfo() {
        this(DEFAULT_JMX_FILE);
    }

    public JmxSecurityInfo(String jmxConfigFile) {
        // A null path falls back to the default file under the config directory.
        if (jmxConfigFile == null)
            jmxConfigFile = DEFAULT_JMX_FILE;
        this.jmxConfigFile = jmxConfigFile;
    }

    public void load() throws Exception {
        // A missing file is reported with its path before any parsing is tried.
        if (false == new File(jmxConfigFile).exists()) {
            throw new Exception("Failed to load properties from config file:" + jmxConfigFile + " does not exist.");
        }
        try {
            Map<String, String> params = IniUtils.load(jmxConfigFile);
            // A missing key, or any value other than "true" (case ignored), gives false.
            securityEnabled = Boolean.parseBoolean(params.get("admin.security.enabled"));
            username = params.get("admin.username");
            adminHost = params.get("admin.host");
            adminPort = params.get("admin.port");
            // If decryption throws, decrypt() returns the stored text unchanged, so a bad password
            // value never makes load() fail.
            password = decrypt(params.get("admin.password"));
        } catch (Exception e) {
            log.error("Failed to load jmxsecurity.prperties: ", e);
            throw e;
        }
    }

    /**
     * Logs only a warning on failure and hands back its input, so a value that cannot be decrypted
     * is used exactly as stored.
     */
    private String decrypt(String encryptedPassword) throws Exception {
        try {
            return ActiveCrypto.getDefault().decrypt(encryptedPassword);
        } catch (Exception e) {
            log.warn("Can not decrypt password, " + e.getMessage());
            return encryptedPassword;
        }
    }

    /**
     * Null is encrypted as an empty string, so clearing the password still stores an encrypted
     * value. Failures are logged and rethrown.
     */
    private String encrypt(String plainPassword) throws Exception {
        try {
            if (plainPassword == null) {
                plainPassword = "";
            }
            return ActiveCrypto.getDefault().encrypt(plainPassword);
        } catch (Exception e) {
            log.error("Failed to encrypt password: ", e);
            throw e;
        }
    }

    public void updateUser(String user) throws IOException {
        updateProperty("admin.username", user);
    }

    /**
     * Encryption runs first, so if it fails nothing is written.
     */
    public void updatePassword(String plainPassword) throws Exception {
        String encryptedPassword = encrypt(plainPassword);
        updateProperty("admin.password", encryptedPassword);
    }

    public void updateSecurityEnable(boolean securityEnabled) throws IOException {
        updateProperty("admin.security.enabled", String.valueOf(securityEnabled));
    }

    /**
     * Wraps the single key and value in a one-entry map so that all writes share the same store
     * path.
     */
    private void updateProperty(String key, String value) throws IOException {
        try {
            Map<String, String> props = new HashMap<String, String>();
            props.put(key, value);
            updateProperties(props);
        } catch (IOException e) {
            log.error("Failed to save parameter: " + key + "-->" + value + ", ", e);
            throw e;
        }

    }

    public void updateProperties(Map<String, String> properties) throws IOException {
        try {
            if (properties == null)
                properties = Collections.emptyMap();
            IniUtils.store(properties, jmxConfigFile, sectionName);
        } catch (IOException e) {
            log.error("Failed to save parameters: " + properties + ", ", e);
            throw e;
        }
    }

    /**
     * Adds or overwrites "admin.password" in the caller's map with the encrypted value, so the map
     * is changed in place. A mutable HashMap replaces null because the password has to be put into
     * it. Encryption errors are logged inside encrypt().
     */
    public void updateProperties(Map<String, String> properties, String plainPassword) throws Exception {
        try {
            if (properties == null)
                properties = new HashMap<String, String>();
            properties.put("admin.password", encrypt(plainPassword));
            updateProperties(properties);
        } catch (IOException e) {
            log.error("Failed to save parameters: " + properties + ", ", e);
            throw e;
        }
    }

    public boolean isSecurityEnabled() {
        return securityEnabled;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getAdminHost() {
        return adminHost;
    }

    /**
     * Changes only the in-memory value; nothing is written to the file.
     */
    public void setAdminHost(String adminHost) {
        this.adminHost = adminHost;
    }

    public String getAdminPort() {
        return adminPort;
    }

    public void setAdminPort(String adminPort) {
        this.adminPort = adminPort;
    }

    public String getJmxConfigFile() {
        return jmxConfigFile;
    }

    /**
     * Changes the file used by later load() and update calls.
     */
    public void setJmxConfigFile(String jmxConfigFile) {
        this.jmxConfigFile = jmxConfigFile;
    }

    @Override
    public String toString() {
        // The password is masked so that logging this object does not show it.
        return "JmxSecurityInfo [jmxConfigFile=" + jmxConfigFile + ", sectionName=" + sectionName
                + ", securityEnabled=" + securityEnabled + ", username=" + username + ", password=" + "******"
                + ", adminHost=" + adminHost + ", adminPort=" + adminPort + "]";
    }

}
