// Stand-in for rufus.lzstring4java.LZString (a Java port of the lz-string library), which no registry serves:
// compressToEncodedURIComponent written here after the lz-string algorithm, so the web UI's JavaScript
// lz-string decompressFromEncodedURIComponent reads what Fusion writes into the ETA e-mail stage link.
package rufus.lzstring4java;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class LZString {
    private static final String KEY_STR_URI_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+-$";

    /**
     * Compresses the text into characters that are safe in a URI component (6 bits per character).
     * A null input gives "".
     */
    public static String compressToEncodedURIComponent(String input) {
        if (input == null) {
            return "";
        }
        return new Compressor(6).compress(input);
    }

    /** The LZW-style bit writer of lz-string: codes are written low bit first, a char per bitsPerChar bits. */
    private static final class Compressor {
        private final int bitsPerChar;
        private final StringBuilder data = new StringBuilder();
        private int dataVal = 0;
        private int dataPosition = 0;

        Compressor(int bitsPerChar) {
            this.bitsPerChar = bitsPerChar;
        }

        private void writeBit(int bit) {
            dataVal = (dataVal << 1) | bit;
            if (dataPosition == bitsPerChar - 1) {
                dataPosition = 0;
                data.append(KEY_STR_URI_SAFE.charAt(dataVal));
                dataVal = 0;
            } else {
                dataPosition++;
            }
        }

        private void writeBits(int value, int count) {
            for (int i = 0; i < count; i++) {
                writeBit(value & 1);
                value >>= 1;
            }
        }

        String compress(String uncompressed) {
            Map<String, Integer> dictionary = new HashMap<>();
            Set<String> dictionaryToCreate = new HashSet<>();
            String w = "";
            int enlargeIn = 2;
            int dictSize = 3;
            int numBits = 2;

            for (int ii = 0; ii < uncompressed.length(); ii++) {
                String c = String.valueOf(uncompressed.charAt(ii));
                if (!dictionary.containsKey(c)) {
                    dictionary.put(c, dictSize++);
                    dictionaryToCreate.add(c);
                }
                String wc = w + c;
                if (dictionary.containsKey(wc)) {
                    w = wc;
                    continue;
                }
                if (dictionaryToCreate.contains(w)) {
                    writeNewChar(w.charAt(0), numBits);
                    enlargeIn--;
                    if (enlargeIn == 0) {
                        enlargeIn = 1 << numBits;
                        numBits++;
                    }
                    dictionaryToCreate.remove(w);
                } else {
                    writeBits(dictionary.get(w), numBits);
                }
                enlargeIn--;
                if (enlargeIn == 0) {
                    enlargeIn = 1 << numBits;
                    numBits++;
                }
                dictionary.put(wc, dictSize++);
                w = c;
            }

            if (!w.isEmpty()) {
                if (dictionaryToCreate.contains(w)) {
                    writeNewChar(w.charAt(0), numBits);
                    enlargeIn--;
                    if (enlargeIn == 0) {
                        enlargeIn = 1 << numBits;
                        numBits++;
                    }
                    dictionaryToCreate.remove(w);
                } else {
                    writeBits(dictionary.get(w), numBits);
                }
                enlargeIn--;
                if (enlargeIn == 0) {
                    numBits++;
                }
            }

            // End of stream.
            writeBits(2, numBits);

            // Flush the last character.
            while (true) {
                dataVal = dataVal << 1;
                if (dataPosition == bitsPerChar - 1) {
                    data.append(KEY_STR_URI_SAFE.charAt(dataVal));
                    break;
                }
                dataPosition++;
            }
            return data.toString();
        }

        /** A character seen for the first time: code 0 and 8 bits, or code 1 and 16 bits. */
        private void writeNewChar(char ch, int numBits) {
            if (ch < 256) {
                writeBits(0, numBits);
                writeBits(ch, 8);
            } else {
                writeBits(1, numBits);
                writeBits(ch, 16);
            }
        }
    }
}
