/*
 * Screen that promotes one product. onCreate sets up the Associates API with the app key string,
 * and ends the screen at once if that throws. applyAppearance shows either a network image or a
 * built-in placeholder and can tint the background. openStorePage opens a retail page when asin is
 * set, or a market listing otherwise, and then always closes the screen. The string fields and
 * views are not assigned in this class, so they must be filled before applyAppearance or
 * openStorePage runs.
 */
package com.dorvivio.android.font.free;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazon.device.associates.AssociatesAPI;
import com.amazon.device.associates.OpenProductPageRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.dorvivio.android.font.free.emoji.color.ios.R;

public class CustomAdActivity extends Activity {

    String imageUrl;
    String asin;
    String packageName;
    String backgroundColor;

    ImageView placeholderImage;
    NetworkImageView productImage;
    RelativeLayout backgroundLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Initialize the AssociatesAPI
            AssociatesAPI.initialize(new AssociatesAPI.Config(getString(R.string.applicatioin_key), getApplicationContext()));
        } catch (Exception exception) {
            finish();
            exception.printStackTrace();
        }
    }

    public void applyAppearance() {
        // The placeholder appears only when both imageUrl and asin are empty; in every other case
        // the network view loads imageUrl through the shared Volley image loader.
        if (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(asin)) {
            placeholderImage.setImageResource(R.drawable.htc);
            productImage.setVisibility(View.GONE);
            placeholderImage.setVisibility(View.VISIBLE);
        } else {
            productImage.setImageUrl(imageUrl, VolleySingleton.getInstance(this).getImageLoader());
        }

        if (!TextUtils.isEmpty(backgroundColor)) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else, which is not caught here.
            backgroundLayout.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    public void onOpenClicked() {
        openStorePage();
    }

    public void openStorePage() {
        if (TextUtils.isEmpty(asin)) {
            if (TextUtils.isEmpty(packageName)) {
                packageName = "cn.moppo.fontstore";
            }
            String url = String.format("market://details?id=%s", packageName);
            startViewIntent(url, null);
        } else {
            OpenProductPageRequest request = new OpenProductPageRequest(asin);
            try {
                AssociatesAPI.getLinkService().openRetailPage(request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on every branch, even after a failed launch, so the screen closes once opening
        // has been attempted.
        finish();
    }

    /**
     * With a null url the action and data stay unset, so only the component identifies the target.
     * If the launch throws, for example because no app handles the URI, a short error toast is
     * shown instead.
     */
    private void startViewIntent(String url, ComponentName component) {
        try {
            Intent intent = new Intent();
            if (url != null) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (component != null) {
                intent.setComponent(component);
            }
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.main_error, Toast.LENGTH_SHORT).show();
        }
    }

    public void closeScreen() {
        finish();
    }
}
