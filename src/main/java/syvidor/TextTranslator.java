/*
 * Translates strings between two supported languages using a table that a subclass supplies. The
 * constructor maps each locale's language to a column index. The first translate call builds a
 * lookup from the source column to the target column, and later calls reuse it. A string found
 * whole in the table is returned directly; otherwise it is split at the source locale's word
 * boundaries, each word is looked up alone, and everything else is copied unchanged.
 */
package syvidor;

import java.text.BreakIterator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Translates text between any two supported Locales.  Supported Locales are
 * those whose language is English, German, Spanish, French, Italian, Dutch
 * or Portuguese.
 */
public abstract class TextTranslator {

    /**
     * A language's position here is its column in every row of getTranslationTable, so rows must
     * follow this order and be long enough for both columns used.
     */
    private static String[] SUPPORTED_LANGUAGES = { 
        "en", "de", "es", "fr", "it", "nl", "pt", 
    };

    private int sourceIndex, targetIndex;
    /**
     * Built on first use, so getTranslationTable runs when translate is first called, not during
     * construction.
     */
    private Map translations;
    private BreakIterator wordBreaker;

    /**
     * Constructs a translator for text from the source locale to
     * the target locale.
     * @param source the source locale
     * @param target the target locale
     */
    public TextTranslator(Locale source, Locale target) {
        // Only the language part of a locale counts, so "en_US" and "en_GB" both map to column 0.
        sourceIndex = languageIndex(source);
        targetIndex = languageIndex(target);
        wordBreaker = BreakIterator.getWordInstance(source);
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    public String toString() {
        return getClass().getName();
    }

    /**
     * Translates the given text.
     *
     * @param source the text in the source locale
     * @return the text in the target locale
     */
    public final String translate(String source) {
        if (translations == null) {
            translations = new HashMap();
            String[][] pairs = getTranslationTable();
            for (int i = 0; i < pairs.length; ++i) {
                String sourceTran = pairs[i][sourceIndex];
                String targetTran = pairs[i][targetIndex];
                // When two rows share the same source text, the later row's translation replaces
                // the earlier one.
                translations.put(sourceTran, targetTran);
            }
        }
        String target = (String)translations.get(source);
        if (target != null) {
            return target;
        }
        else {
            String tran = "";
            wordBreaker.setText(source);
            // An empty string that is not in the table yields no segments, so "" is returned.
            int start = wordBreaker.first();
            int end = wordBreaker.next();                
            while (end != BreakIterator.DONE) {
                String old = source.substring(start, end);
                // Segments are judged by their first character: in "Mass (kg)" the words "Mass"
                // and "kg" are each looked up, while the space and brackets are copied as they
                // are.
                if (Character.isLetterOrDigit(old.charAt(0))) {
                    // This looks like a word for which translation may exist.
                    String tranPart = (String)translations.get(old);
                    tran += (tranPart != null) ? tranPart : old;
                }
                else {
                    // This looks like whitespace, punctuation, etc.
                    tran += old;
                }
                start = end;
                end = wordBreaker.next();
            }
            return tran;
        }
    }

    /**
     * Returns a two-dimensional array containing the translation table.  Each
     * row in the table is a string array containing translations for the
     * same text in the supported languages.
     *
     * @return the translation table
     */
    public abstract String[][] getTranslationTable();

    private static int languageIndex(Locale locale) {
        String language = locale.getLanguage();
        for (int i = 0; i < SUPPORTED_LANGUAGES.length; ++i) {
            if (SUPPORTED_LANGUAGES[i].equals(language)) {
                return i;
            }
        }
        // Any other language, such as Japanese, makes the constructor fail here.
        throw new IllegalArgumentException("Unsupported locale: " + locale);
    }
}
