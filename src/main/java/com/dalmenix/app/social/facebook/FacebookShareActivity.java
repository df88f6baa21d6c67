package com.dalmenix.app.social.facebook;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import com.dalmenix.app.R;
import com.dalmenix.app.data.entity.MessageInfo;
import com.dalmenix.app.social.ShareUtils;

import java.io.File;

/**
 * Facebook share screen: shows the capture's thumbnail and, on Post, hands the file to the
 * Facebook app through ShareUtils, then closes. Facebook's own sign-in and posting are not part
 * of it; without the Facebook app it says the app is missing and stays open.
 */
public class FacebookShareActivity extends Activity {

    private static final String EXTRA_MESSAGE_INFO = FacebookShareActivity.class.getName() + ".extra.messageInfo";

    private MessageInfo mMessageInfo;

    public static void showActivity(Activity activity, MessageInfo messageInfo) {
        Intent intent = new Intent(activity, FacebookShareActivity.class);
        intent.putExtra(EXTRA_MESSAGE_INFO, messageInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_share);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        mMessageInfo = (MessageInfo) getIntent().getSerializableExtra(EXTRA_MESSAGE_INFO);
        ((ImageView) findViewById(R.id.image)).setImageURI(Uri.fromFile(new File(mMessageInfo.getThumbFilePath())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.facebook_share_activity_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.post:
                if (ShareUtils.shareToApp(this, mMessageInfo.getMainFilePath(), ShareUtils.FACEBOOK_PACKAGE,
                        R.string.ERROR_FACEBOOK_NOT_INSTALLED)) {
                    finish();
                }
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
