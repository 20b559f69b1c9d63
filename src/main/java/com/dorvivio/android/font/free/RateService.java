package com.dorvivio.android.font.free;

import android.app.IntentService;
import android.content.Intent;

/**
 * Started by a tap on the rate notification; opens the rate screen in a new task.
 */
public class RateService extends IntentService {

    public RateService() {
        super("RateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        startActivity(new Intent(this, RateActivity_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
