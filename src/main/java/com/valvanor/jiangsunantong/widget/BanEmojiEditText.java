/*
 * Edit text that undoes any insertion of two or more characters containing a character outside the
 * allowed ranges, shows a toast and puts the cursor at the end. An internal TextWatcher takes a
 * snapshot of the text before each change, checks the inserted range after it, and restores the
 * snapshot with setText. The resetText flag marks the nested change that setText itself causes.
 * The one external watcher set through addTextChangedListener receives every callback after the
 * check.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import timber.log.Timber;

/**
 * 本类是一个禁止输入"Emoji"表情类型的输入框
 */

public class BanEmojiEditText extends EditText {
    private Context mContext;
    /**
     * True from a restore until the nested onTextChanged that setText triggers, which clears it;
     * while set, the snapshot is kept and the check skipped.
     */
    private boolean resetText;
    private int cursorPos;
    /**
     * Text before the latest change, restored when the inserted range fails the check.
     */
    private String inputAfterText;
    //如果重写此类可以进入此回调
    private TextWatcher textWatcher;

    public BanEmojiEditText(Context context) {
        super(context);
        mContext = context;
        initEditText();
    }

    public BanEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initEditText();
    }

    public BanEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initEditText();
    }

    /**
     * Keeps only the latest watcher, replacing any earlier one; the internal watcher, registered
     * through super, forwards every callback to it.
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        textWatcher = watcher;
    }

    private void initEditText() {
        super.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = s.toString();
                    Timber.i("beforeTextChanged:cursorPos: " + cursorPos + "   inputAfterText: " + inputAfterText);
                }
                if (textWatcher != null)
                    textWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Timber.i("onTextChanged: " + s + "  start:" + start + "  before:" + before + "  count:" + count);

                if (!resetText) {
                    // Only insertions of two or more chars are checked; a character above 0xFFFF
                    // is a two-char surrogate pair, so single-char insertions pass.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        //防止越界
                        int ends = start + count;
                        Timber.i("onTextChanged:cursorPos: " + cursorPos + "  ends: " + ends);
                        // Clamped so subSequence stays within the current text.
                        if (ends > s.length())
                            ends = s.length();
                        if (cursorPos >= s.length())
                            cursorPos = getSelectionEnd();

                        Timber.i(">>>>onTextChanged:cursorPos: " + cursorPos + "  ends: " + ends);
                        CharSequence input = s.subSequence(start, ends);
                        Timber.i(">>>>onTextChanged: input: " + input);

                        if (containsEmoji(input.toString())) {
                            resetText = true;
                            //是表情符号就将文本还原为输入表情符号之前的内容
                            Toast.makeText(mContext, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            // setText re-enters this watcher: resetText makes the nested
                            // beforeTextChanged keep the snapshot and the nested onTextChanged
                            // clear the flag. Example: on "ab" an inserted surrogate pair at start
                            // 2, count 2, is caught and the text goes back to "ab" with the cursor
                            // at 2.
                            setText(inputAfterText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
                if (textWatcher != null)
                    textWatcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcher != null)
                    textWatcher.afterTextChanged(s);
            }
        });
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source 输入文字
     * @return 有表情返回true，没有返回false
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            // Any char outside the isEmojiCharacter ranges counts, so control characters and
            // surrogate halves (0xD800 to 0xDFFF), which make up every character above 0xFFFF,
            // return true.
            if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // True for the allowed chars: 0x0, tab, line feed, carriage return, 0x20 to 0xD7FF and
        // 0xE000 to 0xFFFD.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
