/*
 * Supplies the single operation of Gson's JsonReaderInternalAccess hook, promoting the reader's
 * pending object-name token to the matching value token. For a reader of type h it hands off to
 * o(). For any other a_2 it rewrites the cached peek code in place, or throws an
 * IllegalStateException that joins four fragments from z with values read from the reader. The
 * static initializer fills z once when the class loads.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.JsonReaderInternalAccess;
import com.google.gson.jpush.internal.a.h;

final class b_2 extends JsonReaderInternalAccess {
    private static final String[] z;

    @Override
    public final void a(a_2 reader) {
        if (reader instanceof h) {
            ((h) reader).o();
        } else {
            // A cached code of 0 is treated as not yet computed, so a_2.access$1100 supplies it
            // before the mapping below.
            int peek = reader.i;
            if (peek == 0) {
                peek = a_2.access$1100(reader);
            }
            // Each accepted code maps to a fixed replacement: 13 becomes 9, 12 becomes 8 and 14
            // becomes 10; only the stored code changes.
            if (peek == 13) {
                reader.i = 9;
            } else if (peek == 12) {
                reader.i = 8;
            } else if (peek == 14) {
                reader.i = 10;
            } else {
                // Any other code is rejected; the message interleaves z[2], z[1], z[0] and z[3]
                // with four values taken from the reader.
                throw new IllegalStateException(new StringBuilder(z[2]).append(reader.f()).append(z[1]).append(a_2.access$1200(reader)).append(z[0]).append(reader.u()).append(z[3]).append(reader.q()).toString());
            }
        }
    }

    static {
        // Fills the four slots of z in index order 0 to 3; state starts at -1 and advances one
        // step per string, and only the last step assigns z and leaves the loop.
        String[] elements = new String[4];
        String str = "";
        int state = -1;
        String[] strOut = elements;
        int now = 0;
        outer:
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            int pos;
            int decoded;
            if (length <= 1) {
                pos = 0;
                decoded = 0;
            } else {
                pos = 0;
                decoded = 1;
            }
            while (true) {
                if (decoded == 0) {
                    int keyIndex = pos;
                    char[] open = chars;
                    while (true) {
                        char value = open[pos];
                        int code;
                        // Each character is XORed with one of five fixed constants picked by its
                        // index modulo 5, so the pattern repeats every five characters.
                        switch (keyIndex % 5) {
                            case 0:
                                code = 110;
                                break;
                            case 1:
                                code = 83;
                                break;
                            case 2:
                                code = 97;
                                break;
                            case 3:
                                code = 76;
                                break;
                            default:
                                code = 115;
                                break;
                        }
                        open[pos] = (char) (code ^ value);
                        pos = keyIndex + 1;
                        if (length != 0) {
                            break;
                        }
                        open = chars;
                        keyIndex = pos;
                        pos = length;
                    }
                    decoded = 1;
                    continue;
                }
                // Once pos reaches the length, the transformed characters become an interned
                // string, and the switch on state stores it and picks the next slot.
                if (length <= pos) {
                    String result = new String(chars).intern();
                    switch (state) {
                        case 0:
                            elements[now] = result;
                            str = "";
                            now = 2;
                            elements = strOut;
                            state = 1;
                            continue outer;
                        case 1:
                            elements[now] = result;
                            now = 3;
                            elements = strOut;
                            str = "";
                            state = 2;
                            continue outer;
                        case 2:
                            elements[now] = result;
                            z = strOut;
                            break outer;
                        default:
                            elements[now] = result;
                            str = "";
                            now = 1;
                            elements = strOut;
                            state = 0;
                            continue outer;
                    }
                }
                decoded = 0;
            }
        }
    }

}
