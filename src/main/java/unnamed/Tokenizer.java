/*
 * Splits a string into tokens separated by any character of a delimiter set, which defaults to
 * whitespace. hasMoreTokens skips delimiters and caches the start of the next token in peekPos,
 * and nextToken reuses that position instead of scanning again. nextToken then scans to the next
 * delimiter and returns the substring. maxDelimChar lets both scans rule out any character above
 * the highest delimiter without searching the set.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class Tokenizer {


    private String input;
    private int length;
    private String delimiters;

    private boolean returnDelims = false;
    private boolean delimsAsTokens;

    private int pos = 0;
    /**
     * -1 means no cached position. Any other value is valid only until the next nextToken call.
     */
    private int peekPos = -1;
    private char maxDelimChar;

    public Tokenizer(String msg) {
        this(msg, " \t\n\r\f", false);
    }

    public Tokenizer(String msg, String delimiters) {
        this(msg, delimiters, false);
    }

    private Tokenizer(String msg, String delimiters, boolean /* not used */returnDelims) {
        this.input = msg;
        // Fixed once here, since the input string is never replaced afterward.
        length = msg.length();
        this.delimiters = delimiters;
        delimsAsTokens = false;
        computeMaxDelim();
    }

    public final boolean hasMoreTokens() {
        peekPos = skipDelimiters(pos);
        if (peekPos < length) {
            return true;
        }
        return false;
    }

    public final String nextToken() {
        pos = (peekPos >= 0 ? peekPos : skipDelimiters(pos));
        returnDelims = false;
        peekPos = -1;  // reset value
        // Reached when only delimiters remain, for example after reading "a" from the input "a ".
        if (pos >= length) {
            throw new NoSuchElementException();
        }
        int start = pos;
        pos = scanToken(pos);
        return input.substring(start, pos);
    }

    private int scanToken(int startPos) {
        int pos = startPos;
        while (pos < length) {
            char c = input.charAt(pos);
            // The cheap comparison skips indexOf for characters above every delimiter; with the
            // default set, any letter exceeds ' ' and is kept in the token.
            if ((c <= maxDelimChar) && (delimiters.indexOf(c) >= 0)) {
                break;
            }
            pos++;
        }
        if (delimsAsTokens && (startPos == pos)) {
            char c = input.charAt(pos);
            if ((c <= maxDelimChar) && (delimiters.indexOf(c) >= 0)) {
                pos++;
            }
        }
        return pos;
    }

    private void computeMaxDelim() {
        if (delimiters == null) {
            maxDelimChar = 0;
            return;
        }
        char m = 0;
        for (int i = 0; i < delimiters.length(); i++) {
            char c = delimiters.charAt(i);
            if (m < c) {
                m = c;
            }
        }
        maxDelimChar = m;
    }

    private int skipDelimiters(int startPos) {
        if (delimiters == null) {
            // A null delimiter set is accepted by the constructor but fails here on first use.
            throw new NullPointerException();
        }
        int position = startPos;
        while (!delimsAsTokens && (position < length)) {
            char c = input.charAt(position);
            if ((c > maxDelimChar) || (delimiters.indexOf(c) < 0)) {
                break;
            }
            position++;
        }
        return position;
    }
}
