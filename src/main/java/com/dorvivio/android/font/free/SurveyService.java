package com.dorvivio.android.font.free;

import android.app.IntentService;
import android.content.Intent;

/**
 * Started by a tap on the survey notification; opens the survey in a new task.
 */
public class SurveyService extends IntentService {

    public SurveyService() {
        super("SurveyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        startActivity(new Intent(this, SurveyActivity_.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
