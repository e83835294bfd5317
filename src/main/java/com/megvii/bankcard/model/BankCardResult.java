/*
 * Plain data holder that RecognitionImpl fills from the engine's JSON. It carries an overall
 * confidence, the card number string, and one BankCardChar per recognized character with its own
 * confidence. The fields are public and unvalidated.
 */
package com.megvii.bankcard.model;

import java.util.Arrays;

public class BankCardResult {

    /**
     * 识别结果的可信度
     */
    public float confidence;

    /**
     * 识别的银行卡号
     */
    public String bankCardNumber;

    /**
     * 识别的每个字符的信息
     */
    public BankCardChar[] characters;

    @Override
    public String toString() {
        // Arrays.toString prints null when characters was never set, so an unfilled result can
        // still be logged.
        return "BankCardResult{" +
                "confidence=" + confidence +
                ", bankCardNumber='" + bankCardNumber + '\'' +
                ", characters=" + Arrays.toString(characters) +
                '}';
    }

    /**
     * 表示银行卡号中每个字符的识别结果
     */
    public static class BankCardChar {

        /**
         * 识别的字符
         */
        public String character;

        /**
         * 识别结果的可信度
         */
        public float confidence;

        @Override
        public String toString() {
            // Used by the enclosing toString, which prints each character through Arrays.toString.
            return "BankCardChar{" +
                    "character='" + character + '\'' +
                    ", confidence=" + confidence +
                    '}';
        }
    }
}
