/*
 * Colors Java-like source text inside an editable text field as the user types. A text watcher
 * attached at construction rescans the whole text after every edit. It strips the old color spans,
 * then walks the characters once with a single position index. Along the way it colors operator
 * and punctuation characters, double-quoted string literals, slash comments and a fixed set of
 * keywords. Keywords are found by a prefix match plus checks on the characters before and after,
 * so a keyword buried in a longer identifier stays plain. Each branch leaves the index on the last
 * character it consumed, and one shared step at the end of the loop moves past it.
 */
package ace.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class AEditor extends EditText {

    public static final String TAG = "语法高亮文本框";

    /**
     * Green marks operator characters, double-quoted string literals and slash comments; the blue
     * below marks brackets, separators and recognized keywords.
     */
    private int colorGreen = Color.rgb(41,195,0);
    private int colorBlue = Color.rgb(0,136,225);


    public AEditor(Context context) {
        super(context);
        init(context);
    }

    public AEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor ends here, so the highlighter is attached whichever way the view is
     * created.
     */
    private void init(Context context) {
        this.addTextChangedListener(new TextChangeListener());
    }

    /**
     * Only afterTextChanged does work, and it rebuilds all color spans from the full text on each
     * edit, so the work per keystroke grows with the length of the text rather than the size of
     * the change.
     */
    private class TextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Spans from the last scan are cleared first, so text that no longer matches loses its
            // color and spans do not pile up with every edit.
            for(ForegroundColorSpan span : s.getSpans(0, s.length(), ForegroundColorSpan.class)){
                s.removeSpan(span);
            }
            // Indices into this plain copy line up with s, because adding or removing spans leaves
            // the characters themselves unchanged.
            String text = s.toString();
            int length = text.length();
            // Holds the opening-quote index in the string case and the index of the closing
            // delimiter in the comment cases.
            int temp;
            // Scanning starts at 0, where ct, the previous character, counts as a newline. Empty
            // text skips the loop.
            int position = 0;
            // Each pass classifies the character at position; a branch that consumes a whole token
            // leaves position on that token's last character.
            while(position < length){
                String cache;
                // cache is a window of up to ten characters used only for the keyword prefix
                // tests; the longest keyword tested has nine letters, so ten is enough. Near the
                // end it is shorter: with length 5 at position 2 it is substring(2,5), three
                // characters.
                if(position+10<length){
                    cache = text.substring(position,position+10);
                }else{
                    cache = text.substring(position,length);
                }
                char c = text.charAt(position);
                // ct, the character before position, drives every keyword boundary check; several
                // keyword branches below also demand position > 0, so those keywords are never
                // colored at the very start of the text.
                char ct = position > 0 ? text.charAt(position-1) : '\n';
                switch (c){
                    case '\n':
                        break;
                    //符号
                    case '=':
                    case '*':
                    case '>':
                    case '<':
                    case '&':
                    case '|':
                    case '-':
                    case '!':
                    case '+':
                        // A one-character span; '/' is not in this group because it goes to the
                        // comment case instead.
                        s.setSpan(new ForegroundColorSpan(colorGreen), position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case '(':
                    case ')':
                    case '[':
                    case ']':
                    case '{':
                    case '}':
                    case ',':
                    case '.':
                    case ';':
                        // Brackets and separators get one blue character each; the dots of an
                        // imported name are passed over by the import branch and so stay plain.
                        s.setSpan(new ForegroundColorSpan(colorBlue), position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    //引号
                    case '\"':
                        // After these two lines position is on the first character inside the
                        // literal and temp is on the opening quote.
                        position ++;
                        temp = position-1;
                        while (position < length){
                            // A backslash skips itself and the next character, so an escaped quote
                            // does not end the literal. For the text a "x\"y" b, the opening quote
                            // is at 2, the backslash at 4 jumps position to 6, the quote at 7
                            // closes it, and the span is [2, 8).
                            if(text.charAt(position) ==  '\\'){
                                position+=2;
                                continue;
                            }else if(text.charAt(position) == '\"'){
                                // The span runs from the opening quote through the closing one;
                                // position stays on the closing quote so the shared step moves
                                // past it.
                                s.setSpan(new ForegroundColorSpan(colorGreen), temp, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                break;
                            }
                            position++;
                        }
                        // If no closing quote is found, position reaches length, no span is set
                        // and the outer loop ends, so nothing after an unclosed quote is colored.
                        break;

                    case ' ':
                        break;
                    //注释
                    case '/':
                        // A '/' at the very end, or one followed by anything but '*' or '/', gets
                        // no color.
                        if(position + 1 < length){
                            c = text.charAt(position+1);
                            if(c == '*'){
                                temp = text.indexOf("*/",position+2);
                                if(temp >= 0){
                                    s.setSpan(new ForegroundColorSpan(colorGreen), position, temp + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    position = temp;
                                }
                            }else if(c == '/'){
                                temp = text.indexOf('\n',position+2);
                                if(temp >= 0){
                                    // The span includes the newline, and position rests on it so
                                    // the next pass starts the following line. In x // hi followed
                                    // by a newline, the slashes at 2 and the newline at 7 give the
                                    // span [2, 8). A line comment on the last line with no
                                    // trailing newline is left uncolored.
                                    s.setSpan(new ForegroundColorSpan(colorGreen), position, temp + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    position = temp;
                                }
                            }
                        }
                        break;

                    //package
                    default:
                        //关键词
                        if(cache.startsWith("package")){
                            //上一个字符为换行或空格，并且下一个字符为空格
                            //注意：现在取的是以package开头的单词，后面可能跟着任意字符，当到达字符串最后面的位置时，下一个字符不一定为空格了
                            if((ct == '\n' || ct == ' ' || ct == ';') && position + 7 < length && (c = text.charAt(position+7)) == ' '){
                                // Only the first keyword whose prefix matches is tried; if its
                                // boundary test fails, no other keyword is checked here. As in
                                // most keyword branches, the span covers exactly the keyword and
                                // position advances by its length minus one: package at 0 spans
                                // [0, 7), position goes to 6, then the shared step makes it 7.
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 6;
                            }
                            //import
                        }else if(cache.startsWith("import")){
                            // Only a newline or ';' may come before import, so an import indented
                            // with spaces is not colored.
                            if((ct == '\n' || ct == ';') && position + 6 < length && (c = text.charAt(position+6)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //跳到分号之前，没有分号则跳到末尾
                                for(position += 5;position<length;position++){
                                    char cache0 = text.charAt(position);
                                    if(cache0 == ';'){
                                        // After coloring, position walked from the keyword's last
                                        // letter to the first ';' and now stops one short of it,
                                        // so the shared step lands on the ';' and colors it blue.
                                        // For import a.b; at 0, the ';' is at 10 and position
                                        // stops at 9. Without any ';' position reaches length and
                                        // scanning ends.
                                        position--;
                                        break;
                                    }
                                }
                            }
                            //public
                        }else if(cache.startsWith("public")){
                            //上一个字符为换行或空格，并且下一个字符为空格
                            //注意：现在取的是以public开头的单词，后面可能跟着任意字符，当到达字符串最后面的位置时，下一个字符不一定为空格了
                            if((ct == '\n' || ct == ' ') && position + 6 < length && (c = text.charAt(position+6)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 5;
                            }
                            //private
                        }else if(cache.startsWith("private")){
                            if((ct == '\n' || ct == ' ') && position + 7 < length && (c = text.charAt(position+7)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 6;
                            }
                            //protected
                        }else if(cache.startsWith("protected")){
                            if((ct == '\n' || ct == ' ') && position + 9 < length && (c = text.charAt(position+9)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+9,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 8;
                            }
                            //static
                        }else if(cache.startsWith("static")){
                            if((ct == '\n' || ct == ' ') && position + 6 < length && (c = text.charAt(position+6)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 5;
                            }
                            //interface
                        }else if(cache.startsWith("interface")){
                            // interface is tested before int, its prefix; with int first, that
                            // branch would claim the word, fail its next-character test on 'e' and
                            // leave it plain.
                            if((ct == '\n' || ct == ' ') && position + 9 < length && (c = text.charAt(position+9)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+9,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 8;
                            }
                            //final
                        }else if(cache.startsWith("final")){
                            if((ct == '\n' || ct == ' ') && position + 5 < length && (c = text.charAt(position+5)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 4;
                            }
                            //void
                        }else if(cache.startsWith("void")){
                            if((ct == '\n' || ct == ' ') && position + 4 < length && (c = text.charAt(position+4)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 3;
                            }
                            //class
                        }else if(cache.startsWith("class")){
                            if((ct == '\n' || ct == ' ') && position + 5 < length && (c = text.charAt(position+5)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                // Unlike the other keywords, position moves by the full length
                                // onto the space already checked after class, so the shared step
                                // skips that space too.
                                position += 5;
                            }
                            //extends
                        }else if(cache.startsWith("extends")){
                            if((ct == '\n' || ct == ' ') && position + 7 < length && (c = text.charAt(position+7)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 6;
                            }
                            //super
                        }else if(cache.startsWith("super")){
                            if((ct == '\n' || ct == ' ') && position + 5 < length){
                                c = text.charAt(position+5);
                                if(c == ' ' || c == '.' || c == '('){
                                    s.setSpan(new ForegroundColorSpan(colorBlue),position,position+5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                // This advance sits outside the next-character test, so a word
                                // such as superb passes the prefix and preceding-character checks,
                                // gets no color, and its remaining letters are skipped.
                                position += 4;
                            }
                            //return
                        }else if(cache.startsWith("return")){
                            if((ct == '\n' || ct == ' ') && position + 6 < length && ((c = text.charAt(position+6)) == ' ' || c == ';' || c == '(')){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 5;
                            }
                            //this
                        }else if(cache.startsWith("this")){
                            // Only this followed by '.' is colored; this on its own, or before ')'
                            // or ';', stays plain.
                            if((ct == '\n' || ct == ' ') && position + 4 < length && (c = text.charAt(position+4)) == '.'){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 3;
                            }
                            //null
                        }else if(cache.startsWith("null")){
                            //上一个字符为空格或=
                            if(
                                    position > 0 &&
                                            (ct == '\n' || ct == ' ' || ct == '=') &&
                                            position + 4 < length &&
                                            text.charAt(position+4) == ' '){
                                // null needs a following space, so in x = null; it stays plain
                                // because ';' follows it.
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 3;
                            }
                            //new
                        }else if(cache.startsWith("new")){
                            //上一个字符为空格或=
                            if(
                                    position > 0 &&
                                            (ct == '\n' || ct == ' ' || ct == '=') &&
                                            position + 3 < length &&
                                            text.charAt(position+3) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 2;
                            }
                            //for
                        }else if(cache.startsWith("for")){
                            //上一个字符为换行或空格，并且下一个字符为空格或(
                            if((ct == '\n' || ct == ' ') && position + 4 < length && ((c = text.charAt(position+3)) == ' ' || c == '(')){
                                // The test looks at the character right after for, at position+3,
                                // but the span covers four characters including that one, and
                                // position lands on it so the shared step moves past it. In for (i
                                // the span covers for and the space.
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 3;
                            }
                            //if
                        }else if(cache.startsWith("if")){
                            //上一个字符为换行或空格，并且下一个字符为空格或(
                            if(
                                    position > 0 &&
                                            (ct == '\n' || ct == ' ') &&
                                            position + 3 < length &&
                                            ((c = text.charAt(position+2)) == ' ' || c == '(')){
                                // Same pattern as for: the span takes if plus the character after
                                // it, and position lands on that character.
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 2;
                            }
                            //else
                        }else if(cache.startsWith("else")){
                            //上一个字符为换行或或}空格，并且下一个字符为{或空格
                            if(
                                    position > 0 &&
                                            (ct == '\n' || ct == ' ' || ct == '}') &&
                                            position + 4 < length &&
                                            ((c = text.charAt(position+4)) == ' ' || c == '{')){
                                // A preceding '}' is accepted so that }else is colored as well.
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 3;
                            }
                            //boolean
                        }else if(cache.startsWith("boolean")){
                            if((ct == '\n' || ct == ' ') && position + 7 < length && (c = text.charAt(position+7)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+7,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 6;
                            }
                            //String
                        }else if(cache.startsWith("String")){
                            if((ct == '\n' || ct == ' ') && position + 6 < length && (c = text.charAt(position+6)) == ' '){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 5;
                            }
                            //int
                        }else if(cache.startsWith("int")){
                            //上一个字符为换行、空格、（、“，”、“;”，并且下一个字符为空格或）
                            if(
                                    position > 0 &&
                                            (
                                                    ct == '\n' ||
                                                            ct == ' ' ||
                                                            ct == '(' ||
                                                            ct == ',' ||
                                                            ct == ';') &&
                                            position + 3 < length &&
                                            ((c = text.charAt(position+3)) == ' ' || c == ')')){
                                // The neighbor checks reject prefixes inside longer words: in
                                // print, the i at index 2 matches int, but the preceding r fails
                                // the test.
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+3,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 2;
                            }
                            //float
                        }else if(cache.startsWith("float")){
                            //上一个字符为换行或空格，并且下一个字符为空格或)
                            if(
                                    position > 0 &&
                                            (ct == '\n' || ct == ' ' || ct == '(') &&
                                            position + 5 < length &&
                                            ((c = text.charAt(position+5)) == ' ' || c == ')')){
                                // A preceding '(' and following ')' are both accepted, so in the
                                // cast (float)x the keyword is colored.
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 4;
                            }
                            //true
                        }else if(cache.startsWith("true")){
                            //上一个字符为换行或空格或=，并且下一个字符为空格、; & |
                            if(
                                    position > 0 &&
                                            (ct == '\n' || ct == ' ' || ct == '=') &&
                                            position + 4 < length &&
                                            ((c = text.charAt(position + 4)) == ' ' || c == ';' || c == '&' || c== '|')){
                                // In a=true&&b the preceding '=' and the following '&' both pass,
                                // so true is colored.
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+4,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 3;
                            }
                            //false
                        }else if(cache.startsWith("false")){
                            //上一个字符为换行或空格或=，并且下一个字符为空格、; & |
                            if(
                                    position > 0 &&
                                            (ct == '\n' || ct == ' ' || ct == '=') &&
                                            position + 5 < length &&
                                            ((c = text.charAt(position + 5) ) == ' ' || c == ';' || c == '&' || c== '|')){
                                s.setSpan(new ForegroundColorSpan(colorBlue),position,position+5,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                position += 4;
                            }
                        }
                        break;
                }
                // The shared step: every branch leaves position on the last character it handled,
                // so this moves on to the first unhandled one and keeps the loop advancing on
                // plain characters.
                position ++;
            }
        }
    }

}
