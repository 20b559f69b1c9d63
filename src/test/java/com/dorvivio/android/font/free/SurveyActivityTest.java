/*
 * Opens the survey screen directly. The first page shows the question picked by the day of year,
 * and choosing an answer moves the pager to the result page, whose font name and example change
 * with the score. Apply starts the system font picker. Done and Back both show a progress dialog
 * that is dismissed once the activity is finishing.
 */
package com.dorvivio.android.font.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvivio.android.font.free.emoji.color.ios.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SurveyActivityTest {

    private static SurveyActivity_ open() throws Exception {
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), SurveyActivity_.class), SurveyActivity_.class);
    }

    /**
     * Shared ending for Done and Back: a progress dialog must be showing, and it must close once
     * the activity is finishing.
     */
    private static void assertExitAdFinishes(SurveyActivity_ survey) throws Exception {
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        CdnServer.idleUntil(survey::isFinishing);
        assertFalse(wait.isShowing());
    }

    @Test
    public void todaysQuestionLeadsToTheFontThatTheScoreSelects() throws Exception {
        SurveyActivity_ survey = open();
        assertEquals("Font quiz", survey.getSupportActionBar().getTitle());
        JSONArray questions = survey.loadJsonAsset("survey.json");
        // The index is the day of year modulo the question count; for example, day 40 with 7
        // questions picks index 5.
        String today = questions.getJSONObject(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % questions.length())
                .getString("question");
        ViewPager pager = (ViewPager) survey.findViewById(R.id.pager);
        // The question view exists only once the pager has built its first page, so the test waits
        // for it.
        CdnServer.idleUntil(() -> survey.findViewById(R.id.question) != null);
        assertEquals(today, ((TextView) survey.findViewById(R.id.question)).getText().toString());
        // Two pages: the question and the result.
        assertEquals(2, pager.getAdapter().getCount());

        TextView result = (TextView) survey.findViewById(R.id.result);
        TextView example = (TextView) survey.findViewById(R.id.example);
        // Before any answer, the result reads DejaVu Sans.
        CdnServer.idleUntil(() -> "Your font is DejaVu Sans".equals(result.getText().toString()));
        ListView answers = (ListView) survey.findViewById(R.id.question_list);
        // getView builds a fresh row for answer 2 to pass as the clicked view. The click must move
        // the pager to the result page and change the font to DejaVu Serif.
        answers.performItemClick(answers.getAdapter().getView(2, null, answers), 2, 2);
        assertEquals(1, pager.getCurrentItem());
        CdnServer.idleUntil(() -> "Your font is DejaVu Serif".equals(result.getText().toString()));
        assertEquals("fonts/DejaVuSerif.ttf", Screens.font(example));
        assertTrue(example.getText().toString().contains("DejaVu Serif"));

        survey.findViewById(R.id.apply).performClick();
        assertNotNull(Screens.started("com.android.settings.flipfont.FontListProgressActivity"));
        // Done must end the same way as Back: a progress dialog, then the activity finishing.
        survey.findViewById(R.id.done).performClick();
        assertExitAdFinishes(survey);
    }

    @Test
    public void backShowsTheWaitDialogThenFinishes() throws Exception {
        SurveyActivity_ survey = open();
        survey.onBackPressed();
        assertExitAdFinishes(survey);
    }
}
