/*
 * Lets the user pick the app language from three rows: automatic, Chinese or English. onCreate
 * pairs each row with a stored language code and checks the row that matches the saved preference.
 * The title bar's right button saves the checked code, broadcasts a change only when it differs
 * from the saved one, and closes the screen.
 */
package com.valvanor.jiangsunantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.Locale;

public class LanguageActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.content_listview)
    ListView mListView;

    ArrayAdapter languageAdapter;

    String[] languageCodes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);

        // Indexed in step with the display list below: position 0 stores an empty code
        // (automatic), 1 the Chinese code and 2 the English code, so a checked position maps
        // straight to the code to save.
        languageCodes = new String[]{"", Locale.CHINESE.getLanguage(), Locale.ENGLISH.getLanguage()};

        mTitleBar.getRightTv().setText(R.string.button_save);

        String currentLanguage = PrefUtil.getLanguage();

        // Row order must match languageCodes; reordering one array without the other would save
        // the wrong code.
        String[] languages = {
                getString(R.string.auto),
                "简体中文",
                "English",
        };

        languageAdapter = new ArrayAdapter<>(this, R.layout.simple_list_item_check, languages);
        mListView.setAdapter(languageAdapter);

        // An empty or null saved value counts as automatic; a saved code matching none of the
        // three leaves every row unchecked.
        if (TextUtils.isEmpty(currentLanguage)) {
            mListView.setItemChecked(0, true);
        } else if (Locale.CHINESE.getLanguage().equals(currentLanguage)) {
            mListView.setItemChecked(1, true);
        } else if (Locale.ENGLISH.getLanguage().equals(currentLanguage)) {
            mListView.setItemChecked(2, true);
        }

        mTitleBar.setRightBtnOnClickListener(new DebouncingClickListener() {

            @Override
            public void doClick(View v) {
                // A value of -1 means no row is checked, and then the button does nothing, not
                // even close the screen.
                int checkedPosition = mListView.getCheckedItemPosition();
                if (-1 != checkedPosition) {
                    String record = PrefUtil.getLanguage();
                    String code = languageCodes[checkedPosition];
                    // Choosing the language already saved (for example re-selecting English when
                    // "en" is stored) skips both the write and the broadcast.
                    if (!code.equals(record)) {
                        PrefUtil.setLanguage(code);
                        Intent intent = new Intent(CHANGE_LANGUAGE_ACTION);
                        sendBroadcast(intent);
                    }
                    // The screen closes after any valid selection, whether or not the language
                    // changed.
                    finish();
                }
            }
        });
    }
}
