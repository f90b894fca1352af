package com.branoro.uclean_net_library;

/**
 * Gson bean for an answer without "code", such as {"error":{"statusCode":401}}.
 */
public class TokenErrorInfo {

    private ErrorBean error;

    public ErrorBean getError() {
        return error;
    }

    public static class ErrorBean {
        private int statusCode;

        public int getStatusCode() {
            return statusCode;
        }
    }
}
