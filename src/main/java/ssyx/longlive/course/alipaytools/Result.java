/*
 * Splits the raw answer on ";" and picks the field for each part by its prefix. gatValue then
 * takes the text between "key={" and the part's last "}". Fields start as "", so the getters
 * return "" rather than null for a null input or missing parts.
 */
package ssyx.longlive.course.alipaytools;

/**
 * The answer string of an Alipay payment, in the form
 * resultStatus={9000};memo={...};result={...}. resultStatus 9000 means paid, 8000 that the
 * payment is being confirmed; anything else means not paid.
 */
public class Result {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public Result(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String resultParam : rawResult.split(";")) {
            // This test must stay before the "result" test, because "resultStatus..." also starts
            // with "result" and would otherwise be stored as result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    /**
     * For "memo={ok}": the prefix is found at 0 and the last "}" is at 8, so the result is
     * substring(6, 8), which is "ok".
     */
    private String gatValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        int end = content.lastIndexOf("}");
        // Returns "" when the prefix is missing or when no "}" follows it.
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
