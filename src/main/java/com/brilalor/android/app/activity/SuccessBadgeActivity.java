/*
 * Shows a badge success screen; its close button and the back key both hide the keyboard and
 * return result code 209 to the caller.
 */
package com.brilalor.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.torvozo.corelibrary.core.commons.AppUtil;
import com.zenry.android.app.R;

public class SuccessBadgeActivity extends Activity
{

    private ImageButton closeImageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success_badge);

        closeImageButton = (ImageButton) findViewById(R.id.image_button_close);
        closeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
    @Override
    public void onBackPressed() {
        AppUtil.hideKeyboard(closeImageButton);
        // The result is set before super.onBackPressed because it is delivered when the activity
        // finishes.
        setResult(209, new Intent());
        super.onBackPressed();
    }
}
