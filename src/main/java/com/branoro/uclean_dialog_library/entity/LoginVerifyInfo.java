/*
 * Mirrors the slider check result as nested params holding three strings. The field and getter
 * names keep the JSON keys' spelling, underscore included.
 */
package com.branoro.uclean_dialog_library.entity;

/**
 * 滑块验证页面回传的结果 {"params":{"csessionid":..,"nc_token":..,"sig":..}}
 */
public class LoginVerifyInfo {
    private ParamsBean params;

    public ParamsBean getParams() {
        return params;
    }

    public static class ParamsBean {
        private String csessionid;
        private String nc_token;
        private String sig;

        public String getCsessionid() {
            return csessionid;
        }

        public String getNc_token() {
            return nc_token;
        }

        public String getSig() {
            return sig;
        }
    }
}
