package com.landevel.powernet.aliapi;

/**
 * Alipay's answer, "resultStatus={9000};memo={...};result={...}", split into its parts;
 * resultStatus "9000" is paid, "8000" awaiting confirmation, anything else not paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String raw) {
        if (raw == null) {
            return;
        }
        String[] parts = raw.split("\\};");
        for (int i = 0; i < parts.length; i++) {
            int open = parts[i].indexOf("={");
            if (open < 0) {
                continue;
            }
            String key = parts[i].substring(0, open);
            // The split took each closing brace but the last one.
            String value = parts[i].substring(open + 2, i == parts.length - 1 && parts[i].endsWith("}") ? parts[i].length() - 1 : parts[i].length());
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
