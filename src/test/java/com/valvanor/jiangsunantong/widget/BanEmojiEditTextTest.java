/*
 * Checks that BanEmojiEditText keeps ordinary text and turns away an emoji. The instance
 * initializer attaches a watcher that records the text after each change, followed by |, so a test
 * can see every state the field passed through.
 */
package com.valvanor.jiangsunantong.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.Editable;
import android.text.TextWatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BanEmojiEditTextTest {
    private final BanEmojiEditText editText = new BanEmojiEditText(RuntimeEnvironment.getApplication());
    private final StringBuilder seen = new StringBuilder();

    {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                seen.append(s).append('|');
            }
        });
    }

    @Test
    public void typedTextIsKept() {
        editText.getText().insert(0, "园区");
        editText.getText().insert(2, "ab");

        assertEquals("园区ab", editText.getText().toString());
        assertNull(ShadowToast.getLatestToast());
        // Two inserts give exactly two recorded states and no toast, so ordinary text passes
        // without any extra edits.
        assertEquals("园区|园区ab|", seen.toString());
    }

    @Test
    public void anEmojiIsRefusedAndTheTextRestored() {
        editText.getText().insert(0, "园区");
        editText.setSelection(2);
        // The emoji is a surrogate pair. After inserting it, the field must hold its earlier text,
        // keep the cursor at 2 and show the toast refusing emoji.
        editText.getText().insert(2, "\uD83D\uDE00");

        assertEquals("园区", editText.getText().toString());
        assertEquals(2, editText.getSelectionEnd());
        assertEquals("不支持输入Emoji表情符号", ShadowToast.getTextOfLatestToast());
    }
}
