package com.fenlario.common.ui.photo;

import android.content.Intent;
import android.os.Bundle;

import com.valvanor.jiangsunantong.ui.image.ImagesActivity;

/**
 * The module's photo browser: the originals of a post's pictures, swiped through from the one
 * tapped ("originals", "position"), in the app's image viewer.
 */
public class PhotoBrowseActivity extends ImagesActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        intent.putExtra("serializable_data", intent.getStringArrayExtra("originals"));
        intent.putExtra("index", intent.getIntExtra("position", 0));
        super.onCreate(savedInstanceState);
    }
}
