package com.tencent.nbf.robot.ava.temp.net.sinvoice;

/**
 * The tones of the sound-wave link: code index i sounds at BASE_FREQUENCY + i * STEP Hz.
 * Indices 0 to 2 are markers (a blank between two equal symbols, the start and the end of a field),
 * the data symbols (the hex digits) follow from index 3, and the header sync tones sit at 28 to 31.
 */
public class FrequencyTable {

    private static final int BASE_FREQUENCY = 1000;
    private static final int STEP = 150;
    private static final int CODE_COUNT = 128;
    private static final int START_CODE = 0;
    private static final int MIN_CHAR = 1;
    private static final int MAX_CHAR = 2;
    private static final String SYMBOLS = "0123456789ABCDEF";

    private static final FrequencyTable INSTANCE = new FrequencyTable();

    public static FrequencyTable getInstance() {
        return INSTANCE;
    }

    /** Code that opens a field. */
    public int getMinChar() {
        return MIN_CHAR;
    }

    /** Code that closes a field. */
    public int getMaxChar() {
        return MAX_CHAR;
    }

    /** The blank code put between two equal symbols. */
    public int getStartCode() {
        return START_CODE;
    }

    /** Code of a data symbol, or -1 for a character the link can't send. */
    public int getCharFrequency(char c) {
        int i = SYMBOLS.indexOf(Character.toUpperCase(c));
        return i < 0 ? -1 : MAX_CHAR + 1 + i;
    }

    /** Tone in Hz of a code, or -1 for a code outside the table. */
    public int getFrequency(int code) {
        return code < 0 || code >= CODE_COUNT ? -1 : BASE_FREQUENCY + code * STEP;
    }

    /** Whether the header uses the extended sync codes (31, 31, 29); this table uses 30, 30, 28. */
    public boolean isExtended() {
        return false;
    }
}
