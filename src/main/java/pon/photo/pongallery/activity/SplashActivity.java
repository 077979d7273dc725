/*
 * Splash screen that initialises the StartApp SDK, starts loading a com.facebook.ads interstitial
 * and then routes to FolderActivity once write-storage permission is held. If permission is
 * already granted, the start button is hidden and a 1.5 s delayed task opens the folder screen and
 * schedules an ad; otherwise the button is shown and gonext either proceeds or requests the
 * permission. The interstitialAd field is filled by loadInterstitialAd and later read by
 * showAdDelayed.
 */
package pon.photo.pongallery.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;


import sax.photo.saxgallery.R;

public class SplashActivity extends AppCompatActivity {
    public Button startButton;
    public com.facebook.ads.InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, getString(R.string.start_app_aduint), false);
        StartAppAd.disableSplash();

        setContentView(R.layout.splash_activity);
        startButton = findViewById(R.id.btn);

        try {
            // Loading starts here so the interstitial has the 1.5 s splash delay plus 200 ms to
            // finish before showAdDelayed checks it.
            loadInterstitialAd();

            // When granted, the button is hidden.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startButton.setVisibility(View.GONE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Permission is checked again because it may have changed during the 1.5 s
                        // delay.
                        if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            startActivity(new Intent(SplashActivity.this, FolderActivity.class));
                            // The ad task is posted before finish and runs 200 ms later, after
                            // this activity is finishing.
                            showAdDelayed();
                            finish();
                        } else {
                            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
                        }
                    }
                }, 1500);

            } else {
                startButton.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Button path: proceeds without an ad when permission is held, otherwise only asks for it with
     * request code 0.
     */
    public void gonext(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(new Intent(this, FolderActivity.class));
            finish();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_placement));
        // Load a new interstitial ad
        interstitialAd.loadAd();
    }

    public final void showAdDelayed() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The interstitial is shown only when it is both loaded and not invalidated;
                    // every other case falls back to a StartApp ad.
                    if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                        if (interstitialAd.isAdInvalidated()) {
                            StartAppAd.showAd(getApplicationContext());
                        } else {
                            interstitialAd.show();
                        }
                    } else {
                        StartAppAd.showAd(getApplicationContext());
                    }
                }
            }, 200);
    }
}
