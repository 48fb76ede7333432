// Stand-in for Minecraft 1.20.1's TagParser (not the game's code): reads SNBT text, throwing on
// malformed input.
package net.minecraft.nbt;

/**
 * Differs from Minecraft's parser in its errors and in the text it accepts: failures throw
 * IllegalArgumentException instead of the checked CommandSyntaxException, typed arrays such as
 * [I;1,2] fail, and lists may mix element types where Minecraft rejects them. A bare word such as
 * 1e5 becomes a double here, while Minecraft, which wants a dot in an unsuffixed double, keeps it
 * as a string.
 */
public class TagParser {
    private final String text;
    private int pos;

    private TagParser(String text) {
        this.text = text;
    }

    /** parseTag */
    public static CompoundTag m_129359_(String text) {
        TagParser parser = new TagParser(text);
        CompoundTag tag = parser.compound();
        if (parser.skip() < text.length()) {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    private CompoundTag compound() {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (!accept('}')) {
            do {
                String key = skip() < text.length() && (peek() == '"' || peek() == '\'') ? quoted() : bare();
                if (key.isEmpty()) {
                    throw error("Expected key");
                }
                expect(':');
                tag.m_128365_(key, value());
            } while (accept(','));
            expect('}');
        }
        return tag;
    }

    private Tag value() {
        skip();
        if (pos >= text.length()) {
            throw error("Expected value");
        }
        char c = peek();
        if (c == '{') {
            return compound();
        }
        if (c == '[') {
            pos++;
            ListTag list = new ListTag();
            if (!accept(']')) {
                do {
                    list.add(value());
                } while (accept(','));
                expect(']');
            }
            return list;
        }
        if (c == '"' || c == '\'') {
            return new StringTag(quoted());
        }
        String word = bare();
        if (word.isEmpty()) {
            throw error("Expected value");
        }
        return number(word);
    }

    private static Tag number(String word) {
        if (word.equals("true") || word.equals("false")) {
            return new NumericTag((byte) 1, (byte) (word.equals("true") ? 1 : 0));
        }
        try {
            String digits = word.substring(0, word.length() - 1);
            switch (Character.toLowerCase(word.charAt(word.length() - 1))) {
                case 'b': return new NumericTag((byte) 1, Byte.parseByte(digits));
                case 's': return new NumericTag((byte) 2, Short.parseShort(digits));
                case 'l': return new NumericTag((byte) 4, Long.parseLong(digits));
                case 'f': return new NumericTag((byte) 5, Float.parseFloat(digits));
                case 'd': return new NumericTag((byte) 6, Double.parseDouble(digits));
                default:
                    if (word.matches("[-+]?\\d+")) {
                        return new NumericTag((byte) 3, Integer.parseInt(word));
                    }
                    if (word.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
                        return new NumericTag((byte) 6, Double.parseDouble(word));
                    }
            }
        } catch (NumberFormatException e) {
            // not a number: a bare string
        }
        return new StringTag(word);
    }

    private String quoted() {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length() && text.charAt(pos) != quote) {
            char c = text.charAt(pos++);
            out.append(c == '\\' && pos < text.length() ? text.charAt(pos++) : c);
        }
        expect(quote);
        return out.toString();
    }

    private String bare() {
        int start = skip();
        while (pos < text.length() && String.valueOf(peek()).matches("[A-Za-z0-9._+-]")) {
            pos++;
        }
        return text.substring(start, pos);
    }

    private char peek() {
        return text.charAt(pos);
    }

    private int skip() {
        while (pos < text.length() && Character.isWhitespace(peek())) {
            pos++;
        }
        return pos;
    }

    private boolean accept(char c) {
        if (skip() < text.length() && peek() == c) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) {
        if (!accept(c)) {
            throw error("Expected '" + c + "'");
        }
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + " at position " + pos + ": " + text);
    }
}
