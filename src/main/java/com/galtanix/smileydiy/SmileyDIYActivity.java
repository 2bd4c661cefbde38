/*
 * Sets up the smiley variant of the shared DIY activity. A static block configures DiyUtils with
 * "/SmileyDIY", "smiley" and a file-name pattern before any instance exists. onCreate installs a
 * FaceView and the layer button icons on views supplied by BaseActivity. A banner AdView is built
 * in onCreate but only added to ad_layout and loaded two seconds later through DelayedRunner, and
 * the lifecycle methods forward pause, resume and destroy to it.
 */
package com.galtanix.smileydiy;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galtanix.commons.security.HashUtils;
import com.galtanix.commons.task.DelayedRunner;
import com.galtanix.diycommon.BaseActivity;
import com.galtanix.diycommon.DiyUtils;

public class SmileyDIYActivity extends BaseActivity {
    
    static {
        // The pattern matches whole names such as smiley0001.png; names like smiley1.png or
        // smiley00001.png do not match.
        DiyUtils.configure("/SmileyDIY", "smiley", "^smiley\\d{4}\\.png$");
    }
    private AdView adView;
    /**
     * Called to create the About Dialog
     * @return the dialog to show
     */
    @Override
    protected Dialog createAboutDialog() {
       return DiyUtils.createAboutDialog(this, R.string.app_name, R.drawable.ic_launcher, null);
    }

    /**
     * Gets the application name
     * @return the name of the application
     */
    @Override
    protected String getAppName() {
        return getString(R.string.app_name);
    }
    
    /**
     * Called to initialize this activity.
     * @param savedInstanceState the bundle of state information
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // closes the activity when the application name has been altered
        if (!HashUtils.hash(getString(R.string.app_name)).equals("d30fa69aac11453db09bec934f244784")){
            finish();
        }
        // The drawing for the shared face view, a FaceView, is created here.
        faceView.setDrawable(new FaceView(this));
        faceButton.setImageResource(R.drawable.ic_face);
        eyesButton.setImageResource(R.drawable.ic_eyes);
        mouthButton.setImageResource(R.drawable.ic_mouth);
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The request is built now and captured by the delayed task below.
        final AdRequest adRequest = new AdRequest.Builder().build();
        
        
        // After 2000 ms the ad view is attached to ad_layout and only then asked to load, so
        // nothing is added to ad_layout during onCreate.
        DelayedRunner.runDelayed(this, 2000L, new Runnable() {
            @Override
            public void run() {
                LinearLayout layout = findViewById(R.id.ad_layout);
                layout.addView(adView);
                adView.loadAd(adRequest);                
            }
        });


    }

    @Override
    protected void onDestroy() {
        // Each lifecycle method checks adView for null before forwarding the call to it.
        if (adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (adView != null){
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The mirror of onPause: the ad resumes only after the activity has resumed, and it is
        // paused before the activity pauses.
        super.onResume();
        if (adView != null){
            adView.resume();
        }
    }
}
