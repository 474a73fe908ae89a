/*
 * Turns an incoming VIEW link into an in-app Intent, starts it through IntentFactory, and closes
 * itself at once with no animation. The path /productdetails finds the code query parameter in the
 * app's Fmstock list to get its type, then opens ProductDetailActivity with a Product. The path
 * /web opens WebAppActivity with the url and title parameters. Any other action or path, or
 * missing data, gives a toast and no navigation.
 */
package com.galviro.note.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.galviro.note.NoteApplication;
import com.galviro.note.activity.market.ProductDetailActivity;
import com.galviro.note.common.LogUtil;
import com.galviro.note.entity.Product;
import com.galviro.note.entity.stock.Fmstock;
import com.galviro.note.util.IntentFactory;

public class SchemeActivity extends Activity {
    private static final String LOG_TAG = SchemeActivity.class.getSimpleName();

    public static final String PREFIX_PRODUCT = "/productdetails";
    public static final String PREFIX_WEB = "/web";

    public static final String TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = makeIntent(getIntent());

        if (intent == null) {
            Toast.makeText(this, "参数异常", Toast.LENGTH_SHORT).show();
        } else {
            IntentFactory.startIntent(this, intent, false);
        }
        // Runs on both branches, so this activity never stays on screen.
        finish();
    }

    private Intent makeIntent(Intent intent) {
        if (intent == null) {
            LogUtil.warn(LOG_TAG, "intent is null.");
            return null;
        }

        String action = intent.getAction();
        if (action == null) {
            LogUtil.warn(LOG_TAG, "action is null.");
            return null;
        }

        Uri uri = intent.getData();
        if (uri == null) {
            LogUtil.warn(LOG_TAG, "uri is null.");
            return null;
        }

        String path = uri.getPath();

        if (Intent.ACTION_VIEW.equals(action)) {

            if (PREFIX_PRODUCT.equals(path)) {
                // The first Fmstock whose code matches sets the type. A missing code, or a code
                // not in the list, leaves type null, so the method falls through and returns null.
                String code = uri.getQueryParameter("code");
                String type = null;
                for (Fmstock fm : NoteApplication.getInstance()
                        .getFmstockList()) {
                    if (fm.getCode().equals(code)) {
                        type = fm.getType();
                        break;
                    }
                }
                if (code != null && type != null) {
                    Product product = new Product();
                    product.setType(type);
                    product.setCode(code);

                    intent = new Intent();
                    intent.setClass(this, ProductDetailActivity.class);
                    intent.putExtra("object", product);

                    return intent;
                }
            } else if (PREFIX_WEB.equals(path)) {
                // The url and title are passed on even if either parameter is absent; no check is
                // made here.
                String url = uri.getQueryParameter("url");
                String title = uri.getQueryParameter("title");

                intent = new Intent();
                intent.setClass(this, WebAppActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", title);

                return intent;
            }
        }

        return null;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    public static void main(String[] args) {
    }
}
