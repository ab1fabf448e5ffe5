package cc.nornelia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.StringRes;

import cc.nornelia.android.R;

/**
 * Shows an HTML text (e.g. the terms of use) under a title.
 */
public class HTMLTextActivity extends ToolbarActivity {
    private static final String KEY_HTML = "cc.nornelia.android.extra.HTML";
    private static final String KEY_TITLE = "cc.nornelia.android.extra.TITLE";

    public static Intent createIntent(Context context, String html, @StringRes int title) {
        Intent intent = new Intent(context, HTMLTextActivity.class);
        intent.putExtra(KEY_HTML, html);
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.activity_html_text);
        setTitle(getIntent().getIntExtra(KEY_TITLE, R.string.app_name));

        String html = getIntent().getStringExtra(KEY_HTML);
        TextView htmlText = (TextView) findViewById(R.id.html_text);
        htmlText.setMovementMethod(LinkMovementMethod.getInstance());
        htmlText.setText(Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY));
    }
}
