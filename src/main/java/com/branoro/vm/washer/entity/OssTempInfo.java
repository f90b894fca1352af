/*
 * Gson target holding a temporary access key id, secret and security token, together with the
 * bucket, the endpoint and the two folders for logs and user icons.
 */
package com.branoro.vm.washer.entity;

/**
 * Temporary OSS credentials with the bucket and folders to upload to.
 */
public class OssTempInfo {

    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Temporary credentials work as a set: the token goes with the key id and the secret.
     */
    private String securityToken;
    private String bucket;
    private String endpoint;
    private String logDir;
    private String userIconDir;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getBucket() {
        return bucket;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getLogDir() {
        return logDir;
    }

    public String getUserIconDir() {
        return userIconDir;
    }
}
